package com.jalnetec.app.util;

class BorderedShapeDrawable extends android.graphics.drawable.ShapeDrawable {}
