package com.jalnetec.app.atlasbook.core.base;

/* SHELL */
public abstract class LocationMessage {
}
