/*
 * Gives the account-detail dialog its data and labels. fetchRentDetail sends a request map to the
 * rent-detail endpoint through the base class's safeCall. getPageTitle maps a page-source key to a
 * fixed title string.
 */
package com.bz.zh.ui.order

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RenterDetailVO
import java.util.HashMap

class AccountDetailDialogVM : BaseViewModel() {
    /**
     * Suspends, so it must be called from a coroutine; the request map is passed to the service as
     * given, and safeCall wraps the call's result in an ApiResponse.
     */
    suspend fun fetchRentDetail( request: HashMap<String, Any>):ApiResponse<RenterDetailVO> {
     return safeCall { Api.service.getRentDetail(request) }
    }
    fun getPageTitle(pageSource: String): String {
        // Matching is exact and case-sensitive, so any key not listed, including a misspelled one,
        // falls through to the else title.
        return when (pageSource) {
            "main_page" -> "\u79df\u53f7\u73a9-\u9996\u9875\u8d27\u67b6\u5217\u8868"
            "web" -> "\u79df\u53f7\u73a9-\u6d3b\u52a8h5\u9875\u9762"
            "order_list_page" -> "\u79df\u53f7\u73a9-\u8ba2\u5355\u5217\u8868"
            "rent_detail_page" -> "\u79df\u53f7\u73a9-\u8d26\u53f7\u8be6\u60c5"
            "order_list_often_hire" -> "\u79df\u53f7\u73a9-\u8ba2\u5355\u5217\u8868\u7ecf\u5e38\u79df\u7528"
            "order_detail" -> "\u79df\u53f7\u73a9-\u8ba2\u5355\u8be6\u60c5"
            "search_page" -> "\u79df\u53f7\u73a9-\u641c\u7d22\u7ed3\u679c\u9875"
            "browse_collection" -> "\u79df\u53f7\u73a9-\u8d26\u53f7\u8db3\u8ff9"
            "find_similar" -> "\u79df\u53f7\u73a9-\u627e\u76f8\u4f3c"
            "account_collection" -> "\u79df\u53f7\u73a9-\u8d26\u53f7\u6536\u85cf"
            "order_punish" -> "\u79df\u53f7\u73a9-\u4e8c\u6e05\u8ba2\u5355\u8865\u7f34"
            "recall_recommend" -> "\u79df\u53f7\u73a9-\u64a4\u5355\u53ec\u56de\u63a8\u8350"
            else -> "\u79df\u53f7\u73a9-\u5176\u5b83\u9875\u9762"
        }
    }
}
