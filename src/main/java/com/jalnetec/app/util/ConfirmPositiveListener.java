package com.jalnetec.app.util;

class ConfirmPositiveListener {}
