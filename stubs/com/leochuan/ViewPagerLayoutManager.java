// Stand-in for ViewPagerLayoutManager (leochuan, not served): a horizontal list laid out as pages, each of which
// can stand in the middle; the page nearest the centre is the current one, and the listener hears it once the
// list comes to rest there. Subclasses transform the children after each layout and scroll.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewPagerLayoutManager extends LinearLayoutManager {
    private OnPageChangeListener onPageChangeListener;
    private int currentPosition = RecyclerView.NO_POSITION;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int sidePadding;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(newState);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int position = getCurrentPosition();
                if (position != currentPosition && position != RecyclerView.NO_POSITION) {
                    currentPosition = position;
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(position);
                    }
                }
            }
        }
    };

    protected ViewPagerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** The adapter position of the child whose centre is nearest the list's centre. */
    public int getCurrentPosition() {
        int center = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        currentPosition = position;
        super.scrollToPositionWithOffset(position, 0);
    }

    /** The first and last pages can stand in the middle too: the list is padded by half a free width. */
    @Override
    public int getPaddingLeft() {
        return sidePadding;
    }

    @Override
    public int getPaddingRight() {
        return sidePadding;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() > 0 && getWidth() > 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            sidePadding = Math.max(0, (getWidth() - getDecoratedMeasuredWidth(probe)) / 2);
            recycler.recycleView(probe);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            super.scrollToPositionWithOffset(pendingPosition, 0);
            pendingPosition = RecyclerView.NO_POSITION;
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    protected void transformChildren() {
    }

    protected int childCenter(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
    }

    public interface OnPageChangeListener {

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
