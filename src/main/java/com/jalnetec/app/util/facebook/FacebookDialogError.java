package com.jalnetec.app.util.facebook;

public class FacebookDialogError extends Exception {}
