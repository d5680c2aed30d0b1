package com.jalnetec.app.util;

public class CustomLinkGroup extends android.widget.TextView { public CustomLinkGroup(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
