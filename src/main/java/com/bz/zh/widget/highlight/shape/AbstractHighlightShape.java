/*
 * Template for highlight shapes: draw runs drawShape and then drawDecoration with the same start
 * point, rectangle and margin info, so decorations paint over the shape.
 */
package com.bz.zh.widget.highlight.shape;

import android.graphics.RectF;

import com.bz.zh.widget.highlight.GuideBuilder;

public abstract class AbstractHighlightShape implements GuideBuilder.ShapeDraw {
    protected float radius;

    @Override
    public void draw(float startX, float startY, RectF rectF, GuideBuilder.MarginInfo mMarginInfo) {
        drawShape(startX, startY, rectF, mMarginInfo);
        drawDecoration(startX, startY, rectF, mMarginInfo);
    }

    abstract public void drawShape(float startX, float startY, RectF rectF, GuideBuilder.MarginInfo mMarginInfo);

    /**
     * Optional hook, empty here, that subclasses override only when they add extras on top of the
     * shape.
     */
    public void drawDecoration(float startX, float startY, RectF rectF, GuideBuilder.MarginInfo mMarginInfo) {

    }
}
