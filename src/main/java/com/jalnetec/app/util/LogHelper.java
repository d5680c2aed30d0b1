package com.jalnetec.app.util;

public class LogHelper { public static class Logger {} public static class Analytics {} }
