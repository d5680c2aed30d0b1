package com.jalnetec.app.util.facebook;

public class FacebookSession {}
