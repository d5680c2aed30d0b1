package com.jalnetec.app.util;

class WeatherCallback {}
