package com.jalnetec.app.util.facebook;

public class FacebookError extends Exception {}
