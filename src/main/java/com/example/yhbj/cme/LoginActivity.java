/*
 * Drives the login screen: it restores the saved name, ID number and region into the form, lets
 * the user pick a region from a dialog, and hands login and registration to
 * UserLoginPresenterView. The presenter reads the form back through getIDNumber, getUserName and
 * getPerferencesUtil, and reports the outcome through loginSuccess or fails. regionList,
 * regionNameList and arr are built together in autoFillInfo in the same order, so a dialog
 * position indexes regionList directly. Registration comes back here with request code 0, and the
 * returned name and ID number refill the form.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yhbj.LoginActivityView;
import com.example.yhbj.UserLoginPresenterView;
import com.example.yhbj.bean.RegionBean;
import com.example.yhbj.dropdown.ArrayDropdownAdapter;
import com.example.yhbj.dropdown.DropdownMenu;
import com.example.yhbj.dropdown.MenuManager;
import com.example.yhbj.dropdown.OnDropdownItemClickListener;
import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.nohttp.MyToast;
import com.example.yhbj.util.ActivityManager;
import com.example.yhbj.util.LogUtil;
import com.example.yhbj.util.PerferencesUtil;
import com.example.yhbj.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginActivityView
{


    @BindView(R.id.iv_login_zjh)
    ImageView iv_login_zjh;
    /**
     * Whether the ID number field is masked; it starts false, so the first tap on the eye icon
     * masks the field.
     */
    private boolean isHide = false;
    @BindView(R.id.iv_login_province)
    ImageView iv_login_province;
    @BindView(R.id.login_button)
    Button login_button;

    @Override
    public void clickLeftButton()
    {
    }

    @Override
    public View getContentView()
    {
        return View.inflate(this, R.layout.activity_login, null);
    }


    @OnClick(R.id.login_button)
    public void login(Button button)
    {
        // Login reaches the presenter only when Util.isNetwork reports a connection; otherwise a
        // toast is shown and nothing is sent.
        if (Util.isNetwork(this))
        {
            userLoginPresenter.login();
        }
        else
        {
            MyToast.showToast(this, "好像没有网络连接哦", R.mipmap.ic_info);
        }


    }

    @BindView(R.id.et_login_zjh)
    EditText et_login_zjh;
    @BindView(R.id.et_login_name)
    EditText et_login_name;
    @BindView(R.id.tv_login_province)
    TextView tv_login_province;
    @BindView(R.id.tv_login_registe)
    TextView tv_login_registe;
    @BindView(R.id.rl_login_province)
    RelativeLayout rl_login_province;


    private PerferencesUtil perferencesUtil;

    private ArrayList<RegionBean> regionList;
    private ArrayList<String> regionNameList;
    /**
     * Created with this activity as its view when the activity object is built, so it already
     * exists when onCreate calls setRegion on it.
     */
    private UserLoginPresenterView userLoginPresenter = new UserLoginPresenterView(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        perferencesUtil = PerferencesUtil.getinstance(this);
        setTitleBar(View.GONE);
        // Resets the presenter to no region (-1 with an empty host) first; autoFillInfo may then
        // replace it with the saved region.
        userLoginPresenter.setRegion(-1, "", false);
        ActivityManager.getInstance().addActivity(this);
        autoFillInfo();

    }

    /**
     * The builder is made on the first region tap and reused; the dialog is kept so a second one
     * is not opened while one is showing.
     */
    private AlertDialog.Builder regionBuilder;
    private AlertDialog regionDialog;

    /**
     * 自动填充登陆信息
     */
    private void autoFillInfo()
    {
        // The preference defaults are empty strings and -1, so on a first launch nothing is filled
        // and the presenter keeps the reset region.
        String name = perferencesUtil.getString("name", "");
        String certid = perferencesUtil.getString("certid", "");
        int region = perferencesUtil.getInt("region", -1);
        regionList = userLoginPresenter.getRegionList();

        regionNameList = new ArrayList<>();


        // The form and region are restored only when both name and ID number were saved; a saved
        // region on its own is ignored.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(certid))
        {
            et_login_zjh.setText(certid);
            et_login_name.setText(name);
            // Region values of 0 or below count as none. Every name is still added while matching,
            // so the list is already full and the later fill is skipped. Example: a saved region
            // equal to the second bean's region sets the presenter to that bean's region and host
            // and shows its name.
            if (region > 0)
            {
                for (RegionBean regionBean : regionList)
                {
                    regionNameList.add(regionBean.name);
                    if (region == regionBean.region)
                    {
                        // The third argument is true only when the region equals 53.
                        userLoginPresenter.setRegion(regionBean.region, regionBean.hostUrl, regionBean.region == 53);
                        tv_login_province.setText(regionBean.name);
                    }
                }
            }

        }
        // Covers every path where the matching loop did not run, so the picker always lists all
        // regions in regionList order.
        if (regionNameList.isEmpty())
        {
            for (RegionBean regionBean : regionList)
            {
                regionNameList.add(regionBean.name);
            }
        }
        // arr is sized to the list, so toArray fills that same array and returns it.
        arr = new String[regionNameList.size()];
        arr = regionNameList.toArray(arr);
        for (String s : arr)
        {
            LogUtil.v(s);
        }
    }

    private String[] arr;

    /**
     * 地区选择
     */
    @OnClick(R.id.rl_login_province)
    public void provinceSelector(RelativeLayout view)
    {
        if (regionBuilder == null)
        {
            // The builder keeps arr as it is now; which is the tapped row, and because arr follows
            // regionList order it maps straight to the matching bean.
            regionBuilder = new AlertDialog.Builder(getActivity()).setItems(arr, (dialog, which) ->
            {
                RegionBean regionBean = regionList.get(which);
                userLoginPresenter.setRegion(regionBean.region, regionBean.hostUrl, regionBean.region == 53);
                tv_login_province.setText(regionBean.name);
            });
        }
        // A new dialog opens only when none is showing, so quick repeated taps do not stack
        // dialogs.
        if (regionDialog == null || !regionDialog.isShowing())
        {
            regionDialog = regionBuilder.show();
        }


    }

    /**
     * 注册
     */
    @OnClick(R.id.tv_login_registe)
    public void goRegist()
    {
        userLoginPresenter.goRegist();
    }

    /**
     * A single-choice dropdown; index must be a valid position in itemList, or negative to leave
     * the title unchanged.
     */
    private void setDropDown(DropdownMenu dropdownMenu, List<String> itemList, int index, OnDropdownItemClickListener onItemClickListener, Boolean single)
    {
        ArrayDropdownAdapter itemAdapter = new ArrayDropdownAdapter(this, R.layout.dropdown_light_item_1line, itemList);


        dropdownMenu.setAdapter(itemAdapter);

        dropdownMenu.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dropdownMenu.getListView().setDivider(ContextCompat.getDrawable(this, R.drawable.inset_divider));
        dropdownMenu.getListView().setDividerHeight(1);

        if (index >= 0)
        {
            dropdownMenu.setTitle(itemList.get(index));
        }
        dropdownMenu.setOnItemClickListener(onItemClickListener);
        if (single)
            MenuManager.group(dropdownMenu);
    }

    /**
     * 切换证件号的显示与隐藏
     */
    @OnClick(R.id.iv_login_zjh)
    public void credentials(ImageView view)
    {
        // Switches between plain and masked display of the ID number and swaps the eye icon to
        // match.
        if (isHide)
        {
            isHide = false;
            et_login_zjh.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            view.setImageResource(R.drawable.login_eye);
        }
        else
        {
            isHide = true;
            et_login_zjh.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            view.setImageResource(R.drawable.login_eye_close);
        }

        // Changing the transformation method re-renders the text, so the cursor is put back at the
        // end of the ID number.
        CharSequence text = et_login_zjh.getText();
        if (text instanceof Spannable)
        {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back on this screen does not go back; it ends every activity held by ActivityManager,
        // and returning true consumes the press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == keyCode))
        {
            ActivityManager.getInstance().exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void loginSuccess(String message)
    {
        MyToast.showToast(this, message, R.drawable.toast_success);
        // MainActivity is started on top; this activity is not finished here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void fails(String message)
    {
        MyToast.showToast(this, message, R.mipmap.ic_info);
    }

    @Override
    public String getIDNumber()
    {
        // Trimmed so leading or trailing spaces typed by the user do not reach the presenter.
        return et_login_zjh.getText().toString().trim();
    }

    @Override
    public String getUserName()
    {
        return et_login_name.getText().toString().trim();
    }

    @Override
    public PerferencesUtil getPerferencesUtil()
    {
        return perferencesUtil;
    }

    @Override
    public void regist()
    {
        Intent intent = new Intent(this, RegisteActivity.class);
        // Request code 0 is the one onActivityResult checks before refilling the form.
        startActivityForResult(intent, 0);
    }


    @Override
    public BaseActivity getActivity()
    {
        return this;
    }


    /**
     * 页面开始计时
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("登陆"); //统计页面
        MobclickAgent.onResume(this); //友盟统计
    }

    /**
     * 页面结束计时
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("登陆");
        MobclickAgent.onPause(this); //友盟停止统计
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any return whose data carries both a non-empty name and ID
        // number replaces the form contents; anything else leaves the form as it was.
        if (requestCode == 0)
        {
            if (data != null)
            {
                String name = data.getStringExtra(RegisteActivity.userName);
                String IDCard = data.getStringExtra(RegisteActivity.idCard);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(IDCard))
                {
                    et_login_zjh.setText(IDCard);
                    et_login_name.setText(name);
                }
            }
        }
    }
}
