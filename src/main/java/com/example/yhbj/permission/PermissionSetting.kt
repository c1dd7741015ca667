/*
 * Shows a dialog that cannot be dismissed without a choice, telling the user which permissions
 * stay denied and offering to open the permission settings through an AndPermission
 * SettingService. The entry points come in four families: plain, with an
 * AlwaysDeniedPermissionListener, with a requestCode, and with both. Each family takes an
 * Activity, a platform Fragment, a support Fragment or a Context, obtains a SettingService for
 * that host and hands it to the Context-based builder of its family. Fragment entry points build
 * the dialog on the fragment's activity and, when there is none, only log and show a toast. The
 * positive button calls execute, and the negative button calls cancel and, in the listener
 * families, also notifies the listener.
 */
package com.example.yhbj.permission

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.example.yhbj.cme.R
import com.example.yhbj.util.LogUtil
import com.example.yhbj.util.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.SettingService

/**
 * Holds no state, so a single instance can serve any number of calls, and every overload runs
 * independently of the others.
 */
class PermissionSetting {

    /**
     * An Activity is itself a Context, so it both creates the SettingService and hosts the dialog,
     * with no null check needed.
     */
    fun showSetting(activity: Activity, permissions: List<String>) {
        val settingService = AndPermission.permissionSetting(activity)
        showSetting(activity, settingService, permissions)
    }

    fun showSetting(fragment: Fragment, permissions: List<String>) {
        // The SettingService is still created from the fragment itself; only the dialog is built
        // on its activity.
        val settingService = AndPermission.permissionSetting(fragment)
        // As with the support Fragment, a detached fragment has no activity to build the dialog on.
        fragment.activity?.let { showSetting(it,settingService, permissions) }
        ?: run{
            // Without a host activity no dialog appears and neither execute nor cancel reaches the
            // SettingService; the user only sees the toast saying permission could not be
            // obtained.
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    /**
     * Same flow as the platform Fragment overload, for the support-library Fragment type.
     */
    fun showSetting(fragment: android.support.v4.app.Fragment, permissions: List<String>) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    fun showSetting(mContext: Context, permissions: List<String>) {
        val settingService = AndPermission.permissionSetting(mContext)
        showSetting(mContext, settingService, permissions)
    }

    /**
     * Permission.transformText turns the raw permission strings into readable names, which are
     * joined one per line into the message resource; for example, two permissions give a two-line
     * list, and an empty list inserts an empty string while the dialog still shows.
     */
    private fun showSetting(mContext: Context, settingService: SettingService, permissions: List<String>) {
        val permissionNames = Permission.transformText(mContext, permissions)
        val message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames))

        // Not cancelable, so back presses and outside taps cannot close it; the user has to pick a
        // button, and that choice decides whether execute or cancel reaches the SettingService.
        AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive)
                { dialog, which ->
                    // 如果用户同意去设置：
                    settingService.execute()
                }
                .setNegativeButton(R.string.apk_cancle) { dialog, which ->
                    // 如果用户不同意去设置：
                    settingService.cancel()
                }.show()
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(activity: Activity, permissions: List<String>, listener: AlwaysDeniedPermissionListener) {
        // Listener family: identical to the plain one, except that the cancel path also reports
        // back to the caller.
        val settingService = AndPermission.permissionSetting(activity)
        showSetting(activity, settingService, permissions, listener)
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(fragment: Fragment, permissions: List<String>, listener: AlwaysDeniedPermissionListener) {
        val settingService = AndPermission.permissionSetting(fragment)
        // When the activity is missing, the listener is never called, so callers waiting on
        // onAlwaysDeniedCancel get no callback in that case.
        fragment.activity?.let { showSetting(it,settingService, permissions, listener) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    fun showSetting(fragment: android.support.v4.app.Fragment, permissions: List<String>, listener: AlwaysDeniedPermissionListener) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions, listener) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(mContext: Context, permissions: List<String>, listener: AlwaysDeniedPermissionListener) {
        val settingService = AndPermission.permissionSetting(mContext)
        showSetting(mContext, settingService, permissions, listener)
    }

    /**
     * Public, unlike the plain builder, so a caller holding its own SettingService can use it
     * directly.
     */
    fun showSetting(mContext: Context, settingService: SettingService, permissions: List<String>, listener: AlwaysDeniedPermissionListener) {
        val permissionNames = Permission.transformText(mContext, permissions)
        val message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames))

        AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive) { dialog, which ->
                    // 如果用户同意去设置：
                    settingService.execute()
                }
                .setNegativeButton(R.string.apk_cancle) { dialog, which ->
                    // 如果用户不同意去设置：
                    settingService.cancel()
                    // Runs after cancel and receives the exact list the caller passed in, not the
                    // translated names, so the listener can match raw permission strings.
                    listener.onAlwaysDeniedCancel(permissions)
                }.show()
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(activity: Activity, permissions: List<String>, requestCode: Int) {
        // Request-code family: the code is used only if the user agrees to open the settings.
        val settingService = AndPermission.permissionSetting(activity)
        showSetting(activity, settingService, permissions, requestCode)
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(fragment: Fragment, permissions: List<String>, requestCode: Int) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions, requestCode) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    fun showSetting(fragment: android.support.v4.app.Fragment, permissions: List<String>, requestCode: Int) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions, requestCode) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    /**
     * Differs from the plain builder only in handing requestCode to execute; the cancel path
     * ignores the code.
     */
    private fun showSetting(mContext: Context, settingService: SettingService, permissions: List<String>, requestCode: Int) {
        val permissionNames = Permission.transformText(mContext, permissions)
        val message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames))

        // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
        AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive)
                { dialog, which ->
                    // 如果用户同意去设置：
                    settingService.execute(requestCode)
                }
                .setNegativeButton(R.string.apk_cancle) { dialog, which ->
                    // 如果用户不同意去设置：
                    settingService.cancel()
                }.show()
    }


    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(activity: Activity, permissions: List<String>, listener: AlwaysDeniedPermissionListener, requestCode: Int) {
        // Combines both extras: requestCode on the positive path and the listener on the negative
        // path.
        val settingService = AndPermission.permissionSetting(activity)
        showSetting(activity, settingService, permissions, listener, requestCode)
    }

    // 如果用户拒绝授权，提醒用户到设置里面去开启权限：
    fun showSetting(fragment: Fragment, permissions: List<String>, listener: AlwaysDeniedPermissionListener, requestCode: Int) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions, listener, requestCode) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    fun showSetting(fragment: android.support.v4.app.Fragment, permissions: List<String>, listener: AlwaysDeniedPermissionListener, requestCode: Int) {
        val settingService = AndPermission.permissionSetting(fragment)
        fragment.activity?.let { showSetting(it,settingService, permissions, listener, requestCode) }
        ?: run{
            LogUtil.v(" fragment.activity==null")
            ToastUtils.showToast("获取权限失败")
        }
    }

    /**
     * Public like the listener-only builder, so a caller-supplied SettingService can be passed in
     * directly.
     */
    fun showSetting(mContext: Context, settingService: SettingService, permissions: List<String>, listener: AlwaysDeniedPermissionListener, requestCode: Int) {
        val permissionNames = Permission.transformText(mContext, permissions)
        val message = mContext.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames))

        AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive) { dialog, which ->
                    // 如果用户同意去设置：
                    settingService.execute(requestCode)
                }
                .setNegativeButton(R.string.apk_cancle) { dialog, which ->
                    // 如果用户不同意去设置：
                    settingService.cancel()
                    // Only the negative path informs the listener; choosing the settings reports
                    // nothing from this class, apart from the requestCode handed to execute.
                    listener.onAlwaysDeniedCancel(permissions)
                }.show()
    }
}
