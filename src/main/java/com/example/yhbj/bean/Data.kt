/*
 * Holds three non-null string fields with value-based equals, hashCode and copy.
 */
package com.example.yhbj.bean

data class Data(val Company_Name: String, val Account_Bank: String, val Account_Number: String)
