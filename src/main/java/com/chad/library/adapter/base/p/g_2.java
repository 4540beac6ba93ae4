/*
 * Holder state callbacks: a, b and c each take a holder and position, while d also gets the
 * canvas, x and y offsets and an active flag for drawing.
 */
package com.chad.library.adapter.base.p;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目状态回调，d 在画布上报告偏移量
 */
public interface g_2 {

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void b(RecyclerView.ViewHolder viewHolder, int pos);

    void c(RecyclerView.ViewHolder viewHolder, int pos);

    void d(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

}
