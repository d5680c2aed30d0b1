package com.jalnetec.app.util;

class ShowLocationCallback {}
