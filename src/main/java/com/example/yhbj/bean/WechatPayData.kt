package com.example.yhbj.bean

import com.google.gson.annotations.SerializedName

/**
 * 微信支付参数（调起微信支付所需）；JSON 键名与微信支付请求参数一致
 */
data class WechatPayData(
    var appid: String? = null,
    var partnerid: String? = null,
    var prepayid: String? = null,
    @SerializedName("package") var packageValue: String? = null,
    var noncestr: String? = null,
    var timestamp: String? = null,
    var sign: String? = null
)
