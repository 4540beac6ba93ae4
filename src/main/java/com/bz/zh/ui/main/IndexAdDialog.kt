/*
 * Shows a full-height dialog for one ad passed in as a parcelable, drawing it in the same view
 * either as a Glide image or as a looping Lottie animation, chosen by img_type. The ad area
 * (clickView) is wired only after the image has loaded or the Lottie branch has started; tapping
 * it opens the ad URL, reports type 3 and dismisses. Tapping closeImage reports type 1, then
 * either dismisses at once or first plays a MotionLayout transition. Every report goes through
 * IndexAdVM.
 */
package com.bz.zh.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogIndexAdBinding
import com.bz.zh.extension.getScreenHeight
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.toIntOrDefault
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.AdsDataVO
import kotlinx.coroutines.launch

class IndexAdDialog : BaseDialogFragment<DialogIndexAdBinding>(DialogIndexAdBinding::inflate) {

    private var ad :AdsDataVO?=null
    private val viewModel: IndexAdVM by viewModels() // 使用 viewModels 自动获取实例

    companion object {
        // Both values go into the fragment arguments rather than fields, so they are still there
        // after the fragment is recreated; onCloseClick later reads pageSource with !!, so a
        // dialog made without this factory crashes there.
        fun newInstance(data:AdsDataVO?,pageSource:String): IndexAdDialog {
            val dialog = IndexAdDialog()
            val args = Bundle()
            args.putParcelable("data", data)
            args.putString("pageSource", pageSource)
            dialog.arguments = args
            return dialog
        }
    }
    override fun initView()  {
        ad = arguments?.getParcelable("data")
        binding.closeImage.setOnClickListener {
            onAdClick(it)
        }
        // 分支判断：img_type为1,显示图片，img_type为2，显示Lottie
         if(ad?.img_type==1&&!ad?.img_path.isNullOrEmpty()){
             Glide.with(this)
                 .load(ad?.img_path)
                 .transition(DrawableTransitionOptions.withCrossFade())
                 .error(R.drawable.img_index_middle_ad)
                 .listener(object : RequestListener<Drawable> {
                     override fun onLoadFailed(
                         e: GlideException?,
                         model: Any?,
                         target: Target<Drawable>,
                         isFirstResource: Boolean
                     ): Boolean {
                         // Returning false lets Glide show the error drawable; bindCloseButton is
                         // not reached on this path, so a failed image is not clickable.
                         return false
                     }

                     override fun onResourceReady(
                         resource: Drawable, model: Any?, target: Target<Drawable>?,
                         dataSource: DataSource?, isFirstResource: Boolean
                     ): Boolean {
                         bindCloseButton()
                         // Returning false still lets Glide set the drawable and run the
                         // cross-fade.
                         return false
                     }
                 })
                 .into(binding.adAnimation)
             return
        }
        if(ad?.img_type==2&&ad?.lottie!=null&&!ad?.lottie?.path.isNullOrEmpty()){
            // The composition is downloaded asynchronously, so repeatCount and playAnimation below
            // run before it arrives, and clickView is wired even if the download later fails.
            LottieCompositionFactory.fromUrl(context,ad?.lottie?.path).addListener { composition ->
                try {
                    binding.adAnimation.setComposition(composition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            binding.adAnimation.repeatCount = LottieDrawable.INFINITE
            binding.adAnimation.playAnimation()
            bindCloseButton()
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            // The height is the screen minus the status bar, so the dialog fills the area below
            // it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() - getStatusBarHeight())
            setGravity(Gravity.CENTER) // 居中显示
        }
        dialog?.setCanceledOnTouchOutside(true) // 点击外部可关闭
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    private fun bindCloseButton() {
        binding.clickView.setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     *  关闭按钮点击：上报后播放关闭动画
     */
    private fun onAdClick(view:View){
        // A missing id falls back to orDefault and position is parsed with toIntOrDefault, so this
        // report never throws on missing ad fields.
        viewModel.upUserLog(userToken, ad?.id.orDefault(), ad?.position.toIntOrDefault(), 1)
        animateCloseDialogIfOrNot() // 关闭动画
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 在生命周期协程中执行动画
    private inline fun performAnimation(crossinline block: suspend () -> Unit) {
        // lifecycleScope cancels the coroutine when the fragment is destroyed, which also stops a
        // pending awaitTransitionTo.
        lifecycleScope.launch {
            block()
        }
    }

    // 动画关闭逻辑
    private fun animateCloseDialogIfOrNot() {
        performAnimation {
            // 逻辑判断，直接关闭
            if (isUserLoggedIn()) {
                // Logged-in users skip the transition and the dimming change entirely.
                dismissWithoutStateLoss()
                return@performAnimation
            }
            // 取消背景变暗
            dialog?.window?.setDimAmount(0f)
            // 设置过渡并执行
            binding.root.setTransition(R.id.set1_base,R.id.set2_path)
            // awaitTransitionTo on the next line suspends until this state is reached, so the
            // dismiss waits for the animation to finish.
            binding.root.transitionToState(R.id.set2_path)
            // 等待动画完成
            binding.root.awaitTransitionTo(R.id.set2_path)
            // 关闭 Dialog
            dismissWithoutStateLoss()
        }
    }

    /**
     * 广告点击：跳转并上报
     */
    private fun onCloseClick(view:View){
        val pageSource = arguments?.getString("pageSource")
        DeepLinkHandler.openUrl(requireActivity(), ad?.url, pageSource!!, ad?.title.orDefault())
        // Unlike onAdClick, this throws if ad, id or position is null, and it is only reachable
        // once bindCloseButton has run.
        viewModel.upUserLog(userToken, ad?.id!!, ad?.position!!, 3)
        dismissWithoutStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }
}
