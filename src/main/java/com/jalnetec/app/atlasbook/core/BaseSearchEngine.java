package com.jalnetec.app.atlasbook.core;

/* SHELL */
public abstract class BaseSearchEngine {
}
