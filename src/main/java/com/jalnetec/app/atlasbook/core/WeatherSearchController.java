package com.jalnetec.app.atlasbook.core;

/* SHELL */
public class WeatherSearchController {
}
