/*
 * Immutable upload result with a state code and an optional message and data string, both null
 * when absent.
 */
package com.example.yhbj.bean

data class UploadImageBean(
    val state: Int,
    val msg: String? = null,
    val data: String? = null
)
