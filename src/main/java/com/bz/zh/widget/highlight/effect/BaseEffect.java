/*
 * Base class for highlight effects. apply first insets the target rectangle of the position info,
 * then lets the subclass draw on the bitmap, so drawing uses the adjusted rectangle.
 */
package com.bz.zh.widget.highlight.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bz.zh.widget.highlight.GuideBuilder;

public abstract class BaseEffect implements GuideBuilder.Effect {

    protected float insetX;
    protected float insetY;
    /**
     * Default blur radius; the no-argument constructor keeps it and leaves both insets at zero.
     */
    protected float blurRadius = 15;

    public BaseEffect() {
    }

    public BaseEffect(float insetX, float insetY, float blurRadius) {
        this.insetX = insetX;
        this.insetY = insetY;
        this.blurRadius = blurRadius;
    }

    abstract protected void drawEffect(Bitmap bitmap, GuideBuilder.ViewPosInfo mInfo);

    abstract protected void insetRect(RectF rectF, float insetX, float insetY);

    @Override
    public void apply(Bitmap bitmap, GuideBuilder.ViewPosInfo mInfo) {
        // Changes mInfo.rect in place, so the caller's ViewPosInfo still holds the inset rectangle
        // after apply returns.
        insetRect(mInfo.rect, insetX, insetY);
        drawEffect(bitmap, mInfo);
    }
}
