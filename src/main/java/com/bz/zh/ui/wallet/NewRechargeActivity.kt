/*
 * Runs the wallet top-up screen, where the user picks a preset amount or types one, chooses the
 * Alipay, Huabei or WeChat row, and starts a payment. Each onResume first calls
 * observeRechargeCheck for pay-method options, the minimum amount and anti-indulgence limits, then
 * initRechargeMoney for presets. The money string holds the chosen amount and is shared by the
 * preset grid, the text field and its focus listener. setRechargeEnabled decides whether the
 * button can be pressed. On a press, anti-indulgence status is checked, then verifyAndRecharge and
 * sometimes a liveness check run, and doRecharge routes the server's response type to a launch
 * path.
 */
package com.bz.zh.ui.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bz.zh.R
import com.bz.zh.adapter.RechargeActivityAdapter
import com.bz.zh.adapter.RechargeMoneyAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityNewRechargeBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.appCache
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isAppFlavor
import com.bz.zh.extension.orEmpty
import com.bz.zh.extension.orZero
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.order.RealNameVerifyModifyDialog
import com.bz.zh.ui.personinfo.AntiIndulgeDetailDialog
import com.bz.zh.ui.personinfo.LivenessActivity
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.ui.personinfo.RealNameVerifyDialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.DeepLinkHandler
import com.bz.zh.util.keyboard.KeyboardUtils
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.LayerLessRechargeLimitVO
import com.bz.zh.vo.ReChargeMoneyItemVO
import com.bz.zh.vo.RechargeActivityVO
import com.bz.zh.vo.RechargeAntiIndulgeVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.DecimalInputFilter
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.bz.zh.wxapi.WXPayEntryActivity
import com.bz.zh.wxapi.WxPayLauncher
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewRechargeActivity : BaseAppCompatActivity<ActivityNewRechargeBinding>(ActivityNewRechargeBinding::inflate), LazyClickListener {

    /**
     * Selected pay row: 0 for Alipay (the default), 1 for WeChat, 2 for Huabei, as set in
     * onLazyClick.
     */
    private var payType = 0
    private val rechargeVm: NewRechargeVM by viewModels()
    private val alipayMarketVm: AlipayMarketTextVM by viewModels()
    /**
     * Limit block from the check response, shown in moneyLimitText and passed to
     * checkRechargeMoney; it stays null until a response carries one.
     */
    private var rechargeLimit: LayerLessRechargeLimitVO? = null
    /**
     * Null until observeRechargeCheck succeeds with an antiIndulge block; while null, pressing
     * recharge only shows an error toast.
     */
    var antiIndulge: RechargeAntiIndulgeVO? = null
    private var payResultReceiver: BroadcastReceiver? = null
    /**
     * Starts at 0.0, so before the check response arrives any typed non-negative number enables
     * the button. A response without min_money sets it to null. After that, typing always disables
     * the button, because the !! throws inside the caught block, and verifyAndRecharge refuses to
     * continue.
     */
    private var minMoney: Double? = 0.0
    /**
     * need_face_verify from the check response, forwarded to the real-name dialogs and activity;
     * it is empty until then.
     */
    private var needFaceVerify: String = ""

    /**
     * Built-in presets shown before the server list arrives. The second entry, "10", is the
     * preselected one that initView reads into money.
     */
    private var moneyItems: MutableList<ReChargeMoneyItemVO> = mutableListOf(
        ReChargeMoneyItemVO("5", "0", "", false),
        ReChargeMoneyItemVO("10", "0", "", true),
        ReChargeMoneyItemVO("15", "0", "", false),
        ReChargeMoneyItemVO("20", "0", "", false),
        ReChargeMoneyItemVO("30", "0", "", false),
        ReChargeMoneyItemVO("50", "0", "", false),
    )
    private var moneyAdapter: RechargeMoneyAdapter? = null


    private var activityItems: MutableList<RechargeActivityVO> = mutableListOf()
    private var activityAdapter: RechargeActivityAdapter? = null


    /**
     * Amount string sent with the order. Preset clicks, typing and focus changes all overwrite it,
     * and an empty value makes the recharge button refuse.
     */
    private var money: String = ""

    /**
     * 检查默认充值金额
     */
    private fun initRechargeMoney() {
        // A typed amount survives onResume: it is kept, the button is enabled, and the preset
        // request is skipped.
        if (binding.amountInput.text?.isNotEmpty() == true) {
            money = binding.amountInput.text.toString()
            setRechargeEnabled(true)
        } else {
            // A successful response with default_money replaces the grid; a missing default_money
            // or a failed request disables the button.
            rechargeVm.requestRechargeMoney(userToken).observe(this) {
                if (it.isSuccess()) {
                    it.data?.default_money?.let { defaultItems ->
                        moneyAdapter?.setList(defaultItems)
                        // Preselects the second entry of moneyItems, matching the built-in
                        // default; at least two entries are needed to index it.
                        if (moneyItems.size >= 2) {
                            moneyItems[1].isSelect = true
                            money = moneyItems[1].pay_money
                            setRechargeEnabled(true)
                        }
                    } ?: setRechargeEnabled(false)

                    // Activity rules only replace the horizontal list when non-empty, so an empty
                    // actRule leaves the previous list shown.
                    it.data?.actRule?.let { lists ->
                        if (lists.isNotEmpty()) {
                            activityAdapter?.setList(lists)
                        }
                    }
                } else {
                    setRechargeEnabled(false)
                }
            }
        }
    }

    /**
     * 设置充值按钮是否可用,按钮文本颜色和透明度
     */
    private fun setRechargeEnabled(enabled: Boolean) {
        // Only the zhwyy flavor recolours the text. There, disabled means 0.2 alpha with white
        // text; other flavors use 0.5 alpha and keep the text colour.
        if (enabled) {
            binding.rechargeButton.alpha = 1f
            binding.rechargeButton.isEnabled = true
            if ("zhwyy".isAppFlavor()) {
                binding.rechargeButton.setTextColor(getColorValue(this, R.color.color_df_theme_text))
            }
        } else {
            binding.rechargeButton.isEnabled = false
            if ("zhwyy".isAppFlavor()) {
                binding.rechargeButton.alpha = 0.2f
                binding.rechargeButton.setTextColor(getColorValue(this, R.color.color_df_white))
            } else {
                binding.rechargeButton.alpha = 0.5f
            }
        }
    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("示例平台-充值", "示例平台-充值")
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        // Closes the screen when the WeChat pay success broadcast arrives. It is registered here
        // and unregistered in onDestroy.
        payResultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //接受微信的支付结果广播
                if (intent.action == WXPayEntryActivity.WXPAYSUCCESS) {
                    finish()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(WXPayEntryActivity.WXPAYSUCCESS)
        // Only this app's own broadcast reaches it: not exported, and below Android 13 behind a
        // signature permission.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(payResultReceiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)

        //重试充值
        LiveEventBus.get("retry_rechrrge", String::class.java).observe(this) {
            // Any retry event reruns doRecharge with the current money and payType. This goes
            // straight to the order request, without verifyAndRecharge's amount and liveness
            // steps.
            doRecharge()
        }

        binding.amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // money takes the trimmed text before parsing, so unparsable text still lands in
                // money while the button is disabled. Example: with a minimum of 1.0, "0.5"
                // disables, "12.5" enables, and clearing the field throws NumberFormatException
                // and disables.
                try {
                    val moneyInput = s.toString().trim()
                    money = moneyInput
                    val amount = moneyInput.toDouble()
                    setRechargeEnabled(amount >= minMoney!!)
                } catch (e: Exception) {
                    setRechargeEnabled(false)
                }
            }
        })
        // Focusing the field drops any preset choice and empties money until something is typed.
        // Losing focus wipes the field, which runs afterTextChanged with empty text.
        binding.amountInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                moneyAdapter?.clearSelection()
                setRechargeEnabled(false)
                money = ""
            } else {
                binding.amountInput.setText("")
            }
        }
        // Only attaches if initView has already built moneyAdapter; with a null adapter nothing is
        // registered. clearFocus fires the focus listener, which clears the text and money, so
        // money and the enabled state must be set after it.
        moneyAdapter?.setOnItemClickListener { adapter, view, position ->
            binding.amountInput.clearFocus()
            KeyboardUtils.hideKeyboard(view)
            moneyAdapter?.setSelectedPosition(position)
            // The amount is read from moneyItems at the clicked index, so this list has to match
            // what the adapter displays.
            money = moneyItems[position].pay_money
            setRechargeEnabled(true)
        }
        //线上获取最新支付宝营销信息
        alipayMarketVm.marketText.observe(this) {
            // Market text arriving later replaces whatever aliPayRemindText observeRechargeCheck
            // put into alipayRate.
            binding.payWay.alipayRate.text = it
        }
    }

    override fun initView() {
        // Presets sit in a three-column grid with 12dp gaps, so the six built-in amounts fill two
        // rows.
        binding.rechargeList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.activityList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rechargeList.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(this, 12f), false))
        binding.rechargeList.setHasFixedSize(true)
        moneyAdapter = RechargeMoneyAdapter(moneyItems)
        binding.rechargeList.adapter = moneyAdapter
        activityAdapter = RechargeActivityAdapter(activityItems)
        binding.activityList.adapter = activityAdapter
        binding.amountInput.filters = arrayOf<InputFilter>(DecimalInputFilter(7, 2))
        // Seeds money from the preselected item, "10" with the built-in list; the !! requires
        // exactly one item to be marked selected.
        money = moneyItems.firstOrNull { it.isSelect }!!.pay_money
    }

    /**
     * 充值前接口验证：支付方式提示、最小充值金额、防沉迷限制
     */
    private fun observeRechargeCheck() {
        // Runs on every onResume. A pay method whose type is 0 has its layout hidden. Otherwise
        // its remind and tip texts are shown only when non-empty, and blank texts leave the views
        // as they were.
        rechargeVm.requestRechargeCheck(userToken, "208").observe(this) {
            if (it.isSuccess()) {
                val data = it.data
                needFaceVerify = data?.need_face_verify.orEmpty()

                //支付宝充值选项提示
                val alipayType = data?.alipayType.orZero()
                if (alipayType == 0) {
                    binding.payWay.alipayLayout.visibility = View.GONE
                } else {
                    val aliRemindText = data?.aliPayRemindText.orEmpty()
                    if (aliRemindText.isNotEmpty()) {
                        binding.payWay.alipayRate.visibility = View.VISIBLE
                        binding.payWay.alipayRate.text = aliRemindText
                    }
                    val aliTipText = data?.alipayText.orEmpty()
                    if (aliTipText.isNotEmpty()) {
                        binding.payWay.alipaySubtitle.visibility = View.VISIBLE
                        binding.payWay.alipaySubtitle.text = aliTipText
                    }

                    //支付宝营销开关
                    if (data?.aliMarketFlag.orZero() == 1) {
                        // When aliMarketFlag is 1, this fetches market text whose observer in
                        // initEvent then overwrites alipayRate.
                        alipayMarketVm.getAliPayMarketText("208")
                    }
                }
                //花呗充值选项提示
                val huabeiType = data?.huabeiType.orZero()
                if (huabeiType == 0) {
                    binding.payWay.huabeiLayout.visibility = View.GONE
                } else {
                    val huabeiRemindText = data?.huaBeiRemindText.orEmpty()
                    if (huabeiRemindText.isNotEmpty()) {
                        with(binding.payWay.huabeiRate) {
                            visibility = View.VISIBLE
                            text = huabeiRemindText
                        }
                    }
                    val huabeiTipText = data?.huabeiText.orEmpty()
                    if (huabeiTipText.isNotEmpty()) {
                        with(binding.payWay.huabeiSubtitle) {
                            visibility = View.VISIBLE
                            text = huabeiTipText
                        }
                    }
                }
                //微信充值选项提示
                val wxType = data?.wxpayType.orZero()
                if (wxType == 0) {
                    binding.payWay.weixinLayout.visibility = View.GONE
                } else {
                    val wxPayRemindText = data?.wxPayRemindText.orEmpty()
                    if (wxPayRemindText.isNotEmpty()) {
                        with(binding.payWay.weixinRate) {
                            visibility = View.VISIBLE
                            text = wxPayRemindText
                        }
                    }
                    val wxPayText = data?.wxPayText.orEmpty()
                    if (wxPayText.isNotEmpty()) {
                        with(binding.payWay.weixinSubtitle) {
                            visibility = View.VISIBLE
                            text = wxPayText
                        }
                    }
                }

                // Stores min_money even when null, which disables typing and blocks
                // verifyAndRecharge. Only a present value updates the hint; for example, 1.0 shows
                // a minimum of 1.0 yuan.
                minMoney = data?.min_money
                data?.min_money?.let { binding.amountInput.hint = "充值金额最小为${it}元" }

                //UI 支付方式
                val aliUserActiveType = data?.aliUserActiveType.orZero()
                // aliUserActiveType decides whether the extra pay methods are expanded or
                // collapsed behind a link, and whether the banner may show.
                updatePayTypeViews(aliUserActiveType)

                //防沉迷限制
                data?.antiIndulge?.let { antiIndu ->
                    antiIndulge = antiIndu
                    antiIndu.rechargeMoneyLimit?.let { rl ->
                        rechargeLimit = rl
                        // Statuses 2 and 3 show the single-payment cap (moneyDay) and the
                        // remaining monthly amount (moneyMonthLess) in orange, and tapping the
                        // line opens the detail dialog. Any other status hides the line.
                        when (rechargeLimit!!.status) {
                            2, 3 -> {
                                binding.moneyLimitText.visibility = View.VISIBLE
                                binding.moneyLimitText.text = Html.fromHtml("单次充值不得超过<font color=\"#ff704d\">${rl.moneyDay}</font>元，本月剩余充值额度<font color=\"#ff704d\">${rl.moneyMonthLess}</font>元")
                                binding.moneyLimitText.setOnClickListener {
                                    AntiIndulgeDetailDialog.newInstance().showDialog(this.supportFragmentManager)
                                }
                            }

                            else -> {
                                binding.moneyLimitText.visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                // On failure only a toast appears; antiIndulge and minMoney keep their earlier
                // values, or stay at their initial values on first load.
                showToast(it?.message)
            }
        }
    }

    /**
     * Value 1 expands the extra methods and, only when the cache has the banner key, shows the
     * banner if the stored AdsDataVO loads and hides it if not. Without the key, the banner's
     * visibility is left alone. Value 3 collapses the methods behind the tv_pay_more toggle; any
     * other value expands them. Both hide the banner.
     */
    private fun updatePayTypeViews(aliUserActiveType: Int) {
        when (aliUserActiveType) {
            1 -> {
                binding.payWay.payMoreText.visibility = View.GONE
                binding.payWay.payMoreLayout.visibility = View.VISIBLE
                val key = "app_ali_market_banner"
                if (appCache.containsKey("app_ali_market_banner")) {
                    val ads: AdsDataVO? = appCache.getObject(key, AdsDataVO::class.java)
                    if (ads != null) {
                        binding.banner.visibility = View.VISIBLE
                        Glide.with(this).load(ads.img_path).transition(DrawableTransitionOptions.withCrossFade()).into(binding.banner)
                        binding.banner.setOnClickListener {
                            // Opens the ad's url through DeepLinkHandler and records the click for
                            // tracking.
                            DeepLinkHandler.openUrl(this, ads.url)
                            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    } else {
                        binding.banner.visibility = View.GONE
                    }
                }
            }

            3 -> {
                binding.payWay.payMoreText.visibility = View.VISIBLE
                binding.payWay.payMoreLayout.visibility = View.GONE
                binding.banner.visibility = View.GONE
            }

            else -> {
                binding.payWay.payMoreText.visibility = View.GONE
                binding.payWay.payMoreLayout.visibility = View.VISIBLE
                binding.banner.visibility = View.GONE
            }
        }
    }

    /**
     *  充值：先校验充值金额；大额充值先检测是否需要活体识别，否则直接充值.
     */
    private fun verifyAndRecharge() {
        //充值限制
        val min = minMoney ?: run {
            // A null minimum means no check response supplied one, so no order is sent.
            showToast("充值信息获取有误，请稍后再试")
            return
        }
        // checkRechargeMoney judges money against the minimum and rechargeLimit; on false the flow
        // stops here.
        if (!rechargeVm.checkRechargeMoney(money, min, rechargeLimit)) {
            return
        }

        //app后台配置的大额充值校验金额，为0.0时不校验
        val moneyLarge = userCache.getValue("user_pay_large_switch", 0.0) as Double
        // Example: with a cached threshold of 500.0, "600" goes through checkLivenessNeeded and
        // "100" goes straight to doRecharge. A threshold of 0.0 sends every amount straight on.
        if (moneyLarge != 0.0 && money.toDouble() >= moneyLarge) {
            // 大额充值：先检测是否需要活体识别
            checkLivenessNeeded()
        } else {
            doRecharge()
        }
    }

    /**
     * Registered as a property so it exists before the activity starts, as the Activity Result API
     * requires. Only result code 1001 continues to doRecharge; any other result ends the attempt.
     */
    private val livenessLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 1001) doRecharge()
        }

    /**
     * 发起充值
     */
    private fun doRecharge() {
        // Loading stays on across the IO request and, on the native Alipay path, until payV2
        // returns, because payByAliNative suspends inside this coroutine.
        lifecycleScope.launch(Dispatchers.Main) {
            loadingState.value = true
            val param = hashMapOf<String, Any>(
                "token" to userToken,
                "money" to money,
                "pay_source" to "208",
                "type" to when (payType) {
                    // Alipay (0) and Huabei (2) share order type "2"; WeChat (1) sends "4".
                    0, 2 -> "2"
                    1    -> "4"
                    else -> ""
                }
            )
            val response = withContext(Dispatchers.IO) {
                rechargeVm.requestRechargePay(param)
            }
            // Failure clears loading and returns. Every other path falls through to the final line
            // that clears it.
            if (!response.isSuccess()) {
                loadingState.value = false
                showToast(response.message)
                return@launch
            }
            val responseVO = response.data
            // Within each pay family the response type picks the launch route. A type that family
            // does not handle, or a null body, ends in a toast naming the type.
            if (payType == 1) {
                when (responseVO?.type) {
                    101 -> {//二维码支付
                        val intent = Intent(this@NewRechargeActivity, PayQrcodeActivity::class.java)
                        intent.putExtra("trade_no", responseVO.trade_no)
                        intent.putExtra("paytype", 4)
                        // Both QR routes hand trade_no and the payload to PayQrcodeActivity;
                        // paytype is 4 here and 2 on the Alipay side.
                        intent.putExtra("code", responseVO.data.toString())
                        startActivity(intent)
                    }

                    103 -> {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Type 103 on the WeChat side opens data as a URL in whatever app
                            // resolves it; parse or start errors are only logged.
                            val uri: Uri = Uri.parse(responseVO.data.toString())
                            intent.setData(uri)
                            //验证是否安装了浏览器,减少程序崩溃
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            } else {
                                showToast("请安装浏览器,再发起支付，或使用支付宝支付")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    104 -> {
                        // Types 104 and 10502 skip the launch when data is null, while 10501
                        // passes data.toString() even then.
                        responseVO.data?.let { WxPayLauncher.instance.payWeChat(this@NewRechargeActivity, it) }
                    }

                    10502 -> {
                        responseVO.data?.let { WxPayLauncher.instance.launchMiniProgram(this@NewRechargeActivity, it) }
                    }

                    10501 -> {
                        WxPayLauncher.instance.payUnionPay(this@NewRechargeActivity, responseVO.data.toString())
                    }

                    else -> {
                        showToast("支付方式错误,微信暂不支持:${responseVO?.type}")
                    }
                }
            } else if (payType == 2 || payType == 0) {//支付宝和花呗
                when (responseVO?.type) {
                    // The native Alipay route waits here for the SDK result before loading is
                    // cleared.
                    103 -> payByAliNative(responseVO.data.toString())
                    101 -> {//二维码支付
                        val intent = Intent(this@NewRechargeActivity, PayQrcodeActivity::class.java)
                        intent.putExtra("trade_no", responseVO.trade_no)
                        intent.putExtra("paytype", 2)
                        intent.putExtra("code", responseVO.data.toString())
                        startActivity(intent)
                    }

                    else -> {
                        showToast("支付方式错误,支付宝暂不支持:${responseVO?.type}")
                    }
                }
            } else {
                showToast("支付方式错误，未知支付类型:${responseVO?.type}")
            }
            loadingState.value = false
        }
    }

    //支付宝原生支付
    private suspend fun payByAliNative(data: String) {
        // payV2 blocks until the payment flow finishes, so it runs on IO; a null result counts as
        // a failure.
        val result = withContext(Dispatchers.IO) { PayTask(this@NewRechargeActivity).payV2(data, true) }
        if (result == null) {
            openRechargeResult(0, "支付失败")
            return
        }
        // resultStatus picks the result screen's status: "9000" gives 1, "6001" gives -2, and
        // "6002" or any other code gives 0. "8000" only toasts and opens no screen.
        when (result["resultStatus"]) {
            "6001" -> openRechargeResult(-2, "支付取消")
            "6002" -> openRechargeResult(0, "支付失败")
            "9000" -> openRechargeResult(1, "支付成功")
            "8000" -> showToast("支付处理中..")
            else   -> openRechargeResult(0, "支付失败")
        }
    }

    private fun openRechargeResult(status: Int, msg: String) {
        // Only a success reports the amount, using money as it stands when the result arrives.
        if (status == 1) rechargeVm.reportPayment(money)
        val intent = Intent(this@NewRechargeActivity, RechargeStateActivity::class.java)
        intent.putExtra("status", status)
        intent.putExtra("msg", msg)
        startActivity(intent)
    }

    private fun checkLivenessNeeded() {
        // Loading is switched on before the launch and off once the response returns, before the
        // status branch runs.
        loadingState.value = true
        lifecycleScope.launch(Dispatchers.Main) {
            val map = HashMap<String, String>()
            map["token"] = userToken
            map["type"] = "0"
            map["amount"] = money
            map["hid"] = "0"
            val response = withContext(Dispatchers.IO) {
                rechargeVm.isNeedLivenessCheck(map)
            }
            loadingState.value = false
            when (response.status) { //0 不需要识别, 1 需要识别, 2 提示信息, 3 去实名
                // Status 0 goes straight to doRecharge; any status outside 0 to 3 does nothing.
                0 -> doRecharge()

                1  -> {//需要识别
                    // verify_id comes from the response data cast to a string map. The result
                    // comes back through livenessLauncher, which continues only on 1001.
                    val data = response.data as Map<String, String>?
                    livenessLauncher.launch(
                        Intent(this@NewRechargeActivity, LivenessActivity::class.java).apply {
                            putExtra("verify_id", data?.get("verify_id"))
                            putExtra("userName", userCache.getValue("user_real_name", "") as String)
                            putExtra("pay_large", "1")
                        }
                    )
                }

                2  -> showToast(response.message)

                // Sends the user to real-name verification with event 3; the payment is not
                // resumed from here.
                3  -> startActivity(Intent(this@NewRechargeActivity, RealNameVerifyActivity::class.java).apply {
                    putExtra("event", 3)
                })
            }
        }
    }

    override fun applyStatusBar(lightStatusBar: Boolean, fullScreen: Boolean, color: Int) {
        // Ignores the passed arguments and always hands false, true and color_df_f6f6f6 to the
        // base implementation.
        super.applyStatusBar(false, true, getColorValue(this, R.color.color_df_f6f6f6))
    }

    override fun onClick(v: View?) {
        // Keeps LazyClickListener's default handling, then logs the click for tracking.
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        // The receiver is null when initEvent never created it, and then nothing is unregistered.
        payResultReceiver?.let { unregisterReceiver(payResultReceiver) }
        super.onDestroy()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_feedback -> {
                startActivity(Intent(this@NewRechargeActivity, CustomerServiceActivity::class.java))
            }

            // Each pay row sets payType, checks its own radio icon and unchecks the other two.
            R.id.rv_wx -> {
                payType = 1
                binding.payWay.weixinRadio.setImageResource(R.drawable.icon_checked)
                binding.payWay.alipayRadio.setImageResource(R.drawable.icon_unchecked)
                binding.payWay.huabeiRadio.setImageResource(R.drawable.icon_unchecked)
            }

            R.id.rv_zfb -> {
                payType = 0
                binding.payWay.alipayRadio.setImageResource(R.drawable.icon_checked)
                binding.payWay.weixinRadio.setImageResource(R.drawable.icon_unchecked)
                binding.payWay.huabeiRadio.setImageResource(R.drawable.icon_unchecked)
            }

            R.id.rv_huabei -> {
                payType = 2
                binding.payWay.huabeiRadio.setImageResource(R.drawable.icon_checked)
                binding.payWay.alipayRadio.setImageResource(R.drawable.icon_unchecked)
                binding.payWay.weixinRadio.setImageResource(R.drawable.icon_unchecked)
            }

            R.id.tv_recharge -> {
                // money is empty when no preset is selected and nothing has been typed, for
                // example right after focusing the field.
                if (money.isEmpty()) {
                    showToast("充值金额有误")
                    return
                }
                // The click is tracked before the anti-indulgence checks, so blocked attempts are
                // logged too.
                rechargeVm.trackRechargeClick(money, payType)

                val antiIndu = antiIndulge
                if (antiIndu != null) {
                    // antiIndulge.status picks the path. 1 checks the amount and pays. 20181221
                    // shows the real-name dialog and continues the payment when its back listener
                    // fires. 20181220 shows that dialog without continuing. 20181222 offers the
                    // modify dialog, whose confirm opens real-name verification. Any other status
                    // does nothing.
                    when (antiIndu.status) {
                        1        -> verifyAndRecharge()

                        20181220 -> {
                            //弹窗
                            RealNameVerifyDialog.newInstance(true, event = 3, needFaceVerify = needFaceVerify)
                                .showDialog(supportFragmentManager)
                        }

                        20181221 -> {
                            //弹窗
                            RealNameVerifyDialog.newInstance(false, event = 3, needFaceVerify = needFaceVerify).apply {
                                setOnBackListener {
                                    verifyAndRecharge()
                                }
                            }.showDialog(supportFragmentManager)
                        }

                        20181222 -> {
                            //引导修改实名
                            RealNameVerifyModifyDialog.newInstance(antiIndu.modify_authname.orZero() != 0, antiIndu.message.orEmpty()).apply {
                                setConfirmListener {
                                    this@NewRechargeActivity.startActivity(Intent(this@NewRechargeActivity, RealNameVerifyActivity::class.java).apply {
                                        putExtra("event", 3)
                                        putExtra("needFaceVerify", needFaceVerify)
                                    })
                                }
                            }.showDialog(supportFragmentManager)
                        }
                    }
                } else {
                    // antiIndulge is still null while no check request has succeeded.
                    showToast("充值信息获取有误，请稍后再试")
                }
            }

            R.id.tv_pay_more -> {
                // Toggles the extra pay methods; this link is only visible when aliUserActiveType
                // was 3.
                if (binding.payWay.payMoreLayout.visibility == View.VISIBLE) {
                    binding.payWay.payMoreLayout.visibility = View.GONE
                } else {
                    binding.payWay.payMoreLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs before the preset request on every resume, so limits, minimum and pay
        // options are fetched again after returning from payment or verification screens.
        observeRechargeCheck()
        initRechargeMoney()

        //充值开关关闭时提示并退出
        if (!appCache.getBoolean("app_recharge_switch", true)) {
            val dialog = CommonTipBtn2Dialog.create().apply {
                setContent("充值功能暂停使用，请使用第三方支付。")
                setHideButtons(true)
            }
            dialog.setRightButton("确定") {
                it.dismissWithoutStateLoss()
                finish()
            }
            dialog.showDialog(supportFragmentManager)
        }
    }
}
