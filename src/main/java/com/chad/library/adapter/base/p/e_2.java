/*
 * Callback set for holder positions: a and c each take one holder and index, while b pairs a
 * source holder and index with a target.
 */
package com.chad.library.adapter.base.p;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目位置变化回调（开始、从一个位置移到另一个位置、结束）
 */
public interface e_2 {

    void a(RecyclerView.ViewHolder viewHolder, int pos);

    void b(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void c(RecyclerView.ViewHolder viewHolder, int pos);
}
