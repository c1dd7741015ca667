package com.example.yhbj.bean

/**
 * 支付返回数据实体类
 * @param state 响应状态值
 * @param msg 返回信息
 * @param OrderID 订单编号
 * @param data 返回数据
 */
data class PayBean(var state: Int, var msg: String? = null, var OrderID: String? = null, var data: String? = null)
