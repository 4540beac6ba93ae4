/*
 * Bundles eight required string parameters into one Serializable value; none may be null, so every
 * field must be given at construction.
 */
package com.bz.zh.vo

import java.io.Serializable

data class TencentFaceVO(val faceId: String,
                         val nonce: String,
                         val sign: String,
                         val userId: String,
                         val version: String,
                         val orderId: String,
                         val appId: String,
                         val keyLicence: String): Serializable
