/*
 * Shows the order confirmation flow as a dialog-styled activity. When the view is set up, it binds
 * the order data to two view models and adds the order fragment into the container. When newVm
 * reports a successful order, it opens the pay dialog, and the loading view follows payVm. If the
 * activity is recreated from saved state, it fetches the suspended order and shows it in a dialog.
 * Leaving from the rent detail page at a zero price may first show a reminder, which is limited to
 * a cached number of times per day.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPlaceOrderBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.velraria.util.DateUtil
import com.bz.zh.vo.LocalControlRechargeVO
import com.bz.zh.vo.LocalControlRenterVO
import com.bz.zh.vo.OrderJJHintVO
import com.bz.zh.vo.OrderSuccessVO
import com.bz.zh.vo.ProcessSuspendOrderVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.orhanobut.logger.Logger

/**
 * 确定下单弹窗
 */
class PlaceOrderDialogActivity : BaseAppCompatActivity<DialogPlaceOrderBinding>(DialogPlaceOrderBinding::inflate) {
    /**
     * The three view models belong to this activity. newVm and payVm receive the same local renter
     * and recharge objects in initView.
     */
    private val newVm: PlaceOrderNewVM by viewModels()
    private val payVm: PlaceOrderPayVM by viewModels()
    private val suspendVm: PlaceOrderSuspendVM by viewModels()
    private val orderId: String by activityStringArg("orderId")
    private val pageFrom: String by activityStringArg("pageFrom")
    private val freePlayId: String by activityStringArg("freePlayId")
    /**
     * This is read lazily from the intent as a Serializable. initView dereferences it with !!, so
     * the caller must supply it.
     */
    private val renterDetailVO by lazy { intent.getSerializableExtra("renterDetailVO") as RenterDetailVO? }
    private val fromDoubleZone by activityIntArg("from_double_zone")
    private val freeTicketHour by activityIntArg("free_ticket_hour")
    private val hifoTrk: String by activityStringArg("_HIFO_TRK_")
    private val isRecommend: Int by activityIntArg("is_recommend")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //进入挂起订单弹窗
        if (null != savedInstanceState) {
            Logger.d("确认下单页回收重建")
            suspendVm.suspendOrderLiveData.observe(this) { showSuspendOrderDialog(it) }
            suspendVm.getSuspendOrder()
        }
    }

    override fun onResume() {
        super.onResume()
        // On every resume, payVm gets this activity so it can continue its automatic skip step.
        payVm.resumePlaceOrderAutoSkip(this)
    }

    override fun initEvent() {
        payVm.loadingLiveData.observe(this) { showLoading(it) }
        newVm.orderSuccess.observe(this) { showPayFragment(it) }
    }

    /**
     * 显示挂起订单弹窗
     */
    private fun showSuspendOrderDialog(vo: ProcessSuspendOrderVO) {
        val fragment: BaseDialogFragment<*> = ProcessSuspendOrderDialog.newInstance(vo)
        fragment.showDialog(supportFragmentManager)
    }

    override fun initView() {
        binding.titleBar.setOnLeftClickListener { finish() }
        //绑定数据
        val vo = LocalControlRenterVO()
        val rechargeVO = LocalControlRechargeVO()
        // Both view models receive the same vo and rechargeVO instances.
        newVm.bindOrderWithFreePlay(orderId, pageFrom, hifoTrk, isRecommend, renterDetailVO!!, vo, rechargeVO, freePlayId, fromDoubleZone, freeTicketHour)
        payVm.bindOrder(orderId, pageFrom, renterDetailVO!!, vo, rechargeVO)
        supportFragmentManager.commit {
            add(R.id.fcv_order_container, PlaceOrderFragment::class.java, null)
        }
    }

    private fun showLoading(b: Boolean?) {
        binding.loadingView.visibility = if (b == true) View.VISIBLE else View.GONE
    }

    private fun showPayFragment(vo: OrderSuccessVO?) {
        val fragment: BaseDialogFragment<*> = PlaceOrderPayFragment.newInstance()
        fragment.showDialog(supportFragmentManager)
    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO(
            "租号玩-确认订单",
            "租号玩-确认订单"
        )
    }

    override fun finish() {
        // The reminder is only possible when leaving from the rent detail page with tempFactMoney
        // exactly 0.0. Every other case closes at once.
        if (pageFrom != "rent_detail_page" || newVm.localControlRenterVO.tempFactMoney != 0.0) {
            super.finish()
            return
        }
        // Without a cached hint object, the activity closes without a reminder.
        val vo = getAppCache().getParcelable("app_order_jj_hint_vo", OrderJJHintVO::class.java) ?: run {
            super.finish()
            return
        }
        //与上次为同一天且提示次数未达上限时弹窗提示并计数+1，否则直接关闭
        if (!DateUtil.isSameDay(vo.timestamp, System.currentTimeMillis())) {
            vo.index = 0
            super.finish()
        } else if (vo.index.intOrDefault() < vo.count) {
            // The activity stays open here. Only the left button calls super.finish(), and the
            // right button just dismisses the dialog.
            CommonTipBtn2Dialog.create().run {
                val content = "该账号优惠价格即将要上涨，可尽快下单哦"
                setContent(content)
                setLeftButton("残忍拒绝") {
                    it.dismissWithoutStateLoss()
                    super.finish()
                }
                setRightButton("继续租用") {
                    it.dismissWithoutStateLoss()
                }
                showDialog(supportFragmentManager)
            }
            // A null index stays null, because let skips the increment.
            vo.index = vo.index?.let { it.intOrDefault() + 1 }
        } else {
            super.finish()
        }
        // Every path that got past the cache read stamps the current time and saves the object,
        // including the reset path.
        vo.timestamp = System.currentTimeMillis();
        getAppCache().put("app_order_jj_hint_vo", vo);
    }

}
