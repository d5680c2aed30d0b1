package com.jalnetec.app.util.facebook;

public class FacebookApiError extends Exception {}
