// Stand-in for ViewPagerLayoutManager (leochuan, not served): pages drawn as a carousel: the pages beside the
// middle one are drawn closer (itemSpace apart, centre to centre), smaller (down to minScale) and behind it, and
// only maxVisibleItemCount of them show.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private final float minScale;
    private final int maxVisibleItemCount;

    private CarouselLayoutManager(Builder builder) {
        super(builder.context);
        itemSpace = builder.itemSpace;
        minScale = builder.minScale;
        maxVisibleItemCount = builder.maxVisibleItemCount;
    }

    @Override
    protected void transformChildren() {
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, child.getWidth());
            float steps = (childCenter(child) - center) / (float) width;
            float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(steps));
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(steps * itemSpace - steps * width);
            child.setTranslationZ(-Math.abs(steps));
            child.setVisibility(maxVisibleItemCount > 0 && Math.abs(steps) > maxVisibleItemCount / 2f
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float minScale = 0.8f;
        private int maxVisibleItemCount = -1;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public CarouselLayoutManager build() {
            return new CarouselLayoutManager(this);
        }
    }
}
