/*
 * Draws the highlighted rectangle onto the overlay bitmap as a rounded rectangle with an outward
 * blur, after BaseEffect has inset it.
 */
package com.bz.zh.widget.highlight.effect;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bz.zh.widget.highlight.GuideBuilder;

/**
 * 模糊效果
 *
 */
public class BlurEffect extends BaseEffect {

    /**
     * Corner radii of the rounded rectangle, 6 each by default.
     */
    private float cornerRadiusX = 6;
    private float cornerRadiusY = 6;

    public BlurEffect() {
    }

    public BlurEffect(float insetX, float insetY, float blurRadius, float cornerRadiusX, float cornerRadiusY) {
        super(insetX, insetY, blurRadius);
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
    }


    @Override
    protected void insetRect(RectF rectF, float insetX, float insetY) {
        // Positive insets shrink the rectangle and negative ones grow it; e.g. insets of 4 turn
        // 0,0,100,50 into 4,4,96,46.
        rectF.inset(insetX, insetY);
    }

    @Override
    protected void drawEffect(Bitmap bitmap, GuideBuilder.ViewPosInfo mInfo) {
        //创建画布
        Canvas canvas = new Canvas(bitmap);
        //创建画笔
        final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setDither(true);
        eraser.setAntiAlias(true);
        //设置模模糊效果 BlurMaskFilter.Blur.SOLID 高亮与外部模糊
        if (blurRadius > 0) {
            // BlurMaskFilter needs a positive radius, so a zero or negative blurRadius draws a
            // sharp edge; SOLID keeps the inside opaque and blurs only outside the shape.
            eraser.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        //在画布中绘制矩形
        canvas.drawRoundRect(mInfo.rect, cornerRadiusX, cornerRadiusY, eraser);
    }
}
