package com.jalnetec.app.atlasbook;

/* SHELL */
public class AppDefaults {
}
