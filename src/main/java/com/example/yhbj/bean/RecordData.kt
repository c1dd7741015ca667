/*
 * Holds one standard-year record for a unit and department, with its total score, periods, class
 * counts, two pass flags with their reasons, a certificate number and payment details.
 */
package com.example.yhbj.bean

/**
 * Every field is a constructor var, so the generated equals, hashCode and copy cover all of them,
 * and changing any field changes the hash code.
 */
data class RecordData(
    var standard_year: Int,
    /**
     * 单位名称
     */
    var unit_name: String,
    /**
     * 科室名称
     */
    var dept_name: String,
    var title_name: String,
    /**
     * 总分
     */
    var AllScore: Double,
    var AllPeriod: Int,
    var class1: Int,
    var class2: Int,
    var class3: Double,
    var is_standards: String,
    var is_standards2: String,
    var notpass_reson: String,
    var notpass_reson2: String,
    /**
     * 证书编号
     */
    var certificate_number: Any,
    var HasPay: Int,
    /**
     * 支付状态
     */
    var HasPayName: String,
    /**
     * 支付方式
     */
    var PayWay: Int,
    /**
     * 支付方式名称
     */
    var PayWayName: String,
    /**
     * 费用
     */
    var Cost: Double
)
