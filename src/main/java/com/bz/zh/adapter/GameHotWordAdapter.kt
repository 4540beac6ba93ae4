/*
 * Builds one section per game: a title ending in 热搜词 and a nested list of at most five hot words.
 * A tapped word that has a `jumpLink` opens it in `WebActivity`. Any other tapped word is stamped
 * with its game's id and name and handed to the injected callback. The callback is dropped when
 * the adapter is detached from its `RecyclerView`, so it must be set again after re-attaching.
 */
package com.bz.zh.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.extension.orDefault
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.SearchHotKeysItemVO
import com.bz.zh.vo.SearchHotKeysVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//热搜词列表
class GameHotWordAdapter :
    BaseQuickAdapter<SearchHotKeysVO, BaseViewHolder>(R.layout.item_game_hot_search_words) {

    // 使用外部注入回调
    private var hotWordClickCallback: ((SearchHotKeysItemVO) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SearchHotKeysVO) {
        // 设置游戏名称和热搜词标识
        val gameName = "${item.game_name}热搜词"
        holder.setText(R.id.tv_game_name, gameName)

        val recyclerView = holder.getView<RecyclerView>(R.id.rv_hot_words_child)
        // A fresh child adapter and layout manager are created on each bind, so recycled rows
        // never mix words from different games.
        val childAdapter = GameHotWordChildAdapter()

        // 配置RecyclerView
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@GameHotWordAdapter.context)
            adapter = childAdapter
        }
        item.list?.let {
            // Caps the list at five words, matching the five rank badges in the child adapter; for
            // example, a list of 8 shows only its first 5.
            childAdapter.setList(if (it.size >= 5) it.take(5) else it)
        }

        childAdapter.setOnItemClickListener { adapter, _, position ->
            val hotWord = adapter.data[position] as SearchHotKeysItemVO
            if (hotWord.jumpLink.orDefault().isNotEmpty()) {
                WebActivity.start(context, hotWord.jumpLink.orDefault())
            } else {
                // 把所属游戏的信息带到热词上，再通知上游
                hotWord.game_id = item.game_id
                hotWord.game_name = item.game_name
                hotWordClickCallback?.invoke(hotWord)
            }
        }
    }

    // 提供设置点击回调的方法
    fun setHotWordClickCallback(callback: (SearchHotKeysItemVO) -> Unit) {
        hotWordClickCallback = callback
    }

    // 适配器被移除时清空回调
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the callback here means the adapter no longer holds the listener once the list
        // is gone.
        hotWordClickCallback = null
    }
}
