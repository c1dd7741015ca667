/*
 * Hosts the main tabs: a RadioGroup picks which fragment fills fl_content, and a
 * FragmentStatePagerAdapter creates those fragments without a ViewPager. onCreate sets the status
 * bar color, inflates the layout, starts the push agent, wires the tabs, checks for a forced app
 * update and registers with ActivityManager. When AppManager.IS_YN is set it also starts
 * GetPaymentInfoIntentService. Two presses of back within waitTime end all activities.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.yhbj.api.AppApplication;
import com.example.yhbj.api.Connect;
import com.example.yhbj.fragment.BaseFragment;
import com.example.yhbj.fragment.CreditFragment;
import com.example.yhbj.fragment.MyFragment;
import com.example.yhbj.fragment.NewsTabFragment;
import com.example.yhbj.util.ActivityManager;
import com.lihaodong.appupdate.APPUpdateAgent;
import com.lihaodong.appupdate.ExitInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 首页，通过单选按钮组切换显示的 Fragment
 */
public class MainActivity extends FragmentActivity implements ExitInterface
{

    /* 点击返回键退出程序计时 */
    private long waitTime = 2000;
    /**
     * Time of the last back press that showed the hint; starting at 0 means the first press always
     * shows it.
     */
    private long touchTime = 0;
    private long showTime = 0;
    private FrameLayout fl_content;
    private RadioGroup radioGroup;
    /**
     * Adapter position of the current tab, kept from the last selection.
     */
    protected int index;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, when the content frame has no child yet, so only the
        // window flags and color take effect here. The call in onResume applies
        // setFitsSystemWindows once the layout exists.
        setStateColor();
        setContentView(R.layout.activity_main);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        init();
        // This activity is passed as the ExitInterface, so exitApp is the callback the update flow
        // uses when it needs the app to close.
        APPUpdateAgent.forceUpdate(this, Connect.GET_CME_APP_VERSION, this);
        ActivityManager.getInstance().addActivity(this);

        if (AppManager.IS_YN)
        {
            /**
             * 获取缴费情况
             */
            Intent intent = new Intent(this, GetPaymentInfoIntentService.class);
            startService(intent);
        }
    }


    private void init()
    {
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // 根据选中的按钮切换显示对应的 Fragment
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // radiodd maps to 0 (NewsTabFragment), radiokh to 1 (CreditFragment) and radiokc
                // to 2 (MyFragment). Any other id keeps the previous index.
                switch (checkedId)
                {
                    case R.id.radiodd:
                        index = 0;
                        break;
                    case R.id.radiokc:
                        index = 2;
                        break;
                    case R.id.radiokh:
                        index = 1;
                        break;
                }

                // instantiateItem adds or reuses the fragment for index, setPrimaryItem marks it
                // as the visible one, and finishUpdate commits the pending fragment transaction so
                // the change is applied.
                Fragment fragment = (Fragment) fspAdapter.instantiateItem(fl_content, index);
                fspAdapter.setPrimaryItem(fl_content, 0, fragment);
                fspAdapter.finishUpdate(fl_content);
            }
        });
        // Checking the first button fires the listener above, so the first tab shows on start.
        radioGroup.check(R.id.radiodd);


    }

    /* 不调用父类实现，不保存状态 */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    /**
     * Built when the activity object is created, before onCreate, so the listener can use it as
     * soon as a button is checked.
     */
    FragmentStatePagerAdapter fspAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
    {
        @Override
        public Fragment getItem(int pos)
        {
            BaseFragment fragment;
            switch (pos)
            {
                case 0:
                    fragment = new NewsTabFragment();
                    break;
                case 1:
                    fragment = new CreditFragment();
                    break;
                case 2:
                    fragment = new MyFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            /* 控制fragment显示的数量 */
            return 2;
        }

    };


    /**
     * 点击连续两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (KeyEvent.KEYCODE_BACK == keyCode))

        {
            long currentTime = System.currentTimeMillis();
            // Example: a press at time t shows the hint and stores t. A second press before t+2000
            // ms exits; one at t+2000 or later shows the hint again.
            if ((currentTime - touchTime) >= waitTime)
            {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            }
            else
            {
                ActivityManager.getInstance().exit();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /* 进入 */
    @Override
    public void onResume()
    {
        super.onResume();
        setStateColor();
        MobclickAgent.onResume(this);

    }

    @Override
    public void exitApp()
    {
        AppApplication.finishAllActivity();
    }

    protected void setStateColor()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            //清除 FLAG_TRANSLUCENT_STATUS 标志位
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draws the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null)
            {// 调用 ViewCompat.setFitsSystemWindows 方法使 View 接收 WindowInsets 对象
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }
}
