/*
 * Binds the jv-auth layout without looking up any child view: bind wraps whatever root it is
 * given, and inflate loads the layout detached before calling bind. The same root object is stored
 * twice, once as the private value that getRoot returns and once as the public rootViewRef field.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

import java.util.Objects;

/**
 * 'activity_jv_auth' 布局的视图绑定类。
 */
public final class ActivityJvAuthBinding implements ViewBinding {
    /**
     * 布局的根视图，由 getRoot() 返回。
     */
    @NonNull
    private final View rootView;

    /**
     * 根视图本身的引用。
     */
    @NonNull
    public final View rootViewRef;

    /**
     * 构造函数。
     */
    private ActivityJvAuthBinding(@NonNull View rootView, @NonNull View rootViewRef) {
        this.rootView = rootView;
        this.rootViewRef = rootViewRef;
    }

    /**
     * The return type is plain View, since bind accepts a root of any type and casts nothing.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * 使用 LayoutInflater inflate 布局。
     * (仅带 LayoutInflater 参数的简化方法)
     */
    @NonNull
    public static ActivityJvAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 使用传入的 ViewGroup 作为父布局来 inflate 布局。
     */
    @NonNull
    public static ActivityJvAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view equal to the layout root. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_jv_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定一个已加载的根视图；根视图同时作为 rootViewRef。
     */
    @NonNull
    public static ActivityJvAuthBinding bind(@NonNull View rootView) {
        // This is the only check bind makes: a null root throws NullPointerException with the
        // message rootView. No id lookup can fail here.
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityJvAuthBinding(rootView, rootView);
    }
}
