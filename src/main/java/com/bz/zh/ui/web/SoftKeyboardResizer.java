/*
 * Keeps the activity's first content child sized to the window area left visible while the soft
 * keyboard is open, and restores its first-measured height once the keyboard closes. attach
 * creates an instance that is referenced only by the global layout listener it registers. Each
 * layout pass reads the visible window frame; when its height has changed, the listener rewrites
 * the child's layout height and requests a new layout.
 */
package com.bz.zh.ui.web;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出或收起时，按可见区域调整内容视图的高度
 */
class SoftKeyboardResizer {
    private int statusBarHeight;
    private int prevVisibleHeight;
    private int fullContentHeight;
    private View contentView;
    private boolean firstLayout = true;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Activity activity) {
        final int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        final FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    // The height at the first layout pass is taken as the keyboard-free height
                    // that is restored later.
                    firstLayout = false;
                    fullContentHeight = contentView.getHeight();
                }
                resizeContent();
            }
        });
        // The cast holds because the child's parent is the android.R.id.content FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // Skipping unchanged heights stops a loop, since requestLayout triggers another global
        // layout pass with the same visible height.
        if (visibleHeight != prevVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            // A gap larger than a quarter of the root height counts as an open keyboard. For
            // example, a root of 2000 and a visible height of 1200 give a gap of 800, which
            // exceeds 500, so the height becomes 1200, plus the status bar height on API 19 and
            // above.
            if (heightDifference > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                }
            } else {
                contentLayoutParams.height = fullContentHeight;
            }
            contentView.requestLayout();
            prevVisibleHeight = visibleHeight;
        }
    }
}
