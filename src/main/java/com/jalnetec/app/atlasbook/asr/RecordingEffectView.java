/*
 * Draws a level meter: a dimmed bitmap centered in the view, overlaid from the bottom up by the
 * lit bitmap in proportion to the latest amplitude. ASRActivity feeds levels through setAmplitude,
 * which stores them and invalidates the view so onDraw repaints.
 */
package com.jalnetec.app.atlasbook.asr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alvedor.SCHI535.R;

public class RecordingEffectView extends View {
    Bitmap feedbackOnBitmap;

    Bitmap feedbackOffBitmap;

    int bitmapHeight;

    int bitmapWidth;

    private double level;

    private double maxLevel;

    private double minLevel;

    /**
     * A level at or below this draws only the dimmed bitmap; both constructors start from it so
     * nothing is lit before the first update.
     */
    public static double MIN_AMPLITUDE = -100;

    public RecordingEffectView(Context context) {
        super(context);
        level = MIN_AMPLITUDE;
        loadBitmaps(context);
    }

    public RecordingEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        level = MIN_AMPLITUDE;
        minLevel = 0;
        maxLevel = 0;
        loadBitmaps(context);
    }

    /**
     * Both bitmaps are scaled to 80 percent of the lit bitmap's size, e.g. 100x60 becomes 80x48,
     * and bitmapWidth and bitmapHeight are read again afterwards so drawing uses the scaled size.
     */
    void loadBitmaps(Context context) {

        feedbackOnBitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.feedback_on))).getBitmap();
        feedbackOffBitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.feedback_off))).getBitmap();

        bitmapHeight = feedbackOnBitmap.getHeight();
        bitmapWidth = feedbackOnBitmap.getWidth();

        // now resize them
        feedbackOnBitmap = Bitmap.createScaledBitmap(feedbackOnBitmap, Math.round(0.8f * bitmapWidth), Math.round(0.8f * bitmapHeight), true);

        feedbackOffBitmap = Bitmap.createScaledBitmap(feedbackOffBitmap, Math.round(0.8f * bitmapWidth), Math.round(0.8f * bitmapHeight), true);
        bitmapHeight = feedbackOnBitmap.getHeight();
        bitmapWidth = feedbackOnBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        canvas.drawBitmap(feedbackOffBitmap, (width / 2) - (bitmapWidth / 2), (height / 2) - (bitmapHeight / 2), paint);

        // The lit part covers (level - minLevel) / (maxLevel - minLevel) of the height, taken from
        // the bottom: with bitmapHeight 80, minLevel -60, maxLevel 0 and level -30, scaleFactor is
        // 80/60 and pixelLevel is 40, so the lower 40 rows of the lit bitmap are drawn over the
        // same rows of the dimmed one.
        if (level > MIN_AMPLITUDE) {
            double scaleFactor = bitmapHeight / (maxLevel - minLevel);
            int pixelLevel = (int) (bitmapHeight - (scaleFactor * (this.level - minLevel)));

            Rect rect = new Rect(0, pixelLevel, bitmapWidth, bitmapHeight);
            float left = (width / 2) - (rect.width() / 2);
            float top = (height / 2) - (bitmapHeight / 2) + pixelLevel;
            float right = left + rect.width();
            float bottom = top + rect.height();
            RectF dest = new RectF(left, top, right, bottom);
            canvas.drawBitmap(feedbackOnBitmap, rect, dest, paint);
        }
    }

    public void setAmplitude(double level, double maxLevel, double minLevel) {
        this.level = level;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        invalidate();
    }
}
