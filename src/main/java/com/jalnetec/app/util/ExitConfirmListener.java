package com.jalnetec.app.util;

class ExitConfirmListener {}
