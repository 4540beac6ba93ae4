/*
 * Shows a paged list of recommended game accounts for a recall entry, optionally headed by a timed
 * red-package banner. initView asks RecallRecommendVM for page 1, and each load-more raises the
 * model's shared page counter before requesting again. The model's two LiveData streams drive the
 * list and the header, which switches between a red-package look and a featured look. Collapsing
 * the app bar fades the title bar toward white and swaps between light and dark title and status
 * icons.
 */
package com.bz.zh.ui.order

import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityFeaturedAccountBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.applyStatusBarTopPadding
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.bz.zh.widget.statusbar.StatusBarCompat
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class RecallRecommendActivity :
    BaseAppCompatActivity<ActivityFeaturedAccountBinding>(ActivityFeaturedAccountBinding::inflate) {

    private val accountList = ArrayList<IndexGameListVO>()
    /**
     * The adapter is built on accountList, and the child-click handler looks up positions in this
     * same list.
     */
    private val accountAdapter = MainGameAccountListAdapter(accountList)
    private val viewModel: RecallRecommendVM by viewModels()

    //是否有红包入口
    private var hasRedPackage: Boolean = false

    //回流入口类别
    private val recallType by activityIntArg("recall_type", -1)

    override fun initView() {
        super.initView()
        binding.titleBar.applyStatusBarTopPadding(this)
        binding.titleBar.setOnLeftClickListener { finish() }

        binding.gameRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.gameRecyclerView.adapter = accountAdapter
        binding.gameRecyclerView.addItemDecoration(
            VerticalLineDecoration(
                false,
                getDimensionOffset(
                    this,
                    R.dimen.dp8
                )
            )
        )
        // recallType comes from the "recall_type" extra and defaults to -1, which the model leaves
        // out of the request.
        viewModel.requestRecallRecommend(recallType = recallType)
    }

    override fun initEvent() {
        accountAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page must be raised before the request because the model reads page when it
            // builds the parameters, and the observer below reads it to choose between replacing
            // and appending.
            viewModel.page++
            viewModel.requestRecallRecommend(recallType = recallType)
        }

        viewModel.accountListLiveData.observe(this) { list ->
            list?.forEach {
                // Every item is flagged before display, including items on appended pages.
                it.isRecallRecommend = true
            }
            //显示数据
            if (list != null) {
                // Page 1 replaces the adapter contents and later pages append. A null list changes
                // nothing in the adapter.
                if (viewModel.page == 1) {
                    accountAdapter.setList(list)
                } else {
                    accountAdapter.addData(list)
                }
            }

            val size = list?.size ?: 0

            // A full page of 10, the model's default pagesize, allows another load. A shorter
            // page, or a null list counted as 0, ends paging.
            if (size == 10) {
                accountAdapter.loadMoreModule.loadMoreComplete()
            } else {
                accountAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }

        //监听显示红包信息
        viewModel.redPackageLiveData.observe(this) { info ->
            if (info != null) {
                //显示红包提示文
                hasRedPackage = true
                binding.redPackageDesText.text = info.tip1
                // remaining_time is multiplied by 1000 before it is passed to startCountdown, so
                // 60 becomes 60000. When the countdown ends, the activity finishes.
                binding.countDownWidget.startCountdown(info.remaining_time.longOrZero() * 1000) {
                    //倒计时结束直接关闭页面
                    finish()
                }
                binding.titleBar.setTitle("红包专区")
                //显示"红包"布局
                binding.redPackageInfoLayout.visibility = View.VISIBLE
                binding.headLayout.setBackgroundResource(R.drawable.bg_red_package_head)
                //显示红包弹窗
                DoubleRedPackageDialog.newInstance(info.money).showDialog(supportFragmentManager)
            } else {
                //隐藏红包
                binding.titleBar.setTitle("精选账号")
                binding.redPackageInfoLayout.visibility = View.GONE
                binding.headLayout.setBackgroundResource(R.drawable.bg_featured_account_head)

            }
        }

        accountAdapter.setOnItemChildClickListener { _, view, position ->
            val item = accountList[position]
            if (view.id == R.id.ll_root) { // 点击卡片空白处
                AccountDetailDialog.newInstance(
                    id = item.id,
                    pageSource = "recall_recommend",
                    trackingCode = item.fbdhc2
                ).showDialog(supportFragmentManager)
            }
        }

        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val abs = abs(i)
            val drawable = binding.titleBar
            val colorId: Int = resources.getColor(R.color.color_df_white)
            val alphaF =
                (abs * 1f) / (appBarLayout.totalScrollRange / 2)
            drawable.setBackgroundColor(
                blendAlpha(
                    colorId,
                    abs(alphaF)
                )
            )
            // When the offset equals exactly a quarter of the range, neither branch runs and the
            // bar keeps its previous look.
            if (abs < appBarLayout.totalScrollRange / 4) {
                drawable.titleView.setTextColor(ContextCompat.getColor(this, R.color.color_df_white))
                // The title fades out as the bar collapses toward the quarter mark. For a range of
                // 400, an offset of 25 gives (100 - 25) / 100 = 0.75.
                var alpha: Float =
                    (appBarLayout.totalScrollRange / 4 - abs * 1f) / (appBarLayout.totalScrollRange / 4)
                if (alpha < 60) {
                    alpha = 60f
                }
                drawable.titleView?.alpha = alpha
                drawable.leftView?.alpha = alpha
                drawable.setLeftIcon(R.drawable.bar_icon_back_white)
                StatusBarCompat.clearDarkStatusIcons(this)
            } else if (abs > appBarLayout.totalScrollRange / 4) {
                //titlebar颜色
                drawable.titleView.setTextColor(ContextCompat.getColor(this, R.color.color_df_black))
                //titlebar文字透明度
                var alpha: Float =
                    (abs - appBarLayout.totalScrollRange / 4) * 1f / (appBarLayout.totalScrollRange / 4)
                if (alpha < 60) {
                    alpha = 60f
                }
                drawable.titleView?.alpha = alpha
                //返回按钮的透明度
                drawable.leftView?.alpha = alpha
                //返回按钮的icon
                drawable.setLeftIcon(R.drawable.bar_icon_back_black)
                //状态栏文字颜色
                StatusBarCompat.applyDarkStatusIcons(this)
            }
        })

        binding.titleBar.setOnLeftClickListener { finish() }
    }

    override fun applyStatusBar(isDark: Boolean, isTransparent: Boolean, alpha: Int) {
        // Whatever the caller passes, this always requests dark, non-transparent status bar
        // styling and keeps only the alpha.
        super.applyStatusBar(true, false, alpha)
    }

    /**
     * Scales the source color's alpha by the factor and caps it at 255. The result is always
     * white, whatever RGB the source has. A source alpha of 255 with a factor of 0.5 gives 127.
     */
    private fun blendAlpha(originColor: Int, alpha: Float): Int {
        val originAlpha = (Color.alpha(originColor) * alpha).toInt()
        var trueAlpha = originAlpha
        if (originAlpha > 255) {
            trueAlpha = 255
        }
        return Color.argb(trueAlpha, 255, 255, 255)
    }
}
