package com.bz.zh.util.exposure

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Call register() before use and release() after. An item sits in watchingItems until a scroll
 * finds it visible, then in candidateItems if the filter accepts it. It leaves the candidates once
 * reported or dropped.
 */
class RVItemExposureUtil<T>(private val exposeRV: RecyclerView) {
    private val watchingItems: MutableList<ExposureItem<T>> = arrayListOf()
    private val candidateItems: MutableList<ExposureItem<T>> = arrayListOf()

    //当前配置的最小曝光时间
    private var minExposeTime = 2000L

    //当前配置的最小可见比例
    private var visibleRatio = 0.6f
    var filter: ((ExposureItem<T>) -> Boolean)? = null
        private set
    var exposureCallback: ((List<ExposureItem<T>>) -> Unit)? = null
    @JvmName("exposureCallbackOf") fun setExposureCallback(callback: (List<ExposureItem<T>>) -> Unit) {
        exposureCallback = callback
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Reports only when scrolling goes idle. Each candidate is reported at most once,
                // because reporting removes it from the list.
                val list = collectExposedItems()
                if (list.isNotEmpty()) {
                    exposureCallback?.invoke(list)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // An item found visible leaves watchingItems even when the filter rejects it, so a
            // rejected item is never checked again. A null filter accepts every item.
            val iterator = watchingItems.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val isVisible = isItemVisible(item)
                if (isVisible) {
                    // Keeps an earlier start, such as the one stamped by addItem.
                    if (item.startTime == 0L)
                        item.startTime = System.currentTimeMillis()
                    if (filter == null || filter?.invoke(item) == true) {
                        candidateItems.add(item)
                    }
                    iterator.remove()
                }
            }
            candidateItems.forEach {
                if (it.endTime == 0L && !isItemVisible(it))
                    it.endTime = System.currentTimeMillis()
            }
        }
    }

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        // A full data change reports every child visible right now, without the minimum exposure
        // time.
        override fun onChanged() {
            super.onChanged()
            //adapter数据刷新时
            reportExposure()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
        }
    }

    private fun reportExposure() {
        val result = collectVisibleItems()
        if (result.isNotEmpty())
            exposureCallback?.invoke(result)
    }

    private fun collectExposedItems(): List<ExposureItem<T>> {
        val result = mutableListOf<ExposureItem<T>>()
        val iterator = candidateItems.iterator()
        //遍历已达到曝光时间的Item
        while (iterator.hasNext()) {
            val exposureItem = iterator.next()
            // endTime is set by onItemRemoved or by a scroll that finds the candidate no longer
            // visible. Such an item is reported if it was exposed for
            // at least minExposeTime, and dropped otherwise.
            if (exposureItem.endTime != 0L) {
                //不可见的Item
                //曝光时间大于最小曝光时间时
                //判断是否超出配置的曝光时间
                if (exposureItem.endTime - exposureItem.startTime >= minExposeTime) {
                    //不可见时
                    result.add(exposureItem)
                }
                iterator.remove()
                continue
            }
            val currentTime = System.currentTimeMillis()
            // E.g. startTime 10,000 and idle at 11,500: 1,500 < 2,000, so it stays a candidate. At
            // the next idle at 12,100 it is reported with endTime 12,100.
            if (currentTime - exposureItem.startTime >= minExposeTime) {
                exposureItem.endTime = currentTime
                result.add(exposureItem)
                iterator.remove()
            }
        }
        return result.toList()
    }

    /**
     * 收集当前所有可见的item
     */
    private fun collectVisibleItems(): List<ExposureItem<T>> {
        val visibleList = mutableListOf<ExposureItem<T>>()
        for (childIndex in 0 until exposeRV.childCount) {
            val child = exposeRV.getChildAt(childIndex)
            if (child != null) {
                val childViewHolder = exposeRV.getChildViewHolder(child)
                val adapter = exposeRV.adapter
                // The empty view and the load-more footer hold no item of data, so they are passed.
                if (adapter is BaseQuickAdapter<*, *> && childViewHolder.bindingAdapterPosition in adapter.data.indices) {
                    val position = childViewHolder.bindingAdapterPosition
                    val data = adapter.data[position] as T
                    val itemView = childViewHolder.itemView
                    // Built with zero times, so contains() below matches only watched entries
                    // whose startTime is still 0.
                    val exposureItem = ExposureItem(data, itemView, position)
                    if (isItemVisible(exposureItem)) {
                        visibleList.add(exposureItem)
                        if (watchingItems.contains(exposureItem)) {
                            watchingItems.remove(exposureItem)
                        }
                    }
                }
            }
        }
        return visibleList.toList()
    }

    /**
     * 判断item是否可见
     */
    private fun isItemVisible(item: ExposureItem<T>): Boolean {
        // Only height counts. With measuredHeight 200, at least 120 px must be visible. Returns
        // false when getGlobalVisibleRect reports nothing on screen.
        val rect = Rect()
        // 判断itemView是否可见,且可见高度不低于配置的比例
        return item.itemView.getGlobalVisibleRect(rect) && rect.height() >= item.itemView.measuredHeight * visibleRatio
    }

    /**
     * 取消监听并释放资源
     */
    fun release() {
        // Pending candidates are discarded, not reported.
        watchingItems.clear()
        candidateItems.clear()
        try {
            exposeRV.adapter?.unregisterAdapterDataObserver(adapterDataObserver)
        } catch (e: Exception) {
        }
        exposeRV.removeOnScrollListener(scrollListener)
    }

    /**
     * Every call adds a new entry. startTime is stamped only if the view is visible now, and the
     * item becomes a candidate only on a later scroll.
     */
    fun addItem(data: T, position: Int, itemView: View) {
        val exposeItem = ExposureItem(data, itemView, position)
        watchingItems.add(exposeItem)
        if (isItemVisible(exposeItem)) {
            //可见时
            exposeItem.startTime = System.currentTimeMillis()
        }
    }

    /**
     * 当adapter中的item被移除时触发，可在RecyclerView.Adapter中调用RVItemExposureUtil.onItemRemoved()通知到当前对象
     */
    fun onItemRemoved(position: Int, itemView: View) {
        val iterator = watchingItems.iterator()
        while (iterator.hasNext()) {
            val exposeItem = iterator.next()
            // Matches on both position and view, so another row holding the same position is left
            // alone.
            if (exposeItem.position == position && exposeItem.itemView == itemView) {
                iterator.remove()
            }
        }
        candidateItems.forEach {
            if (it.position == position && it.itemView == itemView) {
                // Candidates are only stamped here, not removed; the next idle decides by exposure
                // duration.
                it.endTime = System.currentTimeMillis()
            }
        }
    }

    fun onDetach() {
    }
    fun forceReport() {
        // Bypasses the candidates and the time threshold.
        reportExposure()
    }
    /**
     * 注册事件监听
     */
    fun register() {
        // Clears both lists, so items added before register() are lost. The observer goes only on
        // the adapter set at this moment.
        watchingItems.clear()
        candidateItems.clear()
        exposeRV.addOnScrollListener(scrollListener)
        try {
            exposeRV.adapter?.registerAdapterDataObserver(adapterDataObserver)
        } catch (e: Exception) {
        }
    }
}
