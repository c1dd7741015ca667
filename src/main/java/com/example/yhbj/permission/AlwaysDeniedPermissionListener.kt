package com.example.yhbj.permission

/**
 * <p>Always denied permission listener.</p>
 */
interface AlwaysDeniedPermissionListener {

    /**
     * The user is always denied a number of a certain permission.
     */
    fun onAlwaysDeniedCancel(permissions: List<String>)
}
