/*
 * A RecyclerView subclass that hooks nested pre-scroll dispatch: it logs the vertical delta of
 * touch-driven scrolls, passes the raw dx and dy to an optional scroll callback, then defers to
 * the standard dispatch so nested parents consume scroll as usual.
 */
package com.bz.zh.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewTest extends RecyclerView {
    private OnScrollListener scrollListener;

    public RecyclerViewTest(@NonNull Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        // Only touch scrolls are logged; non-touch pre-scrolls, such as flings, pass through
        // without a log line.
        if (type == ViewCompat.TYPE_TOUCH) {
            Log.d("RecyclerViewTest", "dispatchNestedPreScroll: dy====" + dy);
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(this, dx, dy);
        }
        // The return value, computed by the superclass, reports whether a nested parent consumed
        // any of the delta.
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public RecyclerViewTest(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewTest(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static abstract class OnScrollListener {
        /**
         * 嵌套预滚动时触发，不管是向上还是向下滚动
         */
        public abstract void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
    }

}
