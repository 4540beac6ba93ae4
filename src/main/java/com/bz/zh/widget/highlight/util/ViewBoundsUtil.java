/*
 * Computes a view's rectangle in the coordinates of a given ancestor. It walks up the parent
 * chain, summing each view's hit-rect offset, and stops at that ancestor, at the activity's decor
 * view or at a null parent.
 */
package com.bz.zh.widget.highlight.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class ViewBoundsUtil {
    public static Rect getRelativeBounds(View parent, View child) {
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        // Stays null when the child's context is not an Activity, so the walk then ends only at
        // parent or at a null parent.
        View ancestor = null;
        Context context = child.getContext();
        if (context instanceof Activity) {
            ancestor = ((Activity) context).getWindow().getDecorView();
        }
        Rect returnedBounds = new Rect();
        Rect tempRect = new Rect();
        // For the same view, the result is its hit rect, which is in its own parent's coordinates.
        if (child == parent) {
            child.getHitRect(returnedBounds);
            return returnedBounds;
        }
        View decorChild = child;
        // Sum the offsets of each view up to the parent or the decor view
        while (decorChild != null && decorChild != ancestor && decorChild != parent) {
            decorChild.getHitRect(tempRect);
            if (!decorChild.getClass().equals("NoSaveStateFrameLayout")) {
                returnedBounds.left += tempRect.left;
                returnedBounds.top += tempRect.top;
            }
            decorChild = (View) decorChild.getParent();
            if (decorChild != null && decorChild.getParent() != null) {
                // When the next view's parent is a ViewPager or ViewPager2, the walk jumps to the
                // pager, so that view's own offset is never summed.
                if (decorChild.getParent() instanceof ViewPager || decorChild.getParent() instanceof ViewPager2) {
                    decorChild = (View) decorChild.getParent();
                }
            }
        }
        // Size comes from the measured width and height; e.g. offsets 10,120 with a 50x30 child
        // give 10,120,60,150.
        returnedBounds.right = returnedBounds.left + child.getMeasuredWidth();
        returnedBounds.bottom = returnedBounds.top + child.getMeasuredHeight();
        return returnedBounds;
    }
}
