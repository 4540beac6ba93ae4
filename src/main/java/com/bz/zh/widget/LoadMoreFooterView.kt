/*
 * Supplies the layout for a list adapter's load-more footer and maps each loading state to a child
 * view of that layout by id.
 */
package com.bz.zh.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bz.zh.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LoadMoreFooterView: BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // attachToRoot is false because the adapter attaches the returned view itself.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_recycler_loadmore_footer, parent, false)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loading)
    }

    /**
     * The complete and end states both show the same end view.
     */
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.end)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.end)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        // The fail view is a separate child from the end view.
        return holder.getView(R.id.fail)
    }
}
