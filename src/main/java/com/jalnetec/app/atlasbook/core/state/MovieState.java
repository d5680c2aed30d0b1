package com.jalnetec.app.atlasbook.core.state;

/* SHELL */
public class MovieState {
}
