package com.jalnetec.app.util.facebook;

public interface FacebookDialogListener {}
