package com.jalnetec.app.util;

class ToastThread extends Thread {}
