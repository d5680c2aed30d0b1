package com.jalnetec.app.atlasbook.core;

/* SHELL */
public interface ReverseGeocodeListener {
}
