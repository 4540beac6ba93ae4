package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

// Request that runs the liveness check with the given order parameters.
internal fun itLiveness(params: HashMap<String, String>): suspend () -> ApiResponse<Map<String, String>> =
    { Api.service.checkPayLargeVerify(params) }
