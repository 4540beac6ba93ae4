/*
 * Shows or hides a notice banner based on a server check of the user's minor-protection status.
 * initEvent subscribes to two bus events and, when a user is logged in, triggers the first load.
 * loadYoungModeStatus asks AntiYoungModeVM for a LiveData, and onYoungModeLoaded sets the banner's
 * visibility, text and detail click target. A logout hides the banner without a request.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentAntiYongModeBinding
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiYoungVO
import com.jeremyliao.liveeventbus.LiveEventBus

class AntiYoungModeFragment : BaseFragment<FragmentAntiYongModeBinding>(FragmentAntiYongModeBinding::inflate) {

    val viewModel by viewModels<AntiYoungModeVM>()

    // Reloads on every switch event, whatever its value
    private fun onIndulgeSwitchChanged(it: Boolean) {
        loadYoungModeStatus()
    }

    /**
     * True refetches the status; false hides the banner immediately.
     */
    private fun onLoginStateChanged(state: Boolean) {
        if (state) {
            loadYoungModeStatus()
        } else {
            binding.container.visibility = View.GONE
        }
    }

    /**
     * Only a successful response shows the container. youngStatus 1 makes the detail link open
     * AntiIndulgeYoungActivity; any other value, including null data, shows the other message and
     * opens AntiIndulgeDetailDialog. The click listener is replaced on each load, so the latest
     * response decides the target.
     */
    private fun onYoungModeLoaded(it: ApiResponse<AntiYoungVO>) {
        if (it.isSuccess()) {
            if (it.data?.youngStatus == 1) {
                binding.container.visibility = View.VISIBLE
                binding.textAntiYoung.text = "已开启青少年模式，已为您隐藏不可租账号"
                binding.textAntiYoungDetail.setOnClickListener { v ->
                    openAntiIndulgeActivity(v)
                }
            } else {
                binding.container.visibility = View.VISIBLE
                binding.textAntiYoung.text = "受未成年防沉迷限制，已为您隐藏不可租账号"
                binding.textAntiYoungDetail.setOnClickListener { v ->
                    showAntiIndulgeDetail(v)
                }
            }
        } else {
            binding.container.visibility = View.GONE
        }
    }

    private fun openAntiIndulgeActivity(v: View) {
        startActivity(Intent(hostContext, AntiIndulgeYoungActivity::class.java))
    }

    private fun showAntiIndulgeDetail(v: View) {
        val dialog = AntiIndulgeDetailDialog.newInstance()
        dialog.showDialog(requireActivity().supportFragmentManager)
    }

    /**
     * Subscriptions are registered before the login check, so a later login event still triggers a
     * load when the screen opens logged out; viewLifecycleOwner ends them with the view.
     */
    override fun initEvent() {
        LiveEventBus.get("inti_indulge_switch", Boolean::class.java).observe(viewLifecycleOwner) { value ->
            onIndulgeSwitchChanged(value)
        }

        LiveEventBus.get("login_state", Boolean::class.java).observe(viewLifecycleOwner) { state ->
            onLoginStateChanged(state)
        }

        if (!isUserLoggedIn()) return

        loadYoungModeStatus()
    }

    fun loadYoungModeStatus() {
        viewModel.fetchYoungModeStatus(userToken).observe(viewLifecycleOwner) { response ->
            onYoungModeLoaded(response)
        }
    }
}
