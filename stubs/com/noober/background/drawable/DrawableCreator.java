// Stand-in for noober BackgroundLibrary (com.github.JavaNoober.BackgroundLibrary, not served): builds the
// GradientDrawable that the builder's shape, colours, corners, stroke, gradient and size describe.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    public enum Shape {
        Rectangle(GradientDrawable.RECTANGLE), Oval(GradientDrawable.OVAL);

        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    /**
     * This Builder has fewer setters than the library's: it has no per-state colours and no
     * ripple, so build() always gives one plain GradientDrawable.
     */
    public static class Builder {
        private Shape shape = Shape.Rectangle;
        private Integer solidColor;
        private float cornersRadius = -1;
        /** bottomLeft, bottomRight, topLeft, topRight, as setCornersRadius takes them. */
        private float[] corners;
        private float strokeWidth = -1;
        private int strokeColor;
        private float strokeDashWidth;
        private float strokeDashGap;
        private Integer gradientStartColor;
        private Integer gradientCenterColor;
        private Integer gradientEndColor;
        private int gradientAngle;
        private int gradientType = GradientDrawable.LINEAR_GRADIENT;
        private float gradientRadius = -1;
        private float sizeWidth = -1;
        private float sizeHeight = -1;

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            this.corners = null;
            return this;
        }

        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius, float topLeftRadius,
                                        float topRightRadius) {
            this.corners = new float[]{bottomLeftRadius, bottomRightRadius, topLeftRadius, topRightRadius};
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeDashWidth(float strokeDashWidth) {
            this.strokeDashWidth = strokeDashWidth;
            return this;
        }

        public Builder setStrokeDashGap(float strokeDashGap) {
            this.strokeDashGap = strokeDashGap;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.gradientStartColor = startColor;
            this.gradientEndColor = endColor;
            return this;
        }

        public Builder setGradientCenterColor(int gradientCenterColor) {
            this.gradientCenterColor = gradientCenterColor;
            return this;
        }

        /** GradientDrawable's LINEAR_GRADIENT, RADIAL_GRADIENT or SWEEP_GRADIENT. */
        public Builder setGradientType(int gradientType) {
            this.gradientType = gradientType;
            return this;
        }

        public Builder setGradientRadius(float gradientRadius) {
            this.gradientRadius = gradientRadius;
            return this;
        }

        /** A multiple of 45: 0 runs left to right, 90 bottom to top, 180 right to left, 270 top to bottom. */
        public Builder setGradientAngle(int gradientAngle) {
            this.gradientAngle = gradientAngle;
            return this;
        }

        public Builder setSizeWidth(float sizeWidth) {
            this.sizeWidth = sizeWidth;
            return this;
        }

        public Builder setSizeHeight(float sizeHeight) {
            this.sizeHeight = sizeHeight;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape.value);
            if (gradientStartColor != null && gradientEndColor != null) {
                drawable.setColors(gradientCenterColor == null
                        ? new int[]{gradientStartColor, gradientEndColor}
                        : new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
                drawable.setGradientType(gradientType);
                drawable.setOrientation(orientation(gradientAngle));
                if (gradientRadius >= 0) {
                    drawable.setGradientRadius(gradientRadius);
                }
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (corners != null) {
                drawable.setCornerRadii(new float[]{corners[2], corners[2], corners[3], corners[3],
                        corners[1], corners[1], corners[0], corners[0]});
            } else if (cornersRadius >= 0) {
                drawable.setCornerRadius(cornersRadius);
            }
            if (strokeWidth >= 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor, strokeDashWidth, strokeDashGap);
            }
            if (sizeWidth >= 0 || sizeHeight >= 0) {
                drawable.setSize(Math.round(sizeWidth), Math.round(sizeHeight));
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            switch (((angle % 360) + 360) % 360) {
                case 45:
                    return GradientDrawable.Orientation.BL_TR;
                case 90:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 135:
                    return GradientDrawable.Orientation.BR_TL;
                case 180:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 225:
                    return GradientDrawable.Orientation.TR_BL;
                case 270:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 315:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
