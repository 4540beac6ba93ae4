package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.NewUserLimitHbVO

/**
 * The token comes from getToken on every call.
 */
internal suspend fun HomeTabVM.fetchNewUserLimitHb(): ApiResponse<NewUserLimitHbVO> =
    Api
        .getInstance()
        .getNewUserPopup(
            getToken()
        )
