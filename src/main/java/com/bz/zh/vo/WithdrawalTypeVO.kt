package com.bz.zh.vo

import java.io.Serializable

/**
 * The withdrawal ways (getBankList); no screen reads its fields yet.
 */
class WithdrawalTypeVO : Serializable
