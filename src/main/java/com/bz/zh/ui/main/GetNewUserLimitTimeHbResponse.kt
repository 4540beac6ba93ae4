package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.NewUserLimitHbVO

/**
 * The token comes from callGetToken on every call, unlike the sibling helpers.
 */
private suspend fun HomeTabVM.getNewUserLimitTimeHbResponse(): ApiResponse<NewUserLimitHbVO?> =
    Api
        .getInstance()
        .getNewUserPopup(
            callGetToken()
        )
