/*
 * Lets the user pick a red packet for an order from a paged list and hands the choice back to the
 * caller as a RenterHongBaoVO under result code 1002. Pages come from OrderRPListVM, sent with
 * hao_id, token and the optional zone and envid params. A pull refresh loads page 1, and the
 * adapter's load-more module appends later pages. Tapping a row that becomes checked returns it at
 * once, while the back key and the title bar return whichever row is checked.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.OrderUseableRedPacketAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderRedPacketSelectBinding
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityDoubleArg
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.orDefault
import com.bz.zh.vo.EnvInfoVO
import com.bz.zh.vo.RedPacketVO
import com.bz.zh.vo.RenterHongBaoVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class OrderRedPacketSelectActivity : BaseAppCompatActivity<ActivityOrderRedPacketSelectBinding>(ActivityOrderRedPacketSelectBinding::inflate) {
    val vm: OrderRPListVM by viewModels()
    /**
     * The list the adapter is built on; the page number, the preselection and the returned choice
     * are all read from it.
     */
    private var redPacketList: ArrayList<RedPacketVO> = arrayListOf()
    private var adapter = OrderUseableRedPacketAdapter(redPacketList)
    private val pageSize: Int = 10
    private val redPacketId: String by activityStringArg("redPacketId")
    private val renterHaoId: String by activityStringArg("renterHaoId")
    private val defaultMoney: Double by activityDoubleArg("defaultMoney")
    private val isEnv: Boolean by activityBooleanArg("isEnv")
    /**
     * Read lazily from the "envInfo" extra and null when absent; it is copied into every result
     * bean.
     */
    private val envInfo: EnvInfoVO? by lazy { intent.getSerializableExtra("envInfo") as EnvInfoVO? }
    private val fromDoubleZone: Int by activityIntArg("from_double_zone")
    lateinit var emptyWidget: EmptyWidget

    /**
     * With an empty list no result is set. Otherwise the last checked entry wins, and if none is
     * checked the bean still goes back with redPacket null, count 1 and envInfo.
     */
    private fun returnSelectedRedPacket() {
        if (redPacketList.isEmpty()) return
        var redPacket: RedPacketVO? = null
        redPacketList.forEach {
            if (it.isChecked) redPacket = it
        }
        val data = Intent()
        val bean = RenterHongBaoVO().apply {
            count = 1
            this.redPacket = redPacket
            this.envInfo = this@OrderRedPacketSelectActivity.envInfo
        }
        data.putExtra("data", bean)
        setResult(1002, data)
    }

    private fun loadNextPage() {
        requestApi(false)
    }

    private fun autoRefresh() {
        binding.refreshLayout.setToRefreshDirectly(0L)
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.line_red_packet -> {
                val item = redPacketList[position]
                // The adapter decides the checked state, given defaultMoney; only a row that ends
                // up checked is returned, and the screen then closes.
                this@OrderRedPacketSelectActivity.adapter.selectRedPacket(defaultMoney, position, item)
                if (item.isChecked) {
                    val data = Intent()
                    val bean = RenterHongBaoVO()
                    bean.count = 1
                    bean.redPacket = redPacketList[position]
                    bean.envInfo = envInfo
                    data.putExtra("data", bean)
                    setResult(1002, data)
                    finish()
                }
            }
        }
    }
    private fun requestApi(isRefresh: Boolean) {
        val params: HashMap<String, String> = HashMap<String, String>()
        if (isRefresh) {
            params["page"] = 1.toString()
        } else {
            // Integer division of the loaded count: for example, 20 items with pageSize 10 gives
            // page 3.
            params["page"] = (redPacketList.size / pageSize + 1).toString() + ""
        }
        params["pageSize"] = pageSize.toString() + ""
        params["type"] = "1"
        params["hao_id"] = renterHaoId
        params["token"] = userToken
        if (fromDoubleZone == 1) {
            params["from_double_zone"] = fromDoubleZone.toString()
        }
        if (envInfo != null && isEnv) {
            // envid is sent only when isEnv is true and envInfo exists, and envInfo.id must then
            // be non-null, or this line throws.
            params["envid"] = envInfo!!.id!!
        }
        loadingState.value = true
        // Each request adds a new observer tied to this activity's lifecycle.
        vm.getSelectRedList(params).observe(this) { it ->
            loadingState.value = false
            if (it.isSuccess && it.data?.list != null) {
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                    adapter.setList(it.data?.list)
                } else {
                    adapter.addData(it.data?.list!!)
                }
                // A page with fewer than pageSize items ends paging; a full page of 10 leaves
                // load-more enabled.
                if (it.data?.list?.size.orDefault() < pageSize) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // Checks the first entry whose id matches the redPacketId argument. This runs
                // after every page, so a match that arrives on a later page is still marked.
                if (redPacketId.isNotEmpty()) {
                    for (redPacket in redPacketList) {
                        if (redPacketId == redPacket.id) {
                            redPacket.isChecked = true
                            break
                        }
                    }
                }
                // The empty view is set only after a successful response that leaves the list
                // empty.
                if (redPacketList.size == 0) {
                    adapter.setEmptyView(emptyWidget)
                }
            } else if (isRefresh) {
                binding.refreshLayout.finishRefresh()
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            returnSelectedRedPacket()
            finish()
        }
        binding.refreshLayout.setRefreshListener(object :
            QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                adapter,
                view,
                position
            )
        }
        // Posted so the first automatic refresh starts once the layout is attached, with no delay.
        binding.refreshLayout.post {
            autoRefresh()
        }
    }

    override fun initView() {
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it when needed.
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, binding.redPacketList.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setEmptyData("您还没有可用红包")
        binding.redPacketList.layoutManager = LinearLayoutManager(this)
        binding.redPacketList.adapter = adapter
    }

    /**
     * The back key returns the checked packet before finishing and consumes the event; other keys
     * get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelectedRedPacket()
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
