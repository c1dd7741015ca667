package com.example.yhbj.permission

/**
 * <p>Monitor acquisition rights.</p>
 *
 */
interface PermissionListener {
    /**
     * Get the permission.
     */
    fun successful(permissions: List<String>)

    /**
     * Failed to obtain permission.
     */
    fun failed(permissions: List<String>)
}
