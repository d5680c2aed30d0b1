package com.jalnetec.app.atlasbook.core.messages;

/* SHELL */
public abstract class BaseTable {
}
