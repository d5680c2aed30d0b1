package com.jalnetec.app.util;

class ShortcutCancelListener {}
