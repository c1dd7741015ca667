/*
 * Contract a login screen gives its presenter: result and register callbacks, plus access to
 * preferences, the hosting activity and the entered credentials.
 */
package com.example.yhbj;

import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.util.PerferencesUtil;

public interface LoginActivityView {
    void fails(String message);//登录失败

    void loginSuccess(String message);//登录成功

    void regist();//去注册

    PerferencesUtil getPerferencesUtil();

    BaseActivity getActivity();

    String getUserName();

    String getIDNumber();
}
