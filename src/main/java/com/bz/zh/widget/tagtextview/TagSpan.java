/*
 * Image span that draws its drawable with fixed left and right margins and centres it vertically
 * within the ascent-to-descent band of the text line.
 */
package com.bz.zh.widget.tagtextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagSpan extends ImageSpan {

    private final int marginLeft;
    private final int marginRight;

    public TagSpan(@NonNull Drawable d, int marginSpace, int right) {
        super(d);
        this.marginLeft = marginSpace;
        this.marginRight = right;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float startX = x + marginLeft;
        // This takes the midpoint of ascent and descent, then subtracts half the drawable's
        // height. For example, baseline 100, ascent -40 and descent 10 give 85, so a 30px-high
        // drawable moves to 70 and spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2
                - b.getBounds().bottom / 2;
        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(startX, transY);
        b.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Counting both margins in the width makes the following text start after the right
        // margin, while draw shifts only by the left one.
        return marginLeft + super.getSize(paint, text, start, end, fm) + marginRight;
    }
}
