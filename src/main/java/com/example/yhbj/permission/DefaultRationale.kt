/*
 * Before the permission library asks again, shows a modal dialog that lists the readable names of
 * the requested permissions; its two buttons either resume or drop the pending request through the
 * executor.
 */
package com.example.yhbj.permission

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.example.yhbj.cme.R
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

class DefaultRationale : Rationale {


    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        val permissionNames = Permission.transformText(context, permissions)
        // Names are joined one per line into the message_permission_rationale format string, so
        // two permissions appear as two lines.
        val message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames))

        // The dialog cannot be cancelled, so back presses or outside taps cannot close it without
        // a choice, and every close goes through execute or cancel.
        AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        executor.execute()
                    }
                })
                .setNegativeButton(R.string.apk_cancle, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        executor.cancel()
                    }
                })
                .show()
    }
}
