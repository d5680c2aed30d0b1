package com.jalnetec.app.util;

class ConfirmNegativeListener {}
