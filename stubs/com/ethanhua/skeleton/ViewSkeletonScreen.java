// Stand-in for Skeleton (com.ethanhua:skeleton, not served): swaps a view in its parent for the skeleton layout
// (with a shimmer when asked) and back again on hide.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        View view = builder.view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        View layout = LayoutInflater.from(view.getContext()).inflate(builder.layoutRes, parent, false);
        if (builder.shimmer) {
            ShimmerLayout shimmerLayout = new ShimmerLayout(view.getContext());
            shimmerLayout.setShimmerColor(ContextCompat.getColor(view.getContext(), builder.color));
            shimmerLayout.setShimmerAngle(builder.angle);
            shimmerLayout.setShimmerAnimationDuration(builder.duration);
            shimmerLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            shimmerLayout.startShimmerAnimation();
            layout = shimmerLayout;
        }
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);
        parent.addView(layout, index, view.getLayoutParams());
        skeletonView = layout;
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (skeletonView instanceof ShimmerLayout) {
            ((ShimmerLayout) skeletonView).stopShimmerAnimation();
        }
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeViewAt(index);
            parent.addView(builder.view, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private boolean shimmer = true;
        private int angle = 20;
        private int duration = 1000;
        private int color = io.supercharge.shimmerlayout.R.color.shimmer_color;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** A colour resource. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
