package com.jalnetec.app.util;

class NoThanksListener {}
