package com.jalnetec.app.util;

public class CountryListLoader {}
