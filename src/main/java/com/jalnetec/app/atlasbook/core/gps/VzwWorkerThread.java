package com.jalnetec.app.atlasbook.core.gps;

/* SHELL */
public class VzwWorkerThread {
}
