package com.jalnetec.app.util;

public class AppException extends Exception {}
