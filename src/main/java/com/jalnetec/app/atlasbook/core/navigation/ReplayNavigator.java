package com.jalnetec.app.atlasbook.core.navigation;

/* SHELL */
public class ReplayNavigator {
}
