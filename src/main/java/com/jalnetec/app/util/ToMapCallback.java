package com.jalnetec.app.util;

class ToMapCallback {}
