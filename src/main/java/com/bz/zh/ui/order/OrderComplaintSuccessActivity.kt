/*
 * Shows one of two screens, chosen by the integer recall_type extra. Types 2 and 3 fill a reward
 * panel from the serialized hb_info extra, halve its money for display and start a countdown that
 * closes the screen. Any other type shows an account list that RecallRecommendVM fills. initView
 * picks the mode. initEvent wires the clicks and observes accountListLiveData, which feeds the
 * adapter.
 */
package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderComplaintSuccessBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.orDefault
import com.velraria.util.DateUtil
import com.velraria.util.SpanUtils
import com.velraria.util.StringUtil
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.RecallHBInfoVO
import com.bz.zh.widget.recyclerview.VerticalLineDecoration

class OrderComplaintSuccessActivity : BaseAppCompatActivity<ActivityOrderComplaintSuccessBinding>(ActivityOrderComplaintSuccessBinding::inflate) {

    private val recallType by activityIntArg("recall_type")

    private val viewModel by viewModels<RecallRecommendVM>()

    /**
     * Lazy and nullable, so a missing extra gives null instead of throwing, and the reward panel
     * then stays unfilled.
     */
    private val hbInfo by lazy { intent.getSerializableExtra("hb_info") as RecallHBInfoVO? }

    private val accountList = ArrayList<IndexGameListVO>()
    private val accountAdapter = MainGameAccountListAdapter(accountList)

    override fun initEvent() {
        // The item is read from accountList by adapter position, so the click relies on that list
        // matching what the adapter shows.
        accountAdapter.setOnItemChildClickListener { _, view, position ->
            val item = accountList[position]
            if (view.id == R.id.ll_root) {
                AccountDetailDialog.newInstance(item.id, pageSource = "recall_recommend", trackingCode = item.fbdhc2).showDialog(supportFragmentManager)
            }
        }
        binding.finishButton.setOnClickListener {
            finish()
        }
        // This button and doubleRpButton open RecallRecommendActivity with the same recall_type
        // and close this screen.
        binding.showMoreAccountButton.setOnClickListener {
            val intent = Intent(this, RecallRecommendActivity::class.java)
            intent.putExtra("recall_type", recallType)
            startActivity(intent)
            finish()
        }
        binding.doubleRpButton.setOnClickListener {
            val intent = Intent(this, RecallRecommendActivity::class.java)
            intent.putExtra("recall_type", recallType)
            startActivity(intent)
            finish()
        }
        viewModel.accountListLiveData.observe(this) { list ->
            if (list != null) {
                // Only the first two entries are flagged. A one-item list flags just that item,
                // and an empty list flags none.
                list.forEachIndexed { index, vo ->
                    if (index < 2) {
                        vo.isRecallRecommend = true
                    }
                }
                accountAdapter.setList(list)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // If hbInfo is null for type 2 or 3, no visibility is changed and the views keep their
        // layout defaults.
        if (recallType == 2 || recallType == 3) {
            hbInfo?.let { hbInfo ->
                val moneyStringList = StringUtil.splitDecimal((hbInfo.money.div(2)).toString())
                // Each setFontSize follows the append it styles: the sign and the fraction use
                // size 15, and the integer part uses size 30.
                binding.redHalfText.text = SpanUtils().apply {
                    append("¥ ")
                    setFontSize(15, true)
                    append(moneyStringList[0])
                    setFontSize(30, true)
                    append(".${moneyStringList[1]}")
                    setFontSize(15, true)
                    setBold()
                }.create()
                binding.rpTipsText.text = hbInfo.remark.orDefault()
                binding.redPackageTitle.text = hbInfo.name.orDefault()
                binding.redPackageContent.text = hbInfo.tip1.orDefault()
                // outtime is treated as seconds and scaled to milliseconds. A missing value
                // becomes 0, which formats as the epoch.
                binding.redTime.text = "有效期:" + DateUtil.instance.formatMillis(hbInfo.outtime.longOrZero() * 1000, "yyyy.MM.dd HH:mm:ss")
                // remaining_time is converted from seconds to milliseconds, and the screen
                // finishes when the countdown ends.
                binding.countDownWidget.startCountdown(hbInfo.remaining_time.longOrZero() * 1000) {
                    finish()
                }
                binding.recallContainer.visibility = View.VISIBLE
                binding.recyclerViewGame.visibility = View.GONE
                binding.showMoreAccountButton.visibility = View.GONE
            }
        } else {
            binding.recallContainer.visibility = View.GONE
            binding.recyclerViewGame.visibility = View.VISIBLE
            binding.showMoreAccountButton.visibility = View.VISIBLE
            binding.recyclerViewGame.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewGame.adapter = accountAdapter
            binding.recyclerViewGame.addItemDecoration(VerticalLineDecoration(false, getDimensionOffset(R.dimen.dp8)))
            // The result arrives through accountListLiveData, which is observed in initEvent.
            viewModel.requestRecallRecommend(2, recallType)
        }
    }

    override fun applyStatusBar(state: Boolean, dark: Boolean, contentId: Int) {
        // Ignores the state and dark values passed in and always applies true and false.
        super.applyStatusBar(true, false, contentId)
    }
}
