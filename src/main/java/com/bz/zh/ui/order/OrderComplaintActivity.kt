/*
 * Shows a complaint entry screen for the order passed in the intent: a header with its tips, icon,
 * title, hourly price and limit message, then a list of complaint categories. A tapped category
 * goes through handleComplaintItem, which may show an assistance warning, then checkFAQComplaint,
 * which may show an FAQ dialog, before openComplaintDetail starts the detail screen. The screen
 * also closes itself when the recall-detail state event reports -100 or -200.
 */
package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.ComplaintAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderComplaintBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.textOrDefault
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.SpanUtils
import com.bz.zh.vo.OrderTsLevel1VO
import com.bz.zh.vo.OrderTsLevel2VO
import com.bz.zh.vo.OrderVO
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderComplaintActivity :
    BaseAppCompatActivity<ActivityOrderComplaintBinding>(ActivityOrderComplaintBinding::inflate) {

    val vm: OrderRecallVM by viewModels()

    /**
     * Null when the intent carries no "order" extra; later reads use safe calls, and the category
     * list is then not set up.
     */
    private val order: OrderVO? by lazy { intent.getSerializableExtra("order") as OrderVO? }

    var tsList: ArrayList<OrderTsLevel1VO>? = null

    /**
     * 检查是否需要展示 FAQ 投诉弹窗
     */
    private fun checkFAQComplaint(vo: OrderTsLevel2VO) {
        // The FAQ dialog appears only when the item has FAQ content; otherwise the detail screen
        // opens directly.
        if (vo.tsFAQ?.content.textOrDefault().isNotEmpty()) {
            val faqComplaintDialog = FAQComplaintDialog.newInstance(vo)
            // Choosing to complain from the FAQ dialog goes on to the detail screen, while
            // cancelling closes this whole screen, not just the dialog.
            faqComplaintDialog.setCallbacks(
                complaintCallBack = { openComplaintDetail(vo) },
                cancelCallBack = { finish() }
            )
            faqComplaintDialog.showDialog(supportFragmentManager)
        } else {
            openComplaintDetail(vo)
        }
    }

    override fun applyStatusBar(darkIcons: Boolean, translucent: Boolean, colorRes: Int) {
        // The passed arguments are ignored, so this screen always gets a translucent status bar
        // with non-dark icons and a fixed color.
        super.applyStatusBar(statusBarTrans = true, darkStatusIcon = false, color = getColorValue(this, R.color.color_df_f4f6f9))
    }

    override fun initView() {
        // tsList must be set before renderUI, which builds the category list from it.
        tsList = order?.tsTypeList
        renderUI()
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.titleBar.setOnRightClickListener {
            startActivity(Intent(this,CustomerServiceActivity::class.java))
        }
        // Only -100 or -200 close the screen; other state values are ignored, and the subscription
        // follows this activity's lifecycle.
        LiveEventBus.get("order_recall_detail_state", Int::class.java).observe(this) {
            if (it == -100 || it == -200) {
                finish()
            }
        }
    }

    private fun handleComplaintItem(vo: OrderTsLevel2VO) {
        // Items "18" and "29" get an extra step: with helper button flag 1 a warning offers owner
        // assistance first, and without it they skip the FAQ check and open the detail directly.
        when (vo.itemValue) {
            "18", "29" -> {
                if (order?.helperInfo?.helperBtn.intOrDefault() == 1) {
                    CommonTipBtn2Dialog.create().apply {
                        setContent("频繁撤单将会影响您的租号信用，如您租用的账号有问题，建议您先进行号主协助，协助期间不计入您的订单时长。")
                        // Continuing dismisses the warning and falls through to the FAQ check, so
                        // a second dialog may follow.
                        setLeftButton("继续投诉") {
                            it.dismissWithoutStateLoss()
                            checkFAQComplaint(vo)
                        }
                        // Asking for assistance only closes this screen; nothing is requested
                        // here.
                        setRightButton("申请协助") {
                            it.dismissWithoutStateLoss()
                            finish()
                        }
                    }.showDialog(supportFragmentManager)
                } else {
                    openComplaintDetail(vo)
                }
            }

            else -> checkFAQComplaint(vo)
        }
    }

    private fun openComplaintDetail(vo: OrderTsLevel2VO) {
        Intent(this, OrderComplaintDetailActivity::class.java).also {
            // The detail screen receives both the chosen category and the whole order under these
            // extra keys.
            it.putExtra("orderTsLevel2VO", vo)
            it.putExtra("orderVO", order)
            startActivity(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderUI() {
        // Null or empty tips hide the view instead of showing blank text.
        if(order?.tsTips.isNullOrEmpty()){
            binding.tipText.visibility = View.GONE
        }else{
            binding.tipText.visibility = View.VISIBLE
            binding.tipText.text = order?.tsTips
        }
        binding.gameIcon.loadImage(
            this,
            order?.imgurl,
            8
        )
        binding.gameTitle.text = Html.fromHtml(order?.pn)
        binding.price.text = SpanUtils().apply {
            append("¥")
            // A null pmoney is shown as the text "null".
            append(order?.pmoney.toString())
            setFontSize(18, true)
            setBold()
            append("/时")
            setForegroundColor(getColorValue(this@OrderComplaintActivity, R.color.color_df_order_complaint_price_hint1))
        }.create()
        if(order?.free_fun_msg.isNullOrEmpty()){
            binding.limitMessage.visibility = View.GONE
        }else{
            binding.limitMessage.visibility = View.VISIBLE
            binding.limitMessage.text = order?.free_fun_msg
        }
        // Without a category list no layout manager, divider or adapter is set; calling renderUI
        // again would add a second divider decoration.
        tsList?.let { tsList ->
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(
                VerticalLineDecoration(
                    false,
                    getDimensionOffset(this@OrderComplaintActivity, R.dimen.dp8)
                )
            )

            // Every tapped item is routed to handleComplaintItem.
            val adapter = ComplaintAdapter(tsList) { vo ->
                handleComplaintItem(vo)
            }

            binding.recyclerView.adapter = adapter
        }
    }
}
