package com.jalnetec.app.util;

class HomeScreenShortcutListener {}
