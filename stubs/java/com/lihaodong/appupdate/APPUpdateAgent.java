// Stand-in for com.lihaodong.appupdate.APPUpdateAgent (the app-update library is not served by any
// registry). It asks the version address with the NoHttp stand-in and reads
// {"state":1,"data":{"VersionCode":2,"VersionName":"1.1","DownloadUrl":"http://..."}}.
package com.lihaodong.appupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * Forced update: when the server names a newer versionCode than the app's own, a dialog that cannot
 * be dismissed offers to open the download address or to leave the app.
 */
public class APPUpdateAgent {
    private static final String TAG = "APPUpdateAgent";

    /**
     * Asks versionUrl (GET) on a background thread; the dialog, if any, shows on the main thread.
     * A failed or unreadable answer shows nothing.
     */
    public static void forceUpdate(final Activity activity, String versionUrl, final ExitInterface exitInterface) {
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(versionUrl, RequestMethod.GET);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<JSONObject> response = NoHttp.startRequestSync(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSucceed()) {
                            Log.w(TAG, "Version check failed", response.getException());
                        } else if (!activity.isFinishing()) {
                            checkVersion(activity, response.get(), exitInterface);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static void checkVersion(final Activity activity, JSONObject answer, final ExitInterface exitInterface) {
        JSONObject data = answer.optJSONObject("data");
        if (answer.optInt("state") != 1 || data == null) {
            Log.w(TAG, "No version in " + answer);
            return;
        }
        int ownVersionCode;
        try {
            ownVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Own version unknown", e);
            return;
        }
        if (data.optInt("VersionCode") <= ownVersionCode) {
            return;
        }
        final String downloadUrl = data.optString("DownloadUrl");
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + data.optString("VersionName"))
                .setMessage("当前版本已停止使用，请更新到新版本后继续使用。")
                .setCancelable(false)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitInterface.exitApp();
                    }
                })
                .show();
        // Set after show so that the dialog stays up while the download is opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "没有可打开下载地址的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
