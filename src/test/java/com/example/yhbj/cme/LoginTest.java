/*
 * Runs LoginActivity and RegisteActivity under Robolectric against ServerTest's HTTP server:
 * province choice, login, refusal of bad input, prefill from the last login, and registration
 * followed by login. pickProvince sets the shown province and also points every public static
 * String URL of Connect at that province's host. A successful login is checked through the values
 * PerferencesUtil stores and through the GetPaymentInfoIntentService start it causes. pick reads
 * the rows of a picker screen, and toasts reads the text inside the app's custom toast views, so
 * the tests compare what the user actually sees.
 */
package com.example.yhbj.cme;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yhbj.api.Connect;
import com.example.yhbj.fragment.CreditFragment;
import com.example.yhbj.nohttp.WaitDialog;
import com.example.yhbj.util.PerferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest
{
    @Test
    public void provincePickPointsConnectAtItsHost() throws Exception
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Index 0 of the dialog is 云南 with the first host, and index 1 is 贵州 with the second.
        String[] hosts = {"http://api1.example/", "http://api2.example/"};
        for (int which = 0; which < 2; which++)
        {
            pickProvince(login, which);
            // Reads the list of the province dialog that pickProvince used; the dialog always has
            // the same two rows.
            ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
            assertEquals(2, items.getCount());
            assertEquals(items.getItem(which), text(login, R.id.tv_login_province));
            assertEquals(which == 0 ? "云南" : "贵州", text(login, R.id.tv_login_province));
            // getFields returns the public fields only. Every public static String of Connect is
            // treated as an endpoint and must start with the chosen host, so an endpoint left on
            // the other host fails with its field name as the message.
            for (Field field : Connect.class.getFields())
            {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class)
                {
                    assertTrue(field.getName(), ((String) field.get(null)).startsWith(hosts[which]));
                }
            }
        }
    }

    @Test
    public void seededPersonLogsIn()
    {
        // The flag is cleared first, so the assertTrue at the end shows that this login set it.
        CreditFragment.isAstrict = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pickProvince(login, 0);
        fill(login, YN_PAID_ID, YN_PAID_NAME);
        click(login, R.id.login_button);
        // next fails unless the login started MainActivity, so by this point the server has
        // accepted the person.
        next(login, MainActivity.class);

        PerferencesUtil preferences = PerferencesUtil.getinstance(RuntimeEnvironment.getApplication());
        assertEquals(YN_PAID_NAME, preferences.getString("name", ""));
        assertEquals(YN_PAID_ID, preferences.getString("certid", ""));
        assertEquals("5300001", preferences.getString("userid", ""));
        // -1 is the default, so a missing region key fails instead of passing by chance.
        assertEquals(53, preferences.getInt("region", -1));
        assertTrue(preferences.getBoolean("isLogin", false));
        assertTrue(toasts().contains("登录成功"));
        assertEquals(GetPaymentInfoIntentService.class.getName(),
                shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertTrue(CreditFragment.isAstrict);
    }

    @Test
    public void badInputIsRefused()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, YN_PAID_ID, YN_PAID_NAME);
        click(login, R.id.login_button);
        click(login, R.id.tv_login_registe);
        // Without a province, both the login and the register buttons refuse with the same text,
        // so the toast history holds two equal entries.
        assertEquals(List.of("请先选择省份", "请先选择省份"), toasts());

        pickProvince(login, 0);
        fill(login, "", YN_PAID_NAME);
        click(login, R.id.login_button);
        assertEquals("证件号不能为空", myToast());
        fill(login, YN_PAID_ID, "");
        click(login, R.id.login_button);
        assertEquals("姓名不能为空", myToast());

        fill(login, YN_PAID_ID, YN_PAID_NAME);
        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network means no connection. The original NetworkInfo is kept in network
        // and restored right after, so the following login can reach the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(login, R.id.login_button);
        assertEquals("好像没有网络连接哦", myToast());
        shadowOf(manager).setActiveNetworkInfo(network);
        // None of the attempts refused so far showed a WaitDialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof WaitDialog));

        // This is a known id with another person's name. The server refuses it, and the checks
        // below show that nothing was stored and nothing was started.
        fill(login, YN_PAID_ID, YN_UNPAID_NAME);
        click(login, R.id.login_button);
        waitFor(() -> "证件号与姓名不符，请核对后重新登录".equals(myToast()));
        // An empty name and a region of -1 are the defaults, so the failed login wrote neither
        // key.
        assertEquals("", PerferencesUtil.getinstance(login).getString("name", ""));
        assertEquals(-1, PerferencesUtil.getinstance(login).getInt("region", -1));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nextStartFillsTheLastLogin()
    {
        // ServerTest's full login with province 1 (贵州) leaves the id, name and province in the
        // preferences.
        login(1, GZ_ID, GZ_NAME);
        // A new LoginActivity prefills its fields from those stored values and also puts Connect's
        // URLs back on the second host.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(GZ_ID, text(login, R.id.et_login_zjh));
        assertEquals(GZ_NAME, text(login, R.id.et_login_name));
        assertEquals("贵州", text(login, R.id.tv_login_province));
        assertEquals("http://api2.example/api/Login", Connect.APP_LOGIN);
    }

    @Test
    public void eyeHidesAndShowsTheIdNumber()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText id = (EditText) login.findViewById(R.id.et_login_zjh);
        // The first tap masks the id with PasswordTransformationMethod, and the second tap
        // switches to HideReturnsTransformationMethod, which shows the digits.
        click(login, R.id.iv_login_zjh);
        assertTrue(id.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_login_zjh);
        assertTrue(id.getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void registeredPersonCanLogIn()
    {
        String id = "520102198808084566", name = "吴新医", mobile = "13912345678";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration also needs a province; index 1 is 贵州.
        pickProvince(login, 1);
        click(login, R.id.tv_login_registe);
        ActivityController<RegisteActivity> form = next(login, RegisteActivity.class);
        RegisteActivity registe = form.get();
        click(registe, R.id.rl_regist_zcjb);
        // The title level picker lists four levels, and index 2 is 中级.
        pick(form, 2, "正高级", "副高级", "中级", "初级");
        assertEquals("中级", text(registe, R.id.tv_registe_zcjb));

        ((EditText) registe.findViewById(R.id.et_registe_name)).setText(name);
        ((EditText) registe.findViewById(R.id.et_regist_zjh)).setText(id);
        ((EditText) registe.findViewById(R.id.et_registe_dw)).setText("贵阳市第一人民医院");
        ((EditText) registe.findViewById(R.id.et_regist_ks)).setText("内科");
        ((EditText) registe.findViewById(R.id.et_regist_mobile)).setText(mobile);
        click(registe, R.id.bt_regist_button);
        // Every text field is filled but no 职称 has been chosen, so the form refuses with that
        // message before checking the id or the mobile number.
        assertEquals("请选择职称", myToast());

        click(registe, R.id.rl_regist_zc);
        pick(form, 0, "主治医师", "主管护师");
        assertEquals("主治医师", text(registe, R.id.tv_regist_zc));
        ((EditText) registe.findViewById(R.id.et_regist_zjh)).setText("520102198808084567");
        click(registe, R.id.bt_regist_button);
        // This id differs from the accepted one only in its last character, and the form rejects
        // it as a bad format.
        assertEquals("证件号格式不正确", myToast());
        ((EditText) registe.findViewById(R.id.et_regist_zjh)).setText(id);
        ((EditText) registe.findViewById(R.id.et_regist_mobile)).setText("12912345678");
        click(registe, R.id.bt_regist_button);
        // This number differs from the accepted 13912345678 only in its second digit, yet the form
        // rejects it.
        assertEquals("手机号格式不正确", myToast());

        ((EditText) registe.findViewById(R.id.et_regist_mobile)).setText(mobile);
        click(registe, R.id.bt_regist_button);
        // Registration is answered asynchronously, and the form finishes once the server has
        // accepted it.
        waitFor(registe::isFinishing);
        assertEquals("注册成功", myToast());
        // Robolectric does not pass results between activities. The form's result code and intent
        // are handed to the login screen by hand, and the assertions below show that the login
        // screen fills in the new id and name from them.
        shadowOf(login).receiveResult(registe.getIntent(), shadowOf(registe).getResultCode(),
                shadowOf(registe).getResultIntent());
        assertEquals(id, text(login, R.id.et_login_zjh));
        assertEquals(name, text(login, R.id.et_login_name));

        // The login screen now holds the new person's id and name, and the province is still 贵州,
        // so a plain click logs in.
        click(login, R.id.login_button);
        next(login, MainActivity.class);
        assertEquals(name, PerferencesUtil.getinstance(login).getString("name", ""));
    }

    /** Opens the picker the form started, checks its rows, picks one and returns to the form. */
    private static void pick(ActivityController<RegisteActivity> form, int which, String... rows)
    {
        // The form started the picker for a result, and next finds it among the form's started
        // activities.
        ZCJBActivity picker = next(form.get(), ZCJBActivity.class).get();
        // The form is paused while the picker is on top, as in a real run. It is resumed only
        // after the picker finishes, and then the caller checks the form's text.
        form.pause();
        ListView list = (ListView) picker.findViewById(R.id.lv_zc);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // getView with a null convertView builds each row afresh, so every row is read, not
            // only the laid-out ones.
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_zc_name)).getText().toString());
        }
        assertEquals(List.of(rows), shown);
        // performItemClick runs the list's item listener for that position, and that listener
        // finishes the picker.
        shadowOf(list).performItemClick(which);
        assertTrue(picker.isFinishing());
        form.resume();
    }

    private static void fill(LoginActivity login, String id, String name)
    {
        ((EditText) login.findViewById(R.id.et_login_zjh)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
    }

    /** Text of a MyToast, which shows its message in a custom view. */
    private static String toast(Toast toast)
    {
        // getView returns the custom view of the toast, and the message is in its
        // nohttp_toast_text TextView.
        return ((TextView) toast.getView().findViewById(R.id.nohttp_toast_text)).getText().toString();
    }

    private static List<String> toasts()
    {
        List<String> texts = new ArrayList<>();
        // getShownToasts lists the toasts shown since Robolectric last reset them, oldest first,
        // so toasts() returns the test's whole toast history in order.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
        {
            texts.add(toast(t));
        }
        return texts;
    }
}
