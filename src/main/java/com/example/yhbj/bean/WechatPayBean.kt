/*
 * Mutable response pairing a state code with an optional message and optional WechatPayData
 * payload.
 */
package com.example.yhbj.bean

data class WechatPayBean(
    var state: Int,
    var msg: String? = null,
    var data: WechatPayData? = null
)
