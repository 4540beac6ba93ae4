/*
 * Binds the collect-search screen's layout to typed view references. Both inflate overloads load
 * the layout detached and hand its root to bind, which looks up eleven views by id in a fixed
 * order and throws on the first one it cannot find. bind can also be called on its own for a root
 * view created elsewhere. The binding keeps the root, the search box, the clear icon, two lists,
 * the scroll container and two text views as final fields. The other four views it finds must be
 * present for bind to succeed, but they are not exposed.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

/**
 * 'activity_collect_search' 布局的视图绑定类。
 */
public final class ActivityCollectSearchBinding implements ViewBinding {
    /**
     * 布局的根视图 (LinearLayout)，由 getRoot() 返回。
     */
    @NonNull
    private final LinearLayout rootView;

    /** 搜索输入框 (et_search)。 */
    @NonNull
    public final EditText searchEditText;

    /** 清除搜索内容的按钮 (iv_search_del)。 */
    @NonNull
    public final ImageView searchClearIcon;

    /** 搜索历史列表 (recycler_view_history)。 */
    @NonNull
    public final RecyclerView historyRecyclerView;

    /** 搜索结果列表 (recyclerView_result)。 */
    @NonNull
    public final RecyclerView resultRecyclerView;

    /** 热门内容的滚动容器 (scroll_hot)。 */
    @NonNull
    public final NestedScrollView hotScrollView;

    /** 无搜索历史时的提示文本 (tv_history_empty)。 */
    @NonNull
    public final TextView historyEmptyText;

    /** 右侧操作按钮 (tv_right_action)。 */
    @NonNull
    public final TextView rightActionText;

    /**
     * 构造函数。
     */
    private ActivityCollectSearchBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout historyLayout, // ctl_history
            @NonNull EditText searchEditText,        // et_search
            @NonNull TextView titleText,             // id1
            @NonNull ImageView backIcon,             // iv_back
            @NonNull ImageView historyDeleteIcon,    // iv_history_delete
            @NonNull ImageView searchClearIcon,      // iv_search_del
            @NonNull RecyclerView historyRecyclerView,// recycler_view_history
            @NonNull RecyclerView resultRecyclerView, // recyclerView_result
            @NonNull NestedScrollView hotScrollView,// scroll_hot
            @NonNull TextView historyEmptyText,      // tv_history_empty
            @NonNull TextView rightActionText        // tv_right_action
    ) {
        // Only eight of the twelve arguments are stored. historyLayout, titleText, backIcon and
        // historyDeleteIcon are accepted and then not kept, so they can be reached only through
        // findViewById on the root.
        this.rootView = rootView;
        this.searchEditText = searchEditText;
        this.searchClearIcon = searchClearIcon;
        this.historyRecyclerView = historyRecyclerView;
        this.resultRecyclerView = resultRecyclerView;
        this.hotScrollView = hotScrollView;
        this.historyEmptyText = historyEmptyText;
        this.rightActionText = rightActionText;
    }

    /**
     * Returns the same object bind received, typed as LinearLayout so callers need no cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        // 返回此布局的根视图 (LinearLayout)。
        return rootView;
    }

    /**
     * 使用传入的 ViewGroup 作为父布局来 inflate 布局。
     * (带 ViewGroup 和 boolean 参数的重载方法)
     */
    @NonNull
    public static ActivityCollectSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. The parent then only supplies layout
        // params for the root, and the returned view is the layout's own root, which is what bind
        // expects, not the parent.
        View root = inflater.inflate(R.layout.activity_collect_search, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, or addView throws
            // NullPointerException here before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 使用 LayoutInflater inflate 布局。
     * (仅带 LayoutInflater 参数的简化方法)
     */
    @NonNull
    public static ActivityCollectSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not turned into layout params, and
        // the caller must add the returned root itself.
        return inflate(inflater, null, false);
    }

    /**
     * 将一个已经存在的根视图绑定到此 ViewBinding 对象上。
     */
    @NonNull
    public static ActivityCollectSearchBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so that the exception names exactly the view that
        // is missing. For example, if ctl_history and et_search are found but id1 is not, the
        // message names id1 and no later view is searched.
        int id;
        // 1. ctl_history
        id = R.id.ctl_history;
        // findViewById searches the root and its descendants, so null here means the layout has no
        // view with this id.
        ConstraintLayout historyLayout = rootView.findViewById(id);
        if (historyLayout == null) {
            // getResourceName turns the int id into its package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 2. et_search
        id = R.id.et_search;
        EditText searchEditText = rootView.findViewById(id);
        if (searchEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 3. id1 (作为 titleText)
        id = R.id.id1;
        // This view is required but only passed to the constructor, which does not keep it.
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 4. iv_back
        id = R.id.iv_back;
        ImageView backIcon = rootView.findViewById(id);
        if (backIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 5. iv_history_delete
        id = R.id.iv_history_delete;
        ImageView historyDeleteIcon = rootView.findViewById(id);
        if (historyDeleteIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 6. iv_search_del
        id = R.id.iv_search_del;
        ImageView searchClearIcon = rootView.findViewById(id);
        if (searchClearIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 7. recycler_view_history
        id = R.id.recycler_view_history;
        RecyclerView historyRecyclerView = rootView.findViewById(id);
        if (historyRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 8. recyclerView_result
        id = R.id.recyclerView_result;
        RecyclerView resultRecyclerView = rootView.findViewById(id);
        if (resultRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 9. scroll_hot (作为 hotScrollView)
        id = R.id.scroll_hot;
        NestedScrollView hotScrollView = rootView.findViewById(id);
        if (hotScrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 10. tv_history_empty
        id = R.id.tv_history_empty;
        TextView historyEmptyText = rootView.findViewById(id);
        if (historyEmptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 11. tv_right_action (作为 rightActionText)
        id = R.id.tv_right_action;
        // This is the last check. After it the root is cast to LinearLayout, which throws
        // ClassCastException if bind is handed a root of another type, even when all eleven ids
        // are found.
        TextView rightActionText = rootView.findViewById(id);
        if (rightActionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // 组装 ViewBinding 对象
        return new ActivityCollectSearchBinding(
                (LinearLayout) rootView,
                historyLayout,
                searchEditText,
                titleText,
                backIcon,
                historyDeleteIcon,
                searchClearIcon,
                historyRecyclerView,
                resultRecyclerView,
                hotScrollView,
                historyEmptyText,
                rightActionText
        );
    }
}
