package com.jalnetec.app.atlasbook.config;

/* SHELL */
public interface FilesetListener2 {
}
