package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.ComplaintResultVO
import com.bz.zh.vo.QuickFaceVerifySwitchVO
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * 投诉撤单: screenshot upload, the face check of complaint type 29, the relief-time event and the
 * complaint itself.
 */
class OrderRecallVM : BaseViewModel() {

    /**
     * Written from a coroutine through postValue. Observers see only the latest value when posts
     * pile up.
     */
    private val faceCheckResult = MutableLiveData<Boolean>()

    fun uploadImages(part: MultipartBody.Part): LiveData<ApiResponse<List<String>>> =
        Api.uploadService.uploadComplainPic(part)

    /**
     * true when the account has not gone through the face comparison, so the complaint is refused.
     */
    fun fetchFaceCheckResult(): LiveData<Boolean> = faceCheckResult

    fun queryQuickFaceSwitch(params: HashMap<String, Any>): LiveData<ApiResponse<QuickFaceVerifySwitchVO>> =
        Api.service.checkHaoRentFaceSwitch(params)

    /**
     * Hands the quick face comparison data to the server. A failed check blocks the complaint only
     * when switch2 is 1.
     */
    fun checkFaceAndReport(
        token: String,
        url: String?,
        account: String?,
        hopeToken: String?,
        switch2: Int?,
        quickToken: String?,
        chkId: Int?
    ) {
        viewModelScope.launch {
            // The map takes non-null Any values, so every nullable argument goes through
            // stringOrDefault or intOrDefault first.
            val params = hashMapOf<String, Any>(
                "token" to token,
                "url" to url.stringOrDefault(),
                "account" to account.stringOrDefault(),
                "hopetoken" to hopeToken.stringOrDefault(),
                "quick_token" to quickToken.stringOrDefault(),
                "chk_id" to chkId.intOrDefault()
            )
            val result = safeCall { Api.service.reportFaceVerify(params) }
            // Blocks only when the report failed and switch2 is 1. A successful report, or a
            // switch2 of 0 or null, posts false.
            faceCheckResult.postValue(!result.isSuccess && switch2 == 1)
        }
    }

    /**
     * optType 1 cancels the complaint after the relief-time warning, 2 goes on with it.
     */
    fun sendRecallReliefEvent(optType: Int, orderId: String) {
        viewModelScope.launch {
            // The result is ignored; this event never changes what the screen does next.
            safeCall { Api.service.logOrderGameRelief(optType, orderId) }
        }
    }

    fun queryComplaintResult(params: HashMap<String, Any>): LiveData<ApiResponse<ComplaintResultVO>> =
        Api.service.complainOrder(params)

    fun trackUserAddEvent() {
        // Sends the fixed value 1 under user_add on every call.
        AnalyticsTracker.updateUser("user_add", hashMapOf("total_recall_times" to 1))
    }
}
