package com.jalnetec.app.atlasbook.core.state;

/* SHELL */
public abstract class CarouselState {
}
