/*
 * Suspends on Api.service.getRealIp and returns its string unchanged; any exception reaches the
 * caller.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api

suspend fun fetchVpn13IpResult(): String = Api.service.getRealIp()
