package com.jalnetec.app.util;

class BackKeyListener {}
