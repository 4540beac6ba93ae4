/*
 * Shows a dialog whose child-fragment container starts with FreeGameFragment, fed the
 * FreePlayMainVO read from arguments, and then changes that child in response to events from
 * FreeMainGameVM. initView reports exposure, adds the first child, styles the container and starts
 * the countdown. It then subscribes three handlers with the view lifecycle owner: a list swaps in
 * FreeGameListFragment, a true order flag closes the dialog, and a pay-fail event swaps in
 * ZeroPlayLimitFragment. The countdown started in initView is cancelled in onDestroyView.
 */
package com.bz.zh.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogFreeGameBinding
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.orZero
import com.bz.zh.vo.FreePlayMainVO
import com.noober.background.drawable.DrawableCreator

class FreeMainGameDialog : BaseDialogFragment<DialogFreeGameBinding>(
    DialogFreeGameBinding::inflate
) {

    /**
     * create puts the VO in the arguments under "data", the same key dataLazy reads back, so the
     * value is still there when the fragment is re-created.
     */
    companion object Factory {
        fun create(data: FreePlayMainVO) = FreeMainGameDialog().apply {
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            arguments = bundle
        }

    }

    private val viewModel by viewModels<FreeMainGameVM>()

    /**
     * Read once, on first access, and null when there are no arguments or no "data" entry.
     */
    private val dataLazy by lazy {
        arguments?.getParcelable<FreePlayMainVO>("data")
    }

    private val playMainVO: FreePlayMainVO?
        get() {
            return dataLazy
        }

    /**
     * Replaces the child added in initView with FreeGameListFragment, which gets the emitted list
     * under "list". It also hides the countdown, retitles the dialog and gives the container a
     * different gradient.
     */
    private val onListChanged: (ArrayList<*>) -> Unit = {
        viewModel.onIndexChanged(1)
        binding.tvSignTitle.text = "请选择账号"
        binding.countDownWidget.visibility = View.GONE
        childFragmentManager.beginTransaction().replace(
            R.id.fcv_fragment,
            FreeGameListFragment::class.java, Bundle().apply { putSerializable("list", it) }
        ).commit()

        binding.fcvFragment.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Rectangle)
            .setCornersRadius(hostContext.getDimensionFloat(R.dimen.dp35))
            .setGradientColor(
                Color.parseColor("#D1C7FF"),
                Color.parseColor("#ECE6FF")
            )
            .build()
    }

    /**
     * Only a true value closes the dialog. False is ignored.
     */
    private val onFlagChanged: (Boolean) -> Unit = {
        if (it) {
            dismissWithoutStateLoss()
        }
    }

    /**
     * The emitted value is never checked, so any emission shows ZeroPlayLimitFragment.
     */
    private val onZeroLimitChanged: (Boolean) -> Unit = {
        childFragmentManager.beginTransaction().replace(
            R.id.fcv_fragment,
            ZeroPlayLimitFragment()
        ).commit()
    }

    private val onCloseClick = View.OnClickListener {
        dismissWithoutStateLoss()
    }

    override fun initView() {
        viewModel.reportActivityExposure(hostContext)

        childFragmentManager.beginTransaction().add(
            R.id.fcv_fragment,
            FreeGameFragment::class.java,
            Bundle().apply { putParcelable("data", playMainVO) }
        ).commit()

        binding.fcvFragment.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Rectangle)
            .setCornersRadius(hostContext.getDimensionFloat(R.dimen.dp35))
            .setGradientColor(
                Color.parseColor("#D2C7FF"),
                Color.parseColor("#FFFFFF")
            )
            .build()

        viewModel.apply {

            // countdown is in seconds, so 30 becomes 30000 ms. A null VO or null countdown gives 0
            // through orZero.
            binding.countDownWidget.startCountdown(playMainVO?.countdown.orZero() * 1000L)

            // Because the observers are tied to viewLifecycleOwner, they stop receiving events
            // once the view is destroyed.
            switchPanelGames.observe(viewLifecycleOwner, onListChanged)
            orderSuccess.observe(viewLifecycleOwner, onFlagChanged)
            payFailLimit.observe(viewLifecycleOwner, onZeroLimitChanged)

        }
        binding.ivClose.setOnClickListener(onCloseClick)


    }

    override fun initData() {
        // The dialog fills the width, wraps its content height, is centred, and ignores taps
        // outside it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        this.dialog?.setCanceledOnTouchOutside(false)

    }

    override fun onDestroyView() {
        // Stops the countdown started in initView so it does not keep running after the view is
        // gone.
        binding.countDownWidget.cancelCountdown()
        super.onDestroyView()
    }

    override fun getDialogTheme() = R.style.popup_dialog_style
}
