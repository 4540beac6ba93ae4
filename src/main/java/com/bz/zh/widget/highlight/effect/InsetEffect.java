/*
 * Effect variant whose working step is the rectangle inset used by BaseEffect.apply: each side
 * moves by insetX horizontally and insetY vertically, inward for positive values.
 */
package com.bz.zh.widget.highlight.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bz.zh.widget.highlight.GuideBuilder;

public class InsetEffect extends BaseEffect {

    public InsetEffect(float insetX, float insetY, float blurRadius) {
        super(insetX, insetY, blurRadius);
    }


    @Override
    protected void insetRect(RectF rectF, float insetX, float insetY) {
        rectF.inset(insetX, insetY);
    }

    @Override
    protected void drawEffect(Bitmap bitmap, GuideBuilder.ViewPosInfo mInfo) {
        throw new AbstractMethodError();
    }
}
