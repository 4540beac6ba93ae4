/*
 * Shows a rental item's reviews and review tags in one of two layouts, chosen by whether the
 * widget's context is AppraiseDetailActivity: a short preview elsewhere, and a refreshable, paged
 * list inside it. Construction inflates the binding, stores the context, then wires clicks,
 * pull-to-refresh and load-more to OnAppraiseListener. The host learns of sort changes and page
 * requests that way and answers through setAppraiseData and setAppraiseTagData. The sort toggle
 * animates on a main-thread coroutine scope that, like the binding, is torn down when the widget
 * leaves the window.
 */
package com.bz.zh.ui.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.AppraiseAdapter
import com.bz.zh.adapter.RentAppraiseTagAdapter
import com.bz.zh.databinding.WidgetRentAppraiseBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.translateXSuspend
import com.bz.zh.ui.detail.AppraiseDetailActivity
import com.bz.zh.vo.AppraiseDetailVO
import com.bz.zh.vo.AppraiseVO
import com.bz.zh.vo.MarkTagVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Only this two-argument constructor exists, so the widget needs a non-null AttributeSet, as it
 * gets when inflated from layout XML.
 */
class RentAppraiseWidget constructor(
    context: Context,
    attrs: AttributeSet

) : LinearLayout(context, attrs), CoroutineScope, LazyClickListener {

    /**
     * Set to null in onDetachedFromWindow, after which getBinding() throws.
     */
    private var binding: WidgetRentAppraiseBinding? = null
    /**
     * Separate from View.getContext(). Methods that read bare `context` use this field, which
     * init() sets before initViews() runs.
     */
    private var context: Context? = null
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext

    private var appraiseList: ArrayList<AppraiseDetailVO> = arrayListOf()
    /**
     * Wraps the same appraiseList instance. Kotlin runs initializers in source order, so this must
     * stay above the init block because initListeners() reads appraiseAdapter.loadMoreModule.
     */
    private var appraiseAdapter = AppraiseAdapter(appraiseList)

    private lateinit var emptyWidget: EmptyWidget

    /**
     * Written by setAppraiseData before each update. In the detail layout it decides whether a
     * page replaces the list or is appended to it.
     */
    private var refreshing = false

    init {
        init(context)
    }

    interface OnAppraiseListener {
        /**
         * 评论信息点击
         */
        fun onAppraiseClick()

        /**
         * 排序方式改变
         */
        fun onSortChanged(isNewest: Boolean)

        /**
         * 加载评论列表
         */
        fun loadAppraises(isRefresh: Boolean)
    }

    private var appraiseListener: OnAppraiseListener? = null

    /**
     * 点击部分view
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        // Reports the click to the ThinkingData auto-track helper with an empty string. Id-based
        // handling happens in onLazyClick.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_appraise_new -> {
                // The listener is told before the animation starts, so reloading does not wait for
                // the slide.
                appraiseListener?.onSortChanged(true)
                launch {
                    val async = async {
                        getBinding().tvAppraiseSwitch.translateXSuspend(
                            getContext().getDimensionFloat(R.dimen.dp44),
                            0f
                        )
                    }
                    // Text and colour change only after translateXSuspend returns. If the scope is
                    // cancelled first, they are skipped.
                    async.await()
                    getBinding().tvAppraiseNew.setTextColor(getContext().getColorValue(R.color.color_df_898891))
                    getBinding().tvAppraiseSwitch.text = "最新"
                }

            }

            R.id.tv_appraise_hot -> {
                // Mirror of the "newest" case: the switch slides from 0 to dp44 and is then
                // labelled "hottest".
                appraiseListener?.onSortChanged(false)
                launch {
                    val async = async {
                        getBinding().tvAppraiseSwitch.translateXSuspend(
                            0f,
                            getContext().getDimensionFloat(R.dimen.dp44)
                        )
                    }
                    async.await()
                    getBinding().tvAppraiseHot.setTextColor(getContext().getColorValue(R.color.color_df_898891))
                    getBinding().tvAppraiseSwitch.text = "最热"

                }
            }

            R.id.ll_appraise -> {
                appraiseListener?.onAppraiseClick()
            }
        }
    }

    /**
     * 更新view的可见性
     */
    private fun updateViewVisibility() {
        if (!isInDetailActivity(context)) {

            getBinding().llAppraiseDetail.visibility = GONE
            getBinding().llAppraise.visibility = VISIBLE
        } else {
            getBinding().llAppraiseDetail.visibility = VISIBLE
            getBinding().llAppraise.visibility = GONE

        }
    }

    /**
     * 不同页面的数据不同，需要变化
     */
    private fun updateAppraiseList(data: Any?, isInDetailActivity: Boolean) {
        if (!isInDetailActivity) {
            // Unchecked cast: null data throws here. Outside the detail activity, the host must
            // pass AppraiseVO items.
            val return_list = data as ArrayList<AppraiseVO>
            // Only sizes 0, 1 and 2 have branches, and branches 1 and 2 do the same thing. Any
            // other size leaves the views and adapter unchanged.
            when (return_list.size) {
                0 -> {
                    getBinding().llAppraise.visibility = GONE
                    getBinding().llAppraiseDetail.visibility = GONE
                    getBinding().rvTags.visibility = GONE
                    // The empty view is registered here and shown while the adapter has no items.
                    appraiseAdapter.setEmptyView(emptyWidget)

                }
                1 -> {
                    // Each AppraiseVO is copied field by field into an AppraiseDetailVO. The
                    // copies are appended to appraiseList, which is not cleared first, so repeated
                    // calls add to earlier items.
                    return_list.forEach {
                        val item = AppraiseDetailVO()
                        item.userName = it.userid
                        item.appraiseTime = it.t
                        item.appraiseContent = it.n
                        item.userHead = it.headImg
                        item.appraiseLevel = it.f
                        appraiseList.add(item)
                    }
                    appraiseAdapter.setList(appraiseList)
                }
                2 -> {
                    return_list.forEach {
                        val item = AppraiseDetailVO()
                        item.userName = it.userid
                        item.appraiseTime = it.t
                        item.appraiseContent = it.n
                        item.userHead = it.headImg
                        item.appraiseLevel = it.f
                        appraiseList.add(item)
                    }
                    appraiseAdapter.setList(appraiseList)
                }
            }
        } else {
            // 评论详情页

            val list = data as ArrayList<AppraiseDetailVO>

            // A refresh replaces the adapter contents and ends the pull-to-refresh indicator. Any
            // other call appends the page.
            if (refreshing) {
                appraiseAdapter.setList(list)
                getBinding().refreshLayout.finishRefresh()
            } else {
                appraiseAdapter.addData(list)
            }

            // A page shorter than 10 is taken as the last. For example, 7 items ends load-more,
            // while exactly 10 allows another request.
            if (list.size < 10) {
                appraiseAdapter.loadMoreModule.loadMoreEnd()
            } else {
                appraiseAdapter.loadMoreModule.loadMoreComplete()
            }

            // An empty page resets the adapter to appraiseList, which only the non-detail branch
            // fills.
            if (list.size == 0) {
                appraiseAdapter.setList(appraiseList)
            }


        }


    }

    private fun initViews() {
        // Listeners, then visibility, then recycler views. All of them need the binding and the
        // context field set by init().
        initListeners()
        updateViewVisibility()
        setupRecyclerViews()

    }

    private fun initListeners() {
        getBinding().llAppraise.setOnClickListener(this)

        getBinding().tvAppraiseNew.setOnClickListener(this)
        getBinding().tvAppraiseHot.setOnClickListener(this)

        getBinding().refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                appraiseListener?.loadAppraises(true)
            }
        })

        // Load-more asks for the next page (false), and pull-to-refresh asks for the first page
        // (true).
        appraiseAdapter.loadMoreModule.setOnLoadMoreListener {
            appraiseListener?.loadAppraises(false)
        }

    }


    private fun setupRecyclerViews() {
        // Inflated against rvAppraise's parent only to get layout params, not attached. This
        // lateinit must be set before any empty non-detail list arrives.
        emptyWidget =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_data_null,
                    getBinding().rvAppraise.parent as ViewGroup,
                    false
                ) as EmptyWidget

        emptyWidget.setEmptyDataAndHideImg("暂无评论")
        // 评论列表
        getBinding().rvAppraise.layoutManager = LinearLayoutManager(getContext())
        getBinding().rvAppraise.addItemDecoration(
            VerticalLineDecoration(
                false,
                getContext().getDimensionOffset(R.dimen.dp20)
            )
        )
        getBinding().rvAppraise.adapter = appraiseAdapter

        // 评论标签列表
        getBinding().rvTags.layoutManager = FlexboxLayoutManager(context).apply {
            justifyContent = JustifyContent.FLEX_START
        }
    }

    private fun init(context: Context) {
        binding =
            WidgetRentAppraiseBinding.inflate(LayoutInflater.from(context), this, true)
        // Must precede initViews(), because isInDetailActivity and LayoutInflater.from read this
        // field.
        this.context = context


        initViews()

    }

    private fun isInDetailActivity(context: Context?): Boolean {
        // True only when the context is the activity itself. A ContextWrapper around it returns
        // false.
        return context is AppraiseDetailActivity
    }

    private fun initAppraiseTag(list: ArrayList<MarkTagVO>?) {
        val tagList: ArrayList<String> = arrayListOf()
        // Outside the detail activity, a null or empty list yields no tags and at most the first 3
        // are shown. Each tag reads "name count", so tag "quiet" with count 12 becomes "quiet 12".
        if (!isInDetailActivity(context)) {

            if (list != null && list.size != 0) {

                if (list.size > 3) {
                    list.take(3).forEach {
                        tagList.add("${it.tags!!}${" "}${it.tags_num}")
                    }
                } else {
                    list.forEach {
                        tagList.add("${it.tags!!}${" "}${it.tags_num}")
                    }
                }
            }

        } else {
            // In the detail activity, a null list throws here, and every tag is shown. A null tag
            // name throws in either layout.
            list!!.forEach {
                tagList.add("${it.tags!!}${" "}${it.tags_num}")
            }
        }
        // A new adapter each call replaces the previous tags entirely.
        val tagAdapter = RentAppraiseTagAdapter(tagList)
        getBinding().rvTags.adapter = tagAdapter
    }


    fun setAppraiseData(isRefresh: Boolean, any: Any?) {
        this.refreshing = isRefresh
        // context!! throws if called before init() has set the field.
        updateAppraiseList(any, isInDetailActivity(context!!))
    }


    fun setAppraiseTagData(list: ArrayList<MarkTagVO>?) {
        initAppraiseTag(list)
    }

    fun setOnAppraiseListener(appraiseListener: OnAppraiseListener?) {
        this.appraiseListener = appraiseListener
    }

    protected fun getBinding() = binding!!

    override fun onDetachedFromWindow() {
        // The scope is cancelled before the binding is cleared, so a coroutine still waiting on
        // the slide animation stops instead of reaching getBinding() after it is null.
        cancel()
        binding = null
        super.onDetachedFromWindow()
    }
}
