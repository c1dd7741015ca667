package com.example.yhbj.bean

/**
 * 地区：名称、地区代码（53 云南，52 贵州）和该地区接口地址
 */
data class RegionBean(@JvmField var name: String, @JvmField var region: Int, @JvmField var hostUrl: String)
