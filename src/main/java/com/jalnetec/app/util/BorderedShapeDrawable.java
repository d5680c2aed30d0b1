package com.jalnetec.app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A filled shape with a border drawn over it; getPaint() fills, getStrokePaint() outlines.
 */
final class BorderedShapeDrawable extends ShapeDrawable {
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	BorderedShapeDrawable(Shape shape) {
		super(shape);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	Paint getStrokePaint() {
		return strokePaint;
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, strokePaint);
	}
}
