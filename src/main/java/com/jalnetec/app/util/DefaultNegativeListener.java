package com.jalnetec.app.util;

class DefaultNegativeListener {}
