package com.renlerel.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A letter avatar: text drawn on a filled circle. Built as
 * b.a().b().a(textColor).a(typeface).a().c().a(text, color): b() opens and a() closes the text
 * settings, c() asks for the round shape, the only one drawn.
 */
public class b extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private b(Builder builder, String text, int color) {
        this.text = text;
        shapePaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, shapePaint);
        textPaint.setTextSize(bounds.height() / 2f);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        private int textColor = 0xFFFFFFFF;
        private Typeface typeface = Typeface.DEFAULT;

        public Builder b() {
            return this;
        }

        public Builder a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder a(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public b a(String text, int color) {
            return new b(this, text, color);
        }
    }
}
