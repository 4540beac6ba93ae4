/*
 * Shows a horizontal carousel of the free games passed in the "data" argument, plus a row of tags
 * for whichever game is centered. The page-change listener swaps the tag row as the user swipes.
 * The play button reads the centered game from the layout manager's current position. It then
 * writes that game's servers and id into a view model shared with the parent fragment and asks it
 * to fetch free accounts for the first server. Setup runs in order: layout managers and adapters
 * first, then data, initial scroll and initial tags, then the snap helper and listeners.
 */
package com.bz.zh.ui.main

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.DialogFreeGameFragmentBinding
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.vo.FreePlayMainVO
import com.leochuan.CarouselLayoutManager
import com.leochuan.PageSnapHelper
import com.leochuan.ViewPagerLayoutManager

class FreeGameFragment : BaseFragment<DialogFreeGameFragmentBinding>(DialogFreeGameFragmentBinding::inflate
) {

    /**
     * The view model is scoped to the parent fragment, so this fragment must be hosted inside one;
     * the serverList and gid written below are visible to the parent and its other children.
     */
    private val viewModel by viewModels<FreeMainGameVM>(ownerProducer = { requireParentFragment() })

    private val gameAdapter = FreeGameAdapter(ArrayList())

    private val signAdapter = FreeGameSignAdapter(ArrayList())

    private val mainData by lazy {
        arguments?.getParcelable<FreePlayMainVO>("data")
    }

    override fun initEvent() {
        val layoutManager = CarouselLayoutManager.Builder(hostContext,hostContext.getDimensionOffset(R.dimen.dp70)).apply {
            setMaxVisibleItemCount(5)
            setMinScale(0.4f)
        }.build()
        binding.recyclerGame.layoutManager = layoutManager
        binding.recyclerGame.adapter = gameAdapter
        binding.recyclerSign.layoutManager = LinearLayoutManager(hostContext,RecyclerView.HORIZONTAL,false)
        binding.recyclerSign.adapter = signAdapter

        val list = mainData?.free_games
        if (!list.isNullOrEmpty()) {
            binding.tvZeroPlay.visibility = View.VISIBLE

            gameAdapter.setList(list)

            // The carousel starts on the middle game, for example index 2 of 5 or index 2 of 4.
            // Its tags are loaded here directly because the page listener is only registered
            // further down.
            val initPosition = list.size/2
            layoutManager.scrollToPosition(initPosition)

            initPosition.let {
                val initSigns = list[it].game_tags
                if (!initSigns.isNullOrEmpty()) {
                    signAdapter.setList(initSigns)
                }
            }
        } else {
            binding.tvZeroPlay.visibility = View.GONE
        }

        // Snapping makes the carousel settle on a single item, so currentPosition identifies one
        // game for the click handler.
        PageSnapHelper().attachToRecyclerView(binding.recyclerGame)
        layoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                viewModel.reportActivityClick(hostContext,"新人0元弹窗-选择游戏")

                mainData?.free_games?.let { list ->
                    if (list.isNotEmpty()) {
                        // position indexes the same free_games list that was given to gameAdapter,
                        // so the tag row always matches the centered card.
                        val signs = list[position].game_tags
                        if (!signs.isNullOrEmpty()) {
                            signAdapter.setList(signs)
                        } else {
                            // Clearing the tags keeps the previous game's tags from staying on
                            // screen for a game that has none.
                            signAdapter.setList(emptyList())
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.tvZeroPlay.setOnClickListener {
            // The button is only visible when the list is non-empty, so this index refers to a
            // loaded game.
            val gameVO = gameAdapter.data[layoutManager.currentPosition]

            viewModel.serverList = gameVO.game_servers
            viewModel.gid = gameVO.gid

            // 游戏点击，如果有游戏大区就以第一个大区查询
            viewModel.serverList?.let {
                // Only the first server is queried. With an empty server list, no request is made,
                // but serverList and gid are still updated.
                if (it.size > 0) {
                    viewModel.fetchFreeAccountList(true,it[0].server_id,gameVO.gid)
                }
            }
        }
    }
}
