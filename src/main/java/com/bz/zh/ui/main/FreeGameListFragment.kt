/*
 * Shows free-play game accounts under a horizontal server filter. It shares FreeMainGameVM with
 * the parent fragment, so the server list, gid, selected game and fetched account lists live in
 * the parent's scope. Tapping a server or the refresh text refetches accounts for the selected
 * server, and the observed gameList then replaces the adapter data. Tapping an account's zero-play
 * button stores it as selectedGame and starts a real-name check; a faceVerifyResult emission opens
 * the liveness screen instead. Both launcher callbacks place the order from selectedGame, so it
 * must be set before either result comes back.
 */
package com.bz.zh.ui.main

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.DialogFreeGameListFragmentBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.orDefault
import com.bz.zh.net.Api
import com.bz.zh.ui.personinfo.LivenessActivity
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.SpanUtils
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.FreePlayGameServerVO
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import kotlinx.coroutines.launch

class FreeGameListFragment : BaseFragment<DialogFreeGameListFragmentBinding>(DialogFreeGameListFragmentBinding::inflate) {

    /**
     * Accounts passed in the "list" argument; if it is absent this is null and the list stays
     * empty until gameList emits.
     */
    private val listArg by lazy { arguments?.getSerializable("list") as ArrayList<IndexGameListVO>? }
    /**
     * Scoped to the parent fragment, so this fragment must be hosted inside one;
     * requireParentFragment throws otherwise.
     */
    private val viewModel by viewModels<FreeMainGameVM>(ownerProducer = { requireParentFragment() })

    private val filterAdapter = FreeGameListFilterAdapter(arrayListOf())
    private val gameAdapter = FreeGameListAdapter(arrayListOf())

    /**
     * Liveness screen result: only result code 1001 places the order, and any other code does
     * nothing.
     */
    private val faceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1001) {
            lifecycleScope.launch {
                // A null selectedGame skips the order silently.
                viewModel.selectedGame?.let { gv ->
                    viewModel.freePlayPlaceOrder(hostContext, gv.id, gv.hifoTrk.orDefault(), gv.freePlayId.orDefault())
                }
            }
        }
    }
    /**
     * Real-name check result: only result code 1000 continues to the order.
     */
    private val nameCheckLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1000) {
            lifecycleScope.launch {
                viewModel.selectedGame?.let { gv ->
                    viewModel.freePlayPlaceOrder(hostContext, gv.id, gv.hifoTrk.orDefault(), gv.freePlayId.orDefault())
                }
            }
        }
    }

    override fun initEvent() {
        binding.apply {
            recyclerFilter.layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerFilter.adapter = filterAdapter

            recyclerList.layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false)
            recyclerList.adapter = gameAdapter

            // Without LinkMovementMethod, the ClickableSpan below would not receive taps.
            tvNewUserZone.movementMethod = LinkMovementMethod.getInstance()
            val sp = SpanUtils().apply {
                append("没有心仪的账号？去")
                // Only this middle segment is coloured and clickable; it reports the click and
                // opens the new-user page built from Api.webHost().
                append("新人专区").setForegroundColor(getColorValue(hostContext, R.color.color_df_f6194f)).setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.reportActivityClick(hostContext, "新人0元弹窗-点击新人专区")
                        WebActivity.start(hostContext, getFormattedString(hostContext, R.string.platform_new_user_zone, Api.webHost()))
                        ThinkingDataAutoTrackHelper.trackViewOnClick(widget, "")
                    }
                })
                append("券后0元起租 >")
            }.create()
            tvNewUserZone.text = sp
            recyclerList.addItemDecoration(VerticalLineDecoration(false, getDimensionOffset(hostContext, R.dimen.dp8)))
        }

        viewModel.faceVerifyResult.observe(viewLifecycleOwner) { startLiveness(it) }
        listArg?.let { gameAdapter.setNewData(it) }
        viewModel.serverList?.let {
            // Preselects the first server by mutating the shared VO, so the flag stays in the view
            // model's list; first() throws if that list is non-null but empty.
            it.first().selectFlag = true
            filterAdapter.setNewData(it)
        }

        viewModel.gameList.observe(viewLifecycleOwner) {
            it?.let {
                gameAdapter.setNewData(it)
            }
        }

        binding.tvRefresh.setOnClickListener { v ->
            viewModel.reportActivityClick(hostContext, "新人0元弹窗-点击换一换")
            // With no selected server, a tap only reports the click and fetches nothing.
            filterAdapter.getSelectedServer()?.let {
                viewModel.fetchFreeAccountList(false, it.server_id, viewModel.gid.orDefault())
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }

        filterAdapter.setOnItemClickListener { adapter, view, position ->
            filterAdapter.selectServer(position)
            val item = adapter.data[position] as FreePlayGameServerVO
            viewModel.fetchFreeAccountList(false, item.server_id, viewModel.gid.orDefault())
        }

        gameAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as IndexGameListVO
            // Only the tv_zero_play child view is handled; clicks on other child views are
            // ignored.
            when (view.id) {
                R.id.tv_zero_play -> {
                    viewModel.reportActivityClick(hostContext, "新人0元弹窗-选择账号")
                    viewModel.selectedGame = item
                    lifecycleScope.launch {
                        // Hands over nameCheckLauncher; the order is then placed in that
                        // launcher's callback, not here.
                        viewModel.freePlayPlaceOrderCheckUserFactName(hostContext, nameCheckLauncher, item.id)
                    }
                }
            }
        }
    }

    private fun startLiveness(data: FaceVerifyVO?) {
        // A null data argument sends a null verify_id and an empty userName; type is always 4.
        faceLauncher.launch(Intent(hostContext, LivenessActivity::class.java).apply {
            putExtra("verify_id", data?.verifyId)
            putExtra("userName", data?.rname.orEmpty())
            putExtra("type", 4)
        })
    }
}
