package com.jalnetec.app.util.facebook;

public interface FacebookRequestCallback {}
