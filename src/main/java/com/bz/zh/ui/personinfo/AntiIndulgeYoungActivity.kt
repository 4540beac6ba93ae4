/*
 * Shows the youth-mode status screen: on every resume it asks the view model for the user's
 * anti-indulgence settings, fills in the order and recharge restriction rows, and picks the bottom
 * controls from the open status. The click handler later reads back the button label written
 * during that load to decide between closing and opening the mode, so clicks depend on a load
 * having completed. A tap leads to the password screen with an isChangePwd code, to real-name
 * verification, to phone binding or to the protocol page. When the checkbox is unchecked, the
 * agree dialog stands between the tap and opening the mode.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAntiIndulgeYoungBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.bz.zh.vo.AntiIndulgeYoungInfoVO

class AntiIndulgeYoungActivity :
    BaseAppCompatActivity<ActivityAntiIndulgeYoungBinding>(ActivityAntiIndulgeYoungBinding::inflate),
    LazyClickListener {

    /**
     * Phone binding value from the last successful load; when it is null or empty, the
     * change-password tap shows the phone binding dialog instead of going to the password screen.
     */
    private var bindPhone: String? = null
    /**
     * Age from the last successful load; it stays 0 until one arrives, which sends the opening
     * path to the minor warning.
     */
    private var userAge = 0

    private val viewModelLazy: AntiIndulgeYoungVM by viewModels()

    fun getVm(): AntiIndulgeYoungVM {
        return viewModelLazy
    }

    private fun loadData() {
        // The observer clears this flag for every response, successful or not, before looking at
        // the result.
        loadingState.value = true
        getVm().getIndulgeInfo(userToken).observe(this) { response: ApiResponse<AntiIndulgeYoungInfoVO> ->
            loadingState.value = false
            if (response.isSuccess()) {
                val infoVO: AntiIndulgeYoungInfoVO? = response.data
                if (null != infoVO) {
                    bindPhone = infoVO.is_bind_phone
                    userAge = infoVO.user_age
                    binding.tvAntiIndulgeYoung.visibility = View.VISIBLE
                    val orderLayerArr = infoVO.orderLayerArr
                    if (null != orderLayerArr) {
                        binding.llOrder.visibility = View.VISIBLE
                        // Both bounds must be positive or the row is hidden. Values are scaled by
                        // 1000 before formatting as HH:mm, so 3600 is passed as 3600000.
                        if (orderLayerArr.rent_time_day_begin > 0 && orderLayerArr.rent_time_day_end > 0) {
                            val start: String = DateUtil.formatDate(
                                orderLayerArr.rent_time_day_begin * 1000,
                                "HH:mm"
                            )
                            val end: String = DateUtil.formatDate(
                                orderLayerArr.rent_time_day_end * 1000,
                                "HH:mm"
                            )
                            binding.tvOrderDailyTimeRange.text = "每日 $start - $end 将无法进行下单行为"
                        } else {
                            binding.tvOrderDailyTimeRange.visibility = View.GONE
                        }
                        // Zero still shows a row, reading as a zero-hour limit; only a negative
                        // value hides it.
                        if (orderLayerArr.dingdan_hour_holiday >= 0) {
                            binding.tvOrderHourHoliday.text =
                                "节假日每日下单时长不得超过" + orderLayerArr.dingdan_hour_holiday + "小时"
                        } else {
                            binding.tvOrderHourHoliday.visibility = View.GONE
                        }
                        if (orderLayerArr.dingdan_hour_day >= 0) {
                            binding.tvOrderHourDay.text =
                                "非节假日每日下单时长不得超过" + orderLayerArr.dingdan_hour_day + "小时"
                        } else {
                            binding.tvOrderHourDay.visibility = View.GONE
                        }
                    } else {
                        binding.llOrder.visibility = View.GONE
                    }
                    val rechargeLayerArr = infoVO.rechargeLayerArr
                    if (null != rechargeLayerArr) {
                        binding.llRecharge.visibility = View.VISIBLE
                        // Same rule as the order window: a zero or negative bound hides the
                        // recharge time row.
                        if (rechargeLayerArr.start_time > 0 && rechargeLayerArr.end_time > 0) {
                            val start: String = DateUtil.formatDate(
                                rechargeLayerArr.start_time * 1000,
                                "HH:mm"
                            )
                            val end: String = DateUtil.formatDate(
                                rechargeLayerArr.end_time * 1000,
                                "HH:mm"
                            )
                            binding.tvDailyRechargeTimeRange.text = "每日 $start - $end 将无法进行充值行为"
                        } else {
                            binding.tvDailyRechargeTimeRange.visibility = View.GONE
                        }
                        // As with the order limits, 0 is shown and only a negative amount hides
                        // the row.
                        if (rechargeLayerArr.recharge_limit_money_every >= 0) {
                            binding.tvRechargeLimitMoneyEvery.setText("单次充值金额不得超过" + rechargeLayerArr.recharge_limit_money_every.toString() + "元")
                        } else {
                            binding.tvRechargeLimitMoneyEvery.visibility = View.GONE
                        }
                        if (rechargeLayerArr.recharge_limit_money_month >= 0) {
                            binding.tvRechargeLimitMoneyMonth.setText("每月充值金额不得超过" + rechargeLayerArr.recharge_limit_money_month.toString() + "元")
                        } else {
                            binding.tvRechargeLimitMoneyMonth.visibility = View.GONE
                        }
                    } else {
                        binding.llRecharge.visibility = View.GONE
                    }
                    // 0 offers the checkbox and protocol link for opening, and 1 offers password
                    // change for closing. Any other value hides the whole bottom area and leaves
                    // the button label unchanged, so a later tap matches neither label.
                    when (infoVO.young_open_status) {
                        0 -> {
                            binding.llBottom.visibility = View.VISIBLE
                            binding.cbProtocol.visibility = View.VISIBLE
                            binding.tvProtocol.visibility = View.VISIBLE
                            binding.tvChangeOrResetPassword.visibility = View.GONE
                            binding.ivAntiIndulgeYoung.setImageResource(R.drawable.img_anti_indulge_young_close)
                            // Unchecked on every load that reports the closed state, so consent is
                            // asked again after each resume.
                            binding.cbProtocol.isChecked = false
                            binding.tvAntiIndulgeYoung.text = "青少年模式未开启"
                            binding.btnAntiIndulgeYoung.text = "开启青少年模式"
                        }

                        1 -> {
                            binding.llBottom.visibility = View.VISIBLE
                            binding.cbProtocol.visibility = View.GONE
                            binding.tvProtocol.visibility = View.GONE
                            binding.tvChangeOrResetPassword.visibility = View.VISIBLE
                            binding.ivAntiIndulgeYoung.setImageResource(R.drawable.img_anti_indulge_young_open)
                            binding.tvAntiIndulgeYoung.text = "青少年模式已开启"
                            binding.btnAntiIndulgeYoung.text = "关闭青少年模式"
                        }

                        else -> {
                            binding.llBottom.visibility = View.GONE
                            binding.cbProtocol.visibility = View.GONE
                            binding.tvProtocol.visibility = View.GONE
                            binding.tvChangeOrResetPassword.visibility = View.GONE
                        }
                    }
                } else {
                    // A successful response without data is treated as a failure and closes the
                    // screen.
                    showToast("青少年模式配置获取失败")
                    finish()
                }
            } else {
                val message = response.message
                // A failure with no message leaves the screen open with its previous content and
                // shows no toast.
                if (message != null) {
                    showToast(message)
                    finish()
                }
            }
        }
    }

    /**
     * Picks the next screen from the tapped id and the button label set by loadData. The password
     * screen gets isChangePwd 0 for closing, 1 for opening and 2 for changing or resetting.
     */
    private fun handleAntiIndulgeClick(@IdRes id: Int) {
        val intent = Intent(this, AntiIndulgeYoungPasswordActivity::class.java)
        if (id == R.id.btn_anti_indulge_young) {
            // The label stands in for the open status, so this comparison only works after
            // loadData has written one of the two exact strings.
            if (binding.btnAntiIndulgeYoung.text == "关闭青少年模式") {
                intent.putExtra("isChangePwd", 0)
                startActivity(intent)
            } else if (binding.btnAntiIndulgeYoung.text == "开启青少年模式") {
                val verify: Boolean =
                    getUserCache().get("user_verify", false) as Boolean
                if (false == verify) {
                    startActivity(Intent(this, RealNameVerifyActivity::class.java))
                } else if (userAge >= 18) {
                    intent.putExtra("isChangePwd", 1)
                    if (!binding.cbProtocol.isChecked()) {
                        val agreeDialog: AntiIndulgeYoungAgreeDialog =
                            AntiIndulgeYoungAgreeDialog.create()
                        agreeDialog.setAgreeCallback(object : AntiIndulgeYoungAgreeDialog.AgreeCallback {
                            override fun onAgree() {
                                // Ticking the box here means a second tap on this screen goes
                                // straight to the password screen until the next reload unchecks
                                // it.
                                binding.cbProtocol.setChecked(true)
                                startActivity(intent)
                            }
                        })
                        agreeDialog.showDialog(supportFragmentManager)
                    } else {
                        startActivity(intent)
                    }
                } else {
                    showToast("您为未成年用户，正在受到防沉迷限制，不可开启青少年模式")
                }
            }
        } else if (id == R.id.tv_change_or_reset_password) {
            intent.putExtra("isChangePwd", 2)
            // Covers both null and an empty string, so either one counts as no bound phone.
            if (TextUtils.isEmpty(bindPhone)) {
                val dialog: CheckPhoneBindingDialog = CheckPhoneBindingDialog.newInstance()
                dialog.setCallback(object : CheckPhoneBindingDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startActivity(
                            Intent(
                                this@AntiIndulgeYoungActivity,
                                BindPhoneActivity::class.java
                            )
                        )
                    }
                })
                dialog.showDialog(supportFragmentManager)
            } else {
                // With a bound phone, the password screen gets the number and a flag asking for
                // SMS verification.
                intent.putExtra("isNeedPhoneMSM", true)
                intent.putExtra("phoneNumber", bindPhone)
                startActivity(intent)
            }
        }
    }

    private fun openProtocol() {
        WebActivity.start(
            this, getFormattedString(
                this, R.string.user_anti_indulge_young_protocol
            )
        )
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
    }

    override fun onClick(v: View?) {
        // Runs the interface's own onClick first, then reports the click to analytics with an
        // empty label.
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Handles the three clickable ids; any other id, or a null view, does nothing.
     */
    public override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.btn_anti_indulge_young -> {
                handleAntiIndulgeClick(R.id.btn_anti_indulge_young)
            }

            R.id.tv_change_or_reset_password -> {
                handleAntiIndulgeClick(R.id.tv_change_or_reset_password)
            }

            R.id.tv_protocol -> {
                openProtocol()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume refreshes the status after returning from the password,
        // verification or phone binding screens.
        loadData()
    }
}
