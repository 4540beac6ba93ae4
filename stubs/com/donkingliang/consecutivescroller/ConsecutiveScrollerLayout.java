// Stand-in for ConsecutiveScroller (io.github.donkingliang:consecutivescroller, not served): scrolls all its
// children as one vertical column, nested lists included (they scroll with it, at full height).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {
    private final LinearLayout column;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        super.addView(column, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addView(child, index, params != null ? params : new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only size and margins are kept; the library's own child attributes, such as
        // layout_isSticky, are dropped.
        column.addView(child, index, params instanceof MarginLayoutParams
                ? new LinearLayout.LayoutParams((MarginLayoutParams) params) : new LinearLayout.LayoutParams(params));
    }
}
