/*
 * Lets subclasses implement only successful; failed does nothing.
 */
package com.example.yhbj.permission

abstract class SimplePermissionListener : PermissionListener {

    override fun failed(permissions: List<String>) {

    }

    abstract override fun successful(permissions: List<String>)
}
