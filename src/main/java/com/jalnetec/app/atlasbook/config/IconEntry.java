package com.jalnetec.app.atlasbook.config;

/* SHELL */
public class IconEntry {
}
