/*
 * Shows the anti-indulgence real-name dialog; when the user goes back from it, order step 3 reruns
 * in a coroutine with the loading state shown around it.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.viewModelScope
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.RealNameVerifyDialog
import com.bz.zh.vo.AntiIndulgeVO
import kotlinx.coroutines.launch

/**
 * 因为防沉迷导致的实名校验提示弹窗
 * @receiver PlaceOrderNewVM
 * @param result ApiResponse<AntiIndulgeVO>
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.showRealNameVerifyDialog(result: ApiResponse<AntiIndulgeVO>, activity: PlaceOrderDialogActivity) {
    RealNameVerifyDialog.newInstance(
        false,
        2, //事件类型
        2, //事件id
        result.data?.needFaceVerify.stringOrDefault()
    ).apply {
        setOnBackListener {
            // Launched in viewModelScope, so the retry is cancelled once the view model is
            // cleared.
            viewModelScope.launch {
                setLoadingState(true)
                placeOrderStep3(activity)
                setLoadingState(false)
            }
        }
    }.showDialog(activity.supportFragmentManager)
}
