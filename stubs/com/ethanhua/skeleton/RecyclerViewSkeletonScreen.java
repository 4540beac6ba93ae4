// Stand-in for Skeleton (com.ethanhua:skeleton, not served): gives a list a placeholder adapter of count rows
// of the skeleton layout (with a shimmer when asked, and no scrolling when frozen), and its own adapter back on
// hide.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;
    /** Swallows the list's touches while frozen, so the placeholder rows do not scroll. */
    private final RecyclerView.OnItemTouchListener freezer = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return true;
        }
    };

    private RecyclerViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        builder.recyclerView.setAdapter(new SkeletonAdapter(builder));
        builder.recyclerView.removeOnItemTouchListener(freezer);
        if (builder.frozen) {
            builder.recyclerView.addOnItemTouchListener(freezer);
        }
    }

    @Override
    public void hide() {
        builder.recyclerView.removeOnItemTouchListener(freezer);
        builder.recyclerView.setAdapter(builder.actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> actualAdapter;
        private boolean shimmer = true;
        private int count = 10;
        /**
         * Zero until load() is called, and inflating zero fails; the library falls back to its own
         * default row layout instead.
         */
        private int layoutRes;
        private boolean frozen = true;
        private int duration = 1000;
        private int angle = 20;
        private int color = io.supercharge.shimmerlayout.R.color.shimmer_color;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        /** A colour resource. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Builder builder;

        SkeletonAdapter(Builder builder) {
            this.builder = builder;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            if (builder.shimmer) {
                ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext());
                shimmerLayout.setShimmerColor(ContextCompat.getColor(parent.getContext(), builder.color));
                shimmerLayout.setShimmerAngle(builder.angle);
                shimmerLayout.setShimmerAnimationDuration(builder.duration);
                View row = inflater.inflate(builder.layoutRes, parent, false);
                shimmerLayout.setLayoutParams(row.getLayoutParams());
                shimmerLayout.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        row.getLayoutParams().height));
                view = shimmerLayout;
            } else {
                view = inflater.inflate(builder.layoutRes, parent, false);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof ShimmerLayout) {
                ((ShimmerLayout) holder.itemView).startShimmerAnimation();
            }
        }

        @Override
        public int getItemCount() {
            return builder.count;
        }
    }
}
