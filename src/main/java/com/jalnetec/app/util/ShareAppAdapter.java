package com.jalnetec.app.util;

class ShareAppAdapter {}
