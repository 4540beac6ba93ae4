/*
 * Single-method callback on an adapter, one of its views and a position; its boolean result goes
 * back to whoever invokes it.
 */
package com.chad.library.adapter.base.p;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 条目视图回调（适配器、视图、位置），返回布尔结果
 */
public interface f_2 {
    boolean a(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
