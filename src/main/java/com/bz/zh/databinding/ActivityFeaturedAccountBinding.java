package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.bz.zh.widget.titilebar.TitleBar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * ViewBinding class for the activity_featured_account layout.
 */
public final class ActivityFeaturedAccountBinding implements ViewBinding {

    /**
     * Unlike the other bindings, this root is a ConstraintLayout. bind casts to it, so a different
     * root type throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView; // 布局文件的根视图

    @NonNull
    public final AppBarLayout appBarLayout; // 应用栏布局 (appbar_layout)

    @NonNull
    public final ConstraintLayout redPackageInfoLayout; // 红包信息布局 (cl_red_package_info)

    @NonNull
    public final CountDownTimerWidget countDownWidget; // 倒计时控件 (count_down_widget)

    @NonNull
    public final FrameLayout headLayout; // 顶部区域布局 (fl_head)

    @NonNull
    public final RecyclerView gameRecyclerView; // 游戏列表 (recyclerView_game)

    @NonNull
    public final TitleBar titleBar; // 自定义标题栏 (title_bar)

    @NonNull
    public final TextView redPackageDesText; // 红包描述文本 (tv_red_package_des)

    /**
     * 构造函数
     * @param rootView 根视图
     * @param appBarLayout AppBar 布局
     * @param redPackageInfoLayout 红包信息布局
     * @param coordinatorLayout CoordinatorLayout
     * @param countDownWidget 倒计时控件
     * @param headLayout 顶部区域布局
     * @param gameRecyclerView 游戏列表 RecyclerView
     * @param titleBar 自定义标题栏
     * @param redPackageDesText 红包描述文本控件
     */
    private ActivityFeaturedAccountBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppBarLayout appBarLayout,
                                           @NonNull ConstraintLayout redPackageInfoLayout, // (原 cl_red_package_info)
                                           @NonNull CoordinatorLayout coordinatorLayout,
                                           @NonNull CountDownTimerWidget countDownWidget,
                                           @NonNull FrameLayout headLayout, // (原 fl_head)
                                           @NonNull RecyclerView gameRecyclerView, // (原 recyclerView_game)
                                           @NonNull TitleBar titleBar, // (原 title_bar)
                                           @NonNull TextView redPackageDesText
    ) {
        // coordinatorLayout is accepted but not stored. bind still requires coordinator_layout to
        // exist, so removing it from the layout breaks binding.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.redPackageInfoLayout = redPackageInfoLayout;
        this.countDownWidget = countDownWidget;
        this.headLayout = headLayout;
        this.gameRecyclerView = gameRecyclerView;
        this.titleBar = titleBar;
        this.redPackageDesText = redPackageDesText;
    }

    /**
     * @return Access the root view.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout for this binding.
     * @param inflater The LayoutInflater used to inflate the view.
     * @return The inflated ActivityFeaturedAccountBinding instance.
     */
    @NonNull
    public static ActivityFeaturedAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes produce no params. The caller must
        // attach the returned root itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout for this binding.
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent The parent view to attach the inflated view.
     * @param attachToParent Whether to attach the inflated view to the parent.
     * @return The inflated ActivityFeaturedAccountBinding instance.
     */
    @NonNull
    public static ActivityFeaturedAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The root is inflated with attachToRoot false, so the view is detached when bind runs.
        // Only the explicit addView below attaches it.
        View root = inflater.inflate(R.layout.activity_featured_account, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views within the given root view.
     * @param rootView The root view of the layout.
     * @return The bound ActivityFeaturedAccountBinding instance.
     */
    @NonNull
    public static ActivityFeaturedAccountBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it holds the id that was not found.
        int id;
        missingId:
        {
            // 1. 查找 AppBarLayout
            id = R.id.appbar_layout;
            // findViewById searches the root and all its descendants. If an id occurs more than
            // once, the first match found is the one bound.
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            // 2. 查找 ConstraintLayout (cl_red_package_info)
            id = R.id.cl_red_package_info;
            ConstraintLayout redPackageInfoLayout = rootView.findViewById(id);
            if (redPackageInfoLayout == null) {
                break missingId;
            }

            // 3. 查找 CoordinatorLayout
            id = R.id.coordinator_layout;
            // This view is only checked for presence and is not kept in a field.
            CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
            if (coordinatorLayout == null) {
                break missingId;
            }

            // 4. 查找 CountDownTimerWidget
            id = R.id.count_down_widget;
            CountDownTimerWidget countDownWidget = rootView.findViewById(id);
            if (countDownWidget == null) {
                break missingId;
            }

            // 5. 查找 FrameLayout (fl_head)
            id = R.id.fl_head;
            FrameLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                break missingId;
            }

            // 6. 查找 RecyclerView (recyclerView_game)
            id = R.id.recyclerView_game;
            RecyclerView gameRecyclerView = rootView.findViewById(id);
            if (gameRecyclerView == null) {
                break missingId;
            }

            // 7. 查找 TitleBar (title_bar)
            id = R.id.title_bar;
            // This layout uses the id title_bar. The pay-password layout uses titleBar, a separate
            // resource id.
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // 8. 查找 TextView (tv_red_package_des)
            id = R.id.tv_red_package_des;
            TextView redPackageDesText = rootView.findViewById(id);
            if (redPackageDesText == null) {
                break missingId;
            }

            // 如果所有必需的视图都成功找到，则创建并返回 ActivityFeaturedAccountBinding 实例
            return new ActivityFeaturedAccountBinding(
                    (ConstraintLayout) rootView, // 根视图是 ConstraintLayout
                    appBarLayout,
                    redPackageInfoLayout,
                    coordinatorLayout,
                    countDownWidget,
                    headLayout,
                    gameRecyclerView,
                    titleBar,
                    redPackageDesText
            );
        }
        // 如果任何一个视图为 null，则抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the resource, e.g. "Missing required view with ID:
        // com.bz.zh:id/fl_head".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
