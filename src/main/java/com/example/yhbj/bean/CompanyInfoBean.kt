/*
 * Bundles an integer state and a message string with one nested Data value; all three are
 * non-null.
 */
package com.example.yhbj.bean

data class CompanyInfoBean(val state: Int, val msg: String, val data: com.example.yhbj.bean.Data)
