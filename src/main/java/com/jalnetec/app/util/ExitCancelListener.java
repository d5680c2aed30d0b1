package com.jalnetec.app.util;

class ExitCancelListener {}
