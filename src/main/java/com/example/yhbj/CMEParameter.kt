package com.example.yhbj

/**
 * 该类存储一些全局变量
 */

object CMEParameter {
    /* 定义一个存储手机IMEI的变量*/
    var phoneIEMI: String? = null
    /* 定义一个存储手机IMEI的MD5编码的变量*/
    var phoneIEMIMd5: String? = null
    /* 考勤方式：1 为定位后扫码考勤，其他值只查询模块使用权限*/
    var CUX_AR: Int = 1

}
