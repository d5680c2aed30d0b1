package com.jalnetec.app.atlasbook.core.messages;

/* SHELL */
public class MessageItem {
}
