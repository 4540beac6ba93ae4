package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//防沉迷返回体
data class AntiIndulgeVO(

        val status: Int = 0,
        val message: String? = null,

        val modify_authname: Int = 0,

        @SerializedName("face_status")
        val faceStatus: Int = 0,

        @SerializedName("face_msg")
        val faceMsg: String? = null,

        // 1:控制人脸检测，0：免人脸检测
        @SerializedName("need_face_verify")
        val needFaceVerify: String?,

        // 1: the login must first deal with the anti-addiction notice
        val dealStatus: Int = 0,

        val scrollPictureURL: String? = null,


) : Serializable
