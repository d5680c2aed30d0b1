package com.jalnetec.app.util;

class DefaultPositiveListener {}
