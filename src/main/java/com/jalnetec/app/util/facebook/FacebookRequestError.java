package com.jalnetec.app.util.facebook;

public class FacebookRequestError extends Exception {}
