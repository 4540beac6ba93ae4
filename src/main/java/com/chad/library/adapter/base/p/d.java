/*
 * Single-method callback that receives an adapter, one of its views and that view's position,
 * returning nothing.
 */
package com.chad.library.adapter.base.p;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 条目视图回调（适配器、视图、位置）
 */
public interface d {

    void a(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
