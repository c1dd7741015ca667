/*
 * Wraps AndPermission runtime-permission requests behind one set of getPermission overloads, one
 * per host type: Activity, framework Fragment, support Fragment and Context, each with and without
 * a requestCode. Every overload builds a request for the given permissions with a DefaultRationale
 * and then calls start(). A grant goes straight to listener.successful. A denial shows a fixed
 * failure toast, then branches on whether AndPermission reports a permission as always denied: if
 * so a new PermissionSetting opens its settings prompt, otherwise listener.failed receives the
 * denied list. No state is kept between calls.
 */
package com.example.yhbj.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context

import com.example.yhbj.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

/**
 * Stateless singleton, so concurrent requests from different screens do not interfere; each call
 * builds its own request and callbacks.
 */
object PermissionManage {
    /**
     * Because alwaysDeniedListener has a default but precedes the vararg, a positional call must
     * pass it, even as null, before the permission strings, e.g. getPermission(act, l, null, a,
     * b); otherwise a is matched against the listener type and fails to compile.
     */
    fun getPermission(activity: Activity, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, vararg mPermissions: String) {
        AndPermission.with(activity)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        // Receives the list AndPermission reports as granted, which may differ
                        // from mPermissions in order or content.
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        // The toast appears on every denial, before either branch, so the user
                        // sees it even when the settings prompt follows.
                        ToastUtils.showToast("申请权限失败")
                        // True when the user has permanently refused at least one of these
                        // permissions, so asking again would not show a system dialog; only a trip
                        // to settings can change it.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            // Passes the custom listener when one was given, so the caller is told
                            // about the settings outcome; the null case uses PermissionSetting's
                            // own handling. In both cases listener.failed is not called.
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(activity, permissions, alwaysDeniedListener)
                            else PermissionSetting().showSetting(activity, permissions)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Same flow for a framework android.app.Fragment; the fragment is also the object
     * AndPermission checks for always-denied state.
     */
    fun getPermission(fragment: Fragment, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, vararg mPermissions: String) {
        AndPermission.with(fragment)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        // Uses the fragment rather than its activity, so the check runs against
                        // the same host the request was made from.
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(fragment, permissions, alwaysDeniedListener)
                            else PermissionSetting().showSetting(fragment, permissions)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Support-library Fragment variant; kept separate because it is a different type from
     * android.app.Fragment and needs its own AndPermission.with overload.
     */
    fun getPermission(fragment: android.support.v4.app.Fragment, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, vararg mPermissions: String) {
        AndPermission.with(fragment)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(fragment, permissions, alwaysDeniedListener)
                            else PermissionSetting().showSetting(fragment, permissions)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Context variant, for callers without a UI host. The Context goes to both the request and the
     * always-denied check.
     */
    fun getPermission(context: Context, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, vararg mPermissions: String) {
        AndPermission.with(context)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(context, permissions, alwaysDeniedListener)
                            else PermissionSetting().showSetting(context, permissions)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Like the Activity overload above, but requestCode has no default and must follow
     * alwaysDeniedListener. It is used only on the always-denied path and is forwarded to
     * showSetting; grants and ordinary denials ignore it.
     */
    fun getPermission(activity: Activity, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, requestCode: Int, vararg mPermissions: String) {
        AndPermission.with(activity)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            // Both branches forward requestCode so the caller can tell which
                            // request opened the settings prompt.
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(activity, permissions, alwaysDeniedListener, requestCode)
                            else PermissionSetting().showSetting(activity, permissions, requestCode)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Framework Fragment variant with a requestCode, which is forwarded to showSetting on the
     * always-denied path.
     */
    fun getPermission(fragment: Fragment, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, requestCode: Int, vararg mPermissions: String) {
        AndPermission.with(fragment)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(fragment, permissions, alwaysDeniedListener, requestCode)
                            else PermissionSetting().showSetting(fragment, permissions, requestCode)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }

    /**
     * Support Fragment variant with a requestCode. Overload choice is unambiguous: the Int
     * requestCode cannot match a String vararg.
     */
    fun getPermission(fragment: android.support.v4.app.Fragment, listener: PermissionListener, alwaysDeniedListener: AlwaysDeniedPermissionListener? = null, requestCode: Int, vararg mPermissions: String) {
        AndPermission.with(fragment)
                .permission(*mPermissions)
                .rationale( DefaultRationale())
                .onGranted(object : Action {
                    override fun onAction(permissions: List<String>) {
                        listener.successful(permissions)
                    }
                })
                .onDenied(object : Action {
                    override fun onAction(permissions: List<String>) {
                        ToastUtils.showToast("申请权限失败")
                        // Same always-denied check as the other overloads, against the support
                        // fragment.
                        if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                            // Only this branch uses requestCode. A plain denial still reports
                            // through listener.failed without it.
                            if (alwaysDeniedListener != null) PermissionSetting().showSetting(fragment, permissions, alwaysDeniedListener, requestCode)
                            else PermissionSetting().showSetting(fragment, permissions, requestCode)

                        }
                        else listener.failed(permissions)
                    }
                })
                .start()
    }
}
