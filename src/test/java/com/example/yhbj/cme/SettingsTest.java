/*
 * Drives the 设置 screen as a user would: each test logs in, reaches SetActivity through the 我的 tab
 * and checks one entry. The cache test checks the deletions and the timed loading cover, the
 * feedback test checks the person's details and the no-network case, the about test checks the
 * name and version, and the logout test checks that the person and subscriptions are cleared. The
 * logout test first subscribes to one more channel, so a reset can be told apart from no change.
 */
package com.example.yhbj.cme;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.bumptech.glide.Glide;
import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.entity.NewsCategory;
import com.example.yhbj.util.BeanFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 设置: clearing the cache, feedback, about, logout. */
public class SettingsTest extends ServerTest
{
    /** From the main screen: 我的 tab, then 设置. */
    private static SetActivity openSettings(MainActivity main)
    {
        // The 我的 tab must be shown before its 设置 row can be clicked; next then waits for the
        // started activity, asserts it is SetActivity and sets it up.
        click(main.findViewById(R.id.radiokc));
        click(main.findViewById(R.id.rl_my_set));
        return next(main, SetActivity.class).get();
    }

    /**
     * Makes the directory if needed and puts an empty file in it, so a test can see whether
     * clearing the cache removed it.
     */
    private static File fileIn(File dir) throws Exception
    {
        dir.mkdirs();
        File file = new File(dir, "picture.jpg");
        // Opening and closing the stream is what creates the zero-length file.
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void clearCacheDeletesCachesBehindTheCover() throws Exception
    {
        SetActivity set = openSettings(login(0, YN_UNPAID_ID, YN_UNPAID_NAME));
        // Seeds all three caches the entry clears: Glide's photo cache, the external /cme/cache/
        // directory and the app's internal files/cache/ directory.
        File glide = fileIn(Glide.getPhotoCacheDir(set));
        File external = fileIn(new File(Environment.getExternalStorageDirectory() + "/cme/cache/"));
        File internal = fileIn(new File("/data/data/com.example.yhbj.cme/files/cache/"));

        click(set.findViewById(R.id.rl_set_qchc));
        View cover = set.findViewById(R.id.rl_loading);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The files are already gone within the click, while the loading cover is still up.
        assertFalse(glide.exists() || external.exists() || internal.exists());
        // Glide's cache directory itself is removed, not only the files in it.
        assertFalse(glide.getParentFile().exists());

        // The main looper's clock only moves when told to, so this pins the cover's delay to 2000
        // ms: still visible at 1990 ms, and gone with the toast 10 ms later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(View.VISIBLE, cover.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals("清除缓存成功", latestToast());
    }

    @Test
    public void feedbackCarriesThePersonOrSaysNoNetwork()
    {
        MainActivity main = login(0, YN_UNPAID_ID, YN_UNPAID_NAME);
        SetActivity set = openSettings(main);

        click(set.findViewById(R.id.rl_set_yjfk));
        FeedbackActivity feedback = next(set, FeedbackActivity.class).get();
        ViewGroup content = feedback.findViewById(android.R.id.content);
        // The person's details are in the first child of the first child of the content view; each
        // field is matched with its trailing newline so that a longer value fails the check.
        String text = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("姓名：" + YN_UNPAID_NAME + "\n") && text.contains("证件号：" + YN_UNPAID_ID + "\n")
                && text.contains("Id：5300002\n"));

        ConnectivityManager cm = (ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the entry starts no activity and shows the no_network text in
        // MyToast's custom view.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(set.findViewById(R.id.rl_set_yjfk));
        assertNull(shadowOf(set).getNextStartedActivity());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.nohttp_toast_text);
        assertEquals(set.getString(R.string.no_network), toast.getText().toString());
    }

    @Test
    public void aboutShowsNameAndVersion()
    {
        SetActivity set = openSettings(login(0, YN_UNPAID_ID, YN_UNPAID_NAME));
        click(set.findViewById(R.id.rl_set_gywm));
        AboutOurActivity about = next(set, AboutOurActivity.class).get();
        View root = about.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // The app name must appear in exactly one view of the about screen.
        root.findViewsWithText(found, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    @Test
    public void logoutClearsThePersonAndSubscriptions()
    {
        MainActivity main = login(0, YN_UNPAID_ID, YN_UNPAID_NAME);
        LinearLayout strip = (LinearLayout) main.findViewById(R.id.naviga_view);
        // Before subscribing, the strip holds 4 channels.
        assertEquals(4, strip.getChildCount());
        // subscribe: the server's channels are stored, one is moved into 我的频道
        click(main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_dy));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), request.getComponent().getClassName());
        // Building ChannelActivity from the captured intent lets its result be delivered back to
        // main with that same request.
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, request).setup().get();
        GridView more = (GridView) channels.findViewById(R.id.gv_more_channel);
        shadowOf(more).populateItems();
        // Picking the first item moves it into 我的频道; the CHANNELRESULT result then makes main
        // rebuild the strip, going from 4 to 5 entries, with 7 channels stored.
        shadowOf(more).performItemClick(0);
        shadowOf(main).receiveResult(request, com.example.yhbj.fragment.NewsTabFragment.CHANNELRESULT, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(5, strip.getChildCount());
        assertEquals(7, BeanFactory.getInstance(ChannelDao.class, main).getCount());

        SetActivity set = openSettings(main);
        click(set.findViewById(R.id.exit_button));
        // The exit button shows a popup: cancel hides it, and a second click shows the same popup
        // again.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.quit_cancel));
        assertFalse(popup.isShowing());
        click(set.findViewById(R.id.exit_button));
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.set_quit_ok));

        // Confirming empties cme_config, leaves 4 stored channels, each with isFourFixed "0",
        // brings the strip back to 4 and opens the login screen with both fields empty.
        assertTrue(set.getSharedPreferences("cme_config", Context.MODE_PRIVATE).getAll().isEmpty());
        List<NewsCategory> left = BeanFactory.getInstance(ChannelDao.class, set).findAll();
        assertEquals(4, left.size());
        for (NewsCategory channel : left)
        {
            assertEquals("0", channel.getIsFourFixed());
        }
        assertEquals(4, strip.getChildCount());
        LoginActivity login = next(set, LoginActivity.class).get();
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_zjh)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_login_name)).getText().toString());
    }
}
