/*
 * Shows the about page with the app's version name, read from the package manager. It supplies its
 * layout through getContentView and closes when the title bar's left button is pressed.
 */
package com.example.yhbj.cme;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.yhbj.nohttp.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutOurActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_about_title));
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is not expected to fail; if it does, the version
            // shows as empty instead of crashing.
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_version, versionName));
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_about_our, null);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }
}
