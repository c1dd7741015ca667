/*
 * Opens the signed-in user's certificate page in a WebView. The URL is built from the certificate
 * endpoint, the user id saved in preferences, and either a project id or a year, chosen by the
 * isProject flag. Callers should use start so that both extras are set.
 */
package com.example.yhbj.cme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.yhbj.api.Connect;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.PerferencesUtil;

/**
 * 查看证书：按年度（学分验证情况）或按项目（学分详细情况）显示当前用户的证书页面
 */
public class LookOverCertificateWebActivity extends BaseActivity {
    private static final String ID = "id";
    private static final String IS_PROJECT = "isProject";

    /**
     * @param id        年度或项目编号
     * @param isProject true 时 id 为项目编号
     */
    public static void start(Context context, String id, boolean isProject) {
        Intent intent = new Intent(context, LookOverCertificateWebActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(IS_PROJECT, isProject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_certificate_title));
        String id = getIntent().getStringExtra(ID);
        // For user id U and value V the URL is APP_CERTIFICATE + "?PersonID=U&Year=V", and with
        // isProject true the last part becomes "&ProjectID=V"; an unset user id gives an empty
        // PersonID.
        String url = Connect.APP_CERTIFICATE + "?PersonID=" + PerferencesUtil.getinstance(this).getString("userid", "")
                + (getIntent().getBooleanExtra(IS_PROJECT, false) ? "&ProjectID=" : "&Year=") + id;
        WebView webView = (WebView) findViewById(R.id.wv_certificate);
        // 证书页面里的链接也在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_certificate_web, null);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }
}
