/*
 * Tests the main screen after login: the bottom tabs and the exit on a double back press, the
 * forced update dialog, the news pager with its channel strip, opening an article, subscribing to
 * a channel, and news requests that fail. The helpers find the visible page's title and the
 * pager's page fragments and their lists. rows waits until a list holds a given number of news
 * before it reads their titles. Robolectric runs no draw passes, so loadMore, pullToRefresh and
 * settle send the user's drags as touch events and then do by hand what drawing would do: call the
 * pager's computeScroll and the spinner's onAnimationEnd.
 */
package com.example.yhbj.cme;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yhbj.entity.News;
import com.example.yhbj.view.LazyViewPager;
import com.example.yhbj.view.RefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the main screen, the news tab, a news page and channel subscription. */
public class MainNewsTest extends ServerTest
{
    /**
     * These are the four channels every user starts with, in strip order. The subscription test
     * expects them back unchanged.
     */
    private static final List<String> FIXED = Arrays.asList("最新资讯", "通知公告", "举办公告", "项目公布");

    @Test
    public void mainTabsShowTheirPagesAndTwoBacksLeave()
    {
        ActivityController<MainActivity> controller = loginController(0, YN_PAID_ID, YN_PAID_NAME);
        MainActivity main = controller.get();
        // The main screen has started the push agent by the time the login helper returns it.
        assertTrue(PushAgent.getInstance(main).isStarted());
        assertEquals("资讯", shownTitle(main));
        // by the time the first list is in, the version check (server version = app version) has answered
        rows(main, 0, 15);
        assertNull(leaveButton());
        click(main.findViewById(R.id.radiokh));
        assertEquals("学分", shownTitle(main));
        click(main.findViewById(R.id.radiokc));
        assertEquals("我的", shownTitle(main));
        click(main.findViewById(R.id.radiodd));
        assertEquals("资讯", shownTitle(main));

        // The first back press only shows a toast and leaves the screen open. A second press right
        // after it finishes the activity.
        back(main);
        assertEquals("再按一次退出", latestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy(); // and leaves nothing listening for channel changes
        // getReceiversForIntent matches the receivers still registered by their intent filters, so
        // a count of 0 means the main screen's receiver for this action was unregistered on
        // destroy.
        assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(new Intent("com.example.yhbj.cme.change")).size());
    }

    @Test
    public void newerServerVersionForcesUpdateWhoseLeaveButtonExits()
    {
        // The server reports version 2, which is newer than the app's version, so the main screen
        // shows an update dialog whose negative button reads 退出.
        server.setAppVersion(2);
        MainActivity main = login(1, GZ_ID, GZ_NAME);
        waitFor(() -> leaveButton() != null);
        click(leaveButton());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newsTabPagesChannelsListsPagesAndFollowsTabs()
    {
        MainActivity main = login(0, YN_UNPAID_ID, YN_UNPAID_NAME);
        assertEquals(FIXED, tabs(main));
        // The pager holds one page for each channel tab.
        assertEquals(4, pager(main).getAdapter().getCount());

        // 最新资讯 pages by offset and appends; a pull replaces with the first 15 again
        List<String> first = rows(main, 0, 15);
        loadMore(main, 0);
        // Loading more on the first page appends 3 news, 15 + 3 = 18, and the HashSet size shows
        // that no title repeats.
        List<String> all = rows(main, 0, 18);
        assertEquals(first, all.subList(0, 15));
        assertEquals(18, new HashSet<>(all).size());
        pullToRefresh(main, 0);
        // After the pull the list holds exactly the first 15 again, so the refresh replaced the
        // list instead of appending to it.
        assertEquals(first, rows(main, 0, 15));

        // a tapped tab selects its page; 通知公告 pages by index and tells when all is loaded
        click(tab(main, 1));
        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(tab(main, 1).isSelected() && !tab(main, 0).isSelected());
        List<String> notices = rows(main, 1, 15);
        // Position 0 of the ListView is its header, so position 1 is the first news. A null
        // convertView builds that row afresh.
        TextView summary = (TextView) list(main, 1).getAdapter().getView(1, null, list(main, 1)).findViewById(R.id.tv_news_subview);
        assertEquals(View.VISIBLE, summary.getVisibility()); // notices show their summary as other news do
        assertEquals(((News) list(main, 1).getItemAtPosition(1)).getSubview(), summary.getText().toString());
        // The notices are a list of their own and do not contain the latest news' first title.
        assertFalse(notices.contains(first.get(0)));
        loadMore(main, 1);
        assertEquals(notices, rows(main, 1, 18).subList(0, 15));
        loadMore(main, 1);
        waitFor(() -> "数据已加载全部".equals(myToast()));
        // The next page of 通知公告 was empty: the toast reports that everything is loaded, and the
        // count stays at 18.
        rows(main, 1, 18);

        // a swiped page selects its tab
        LazyViewPager pager = pager(main);
        // Settling first puts the pager exactly on a page boundary, so the drag starts from a
        // whole page.
        settle(pager);
        assertTrue(pager.beginFakeDrag());
        // A leftward drag of 60% of the width goes past half a page, so endFakeDrag lets the pager
        // move on from page 1 to page 2, which settle then completes.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(main, 2).isSelected() && !tab(main, 1).isSelected());
    }

    @Test
    public void tappingNewsOpensItsPageAndBackReturns()
    {
        MainActivity main = login(0, YN_PAID_ID, YN_PAID_NAME);
        rows(main, 0, 15);
        ListView list = list(main, 0);
        String address = ((News) list.getItemAtPosition(3)).getWebAddress();
        // News addresses point at the first host's /news/ path followed by digits.
        assertTrue(address, address.matches("http://api1\\.example/news/\\d+"));
        shadowOf(list).performItemClick(3);
        NewsContentActivity content = next(main, NewsContentActivity.class).get();
        // getLastLoadedUrl records the last loadUrl call on the WebView; nothing is fetched.
        assertEquals(address, shadowOf((WebView) content.findViewById(R.id.mwebview)).getLastLoadedUrl());
        back(content);
        assertTrue(content.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void subscribedChannelJoinsTheStripAndStaysAfterRestart()
    {
        MainActivity main = login(0, YN_PAID_ID, YN_PAID_NAME);
        rows(main, 0, 15);
        // Clears the for-result start of MainActivity made by the login, so the next entry in the
        // queue is the channel screen.
        drainStartedForResult(main);
        click(main.findViewById(R.id.rl_dy));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the channel screen is built from the
        // started intent.
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, started.intent).setup().get();
        GridView mine = (GridView) channels.findViewById(R.id.gv_my_channel);
        GridView more = (GridView) channels.findViewById(R.id.gv_more_channel);
        // 通知公告 and the channels already held are not stored again
        assertEquals(FIXED, items(mine));
        // The other grid lists only the channels the user does not hold yet.
        assertEquals(Arrays.asList("政策法规", "学术动态", "医学前沿"), items(more));

        shadowOf(mine).performItemClick(0);
        // Tapping the first of my channels leaves my list unchanged.
        assertEquals(FIXED, items(mine));
        // Tapping index 1 of the other grid, 学术动态, appends it to the end of my channels.
        shadowOf(more).performItemClick(1);
        List<String> expected = Arrays.asList("最新资讯", "通知公告", "举办公告", "项目公布", "学术动态");
        assertEquals(expected, items(mine));
        back(channels);
        assertTrue(channels.isFinishing());
        // The channel screen's result is delivered by hand. The idle then lets the main screen
        // rebuild its strip from that result.
        shadowOf(main).receiveResult(started.intent, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        shadowOf(getMainLooper()).idle();

        assertEquals(expected, tabs(main));
        click(tab(main, 4));
        // The new channel's page loads and lists 6 news.
        rows(main, 4, 6);
        // A new MainActivity shows the same five tabs, so the subscription is stored and not only
        // held in memory.
        assertEquals(expected, tabs(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void failedRequestsEmptyTheListAndOpenNoChannels() throws IOException
    {
        MainActivity main = login(0, YN_PAID_ID, YN_PAID_NAME);
        rows(main, 0, 15);
        // a gateway on the way answers with a page of its own
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html>网关错误</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        // Setting http.proxyPort to the gateway's port sends the refresh's request to the gateway.
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        pullToRefresh(main, 0);
        gateway.stop(0);
        online();
        drag(list(main, 0), 250, 50); // the list scrolls over what it was told it holds
        // The HTML answer left the list with 0 news.
        rows(main, 0, 0);
        server.stop();
        pullToRefresh(main, 0);
        // With the server stopped, the refresh shows the FAILED toast and the list stays empty.
        assertEquals(FAILED, myToast());
        rows(main, 0, 0);
        // Clearing the shown toasts means the FAILED text seen next comes from the channel tap and
        // not from the refresh above.
        ShadowToast.reset();
        drainStartedForResult(main);
        click(main.findViewById(R.id.rl_dy));
        waitFor(() -> FAILED.equals(myToast()));
        // The channel request failed, so no channel screen was started.
        assertNull(shadowOf(main).peekNextStartedActivityForResult());
    }

    // ------------------------------------------------------------------ helpers

    private static void back(Activity activity)
    {
        // A back press needs both a down and an up event. The idle then runs whatever the press
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /** Forgets the activities started for a result so far (login's start of the main screen). */
    private static void drainStartedForResult(Activity activity)
    {
        // Each call removes one queued entry, and the empty body loops until the queue returns
        // null.
        while (shadowOf(activity).getNextStartedActivityForResult() != null)
        {
        }
    }

    /** The 退出 button of the update dialog, if one shows. */
    private static Button leaveButton()
    {
        // Only an AlertDialog that is showing counts, and only if its negative button reads 退出.
        // When there is none, the result is null.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .map(d -> ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE))
                .filter(b -> b != null && "退出".contentEquals(b.getText())).findFirst().orElse(null);
    }

    /** The title of the main screen's page that is visible. */
    private static String shownTitle(MainActivity main)
    {
        String shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            // The main screen's pages share fl_content and are hidden rather than removed, so the
            // visible page is picked by its visibility. assertNull fails if two of them are
            // visible.
            if (f.getId() == R.id.fl_content && f.getView().getVisibility() == View.VISIBLE)
            {
                assertNull(shown);
                shown = ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString();
            }
        }
        return shown;
    }

    private static LazyViewPager pager(MainActivity main)
    {
        return (LazyViewPager) main.findViewById(R.id.viewpager);
    }

    private static View tab(MainActivity main, int i)
    {
        return ((LinearLayout) main.findViewById(R.id.naviga_view)).getChildAt(i);
    }

    private static List<String> tabs(MainActivity main)
    {
        List<String> out = new ArrayList<>();
        for (int i = 0; tab(main, i) != null; i++)
        {
            out.add(((TextView) tab(main, i)).getText().toString());
        }
        return out;
    }

    private static List<String> items(GridView grid)
    {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
        {
            out.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return out;
    }

    private static ListView list(MainActivity main, int page)
    {
        LazyViewPager pager = pager(main);
        // instantiateItem returns the fragment the adapter already holds for that page, or adds
        // one. finishUpdate commits any transaction it began, as the PagerAdapter contract
        // requires.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        pager.getAdapter().finishUpdate(pager);
        // A fragment whose view has not been created gives null, and rows keeps waiting through
        // that.
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.lv_news);
    }

    /** Waits until the page lists that many news, not refreshing, and returns their titles. */
    private static List<String> rows(MainActivity main, int page, int count)
    {
        // The adapter is a HeaderViewListAdapter because the list has a header and footer, and its
        // wrapped adapter's count is the number of news. Waiting for the refresh to stop avoids
        // reading a list that is being replaced.
        waitFor(() -> list(main, page) != null && !((RefreshLayout) list(main, page).getParent()).isRefreshing()
                && ((HeaderViewListAdapter) list(main, page).getAdapter()).getWrappedAdapter().getCount() == count);
        List<String> titles = new ArrayList<>();
        // Titles start at position 1, past the header at position 0.
        for (int i = 1; i <= count; i++)
        {
            titles.add(((News) list(main, page).getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** Scrolls the page's list to its end and drags on upwards, as a user does to load more. */
    private static void loadMore(MainActivity main, int page)
    {
        ListView list = list(main, page);
        // Selecting the last row puts the list at its end. The upward drag on the refresh layout
        // then starts the load.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idle();
        drag((View) list.getParent(), 250, 100);
        // The footer is removed once the load has been answered, and that marks the load as done.
        waitFor(() -> list.getFooterViewsCount() == 0);
    }

    private static void pullToRefresh(MainActivity main, int page)
    {
        ListView list = list(main, page);
        RefreshLayout layout = (RefreshLayout) list.getParent();
        list.setSelection(0);
        shadowOf(getMainLooper()).idle();
        // A downward drag on the layout starts from a list that is at its top, and the assertion
        // requires it to start the spinner.
        drag(layout, 20, 400);
        assertTrue(layout.isRefreshing());
        // The spinner's move into place ends in a draw pass, which Robolectric does not run: end it
        // as drawing would, which calls the refresh listener.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        try
        {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // Of the layout's two children, the one that is not the list is the spinner view, and
            // onAnimationEnd is called on that view.
            end.invoke(layout.getChildAt(layout.getChildAt(0) == list ? 1 : 0));
        }
        catch (ReflectiveOperationException e)
        {
            // A reflection failure is turned into a test failure.
            throw new AssertionError(e);
        }
        // The refresh ends once the refreshed list has been answered.
        waitFor(() -> !layout.isRefreshing());
    }

    /** Lets the pager's scrolling run to its end, as drawn frames would. */
    private static void settle(LazyViewPager pager)
    {
        // Runs at most 100 frames of 16 ms, about 1.6 seconds, calling computeScroll to advance
        // the scroller each time. It stops once scrollX equals the current page times the width;
        // for example, page 2 on a pager 480 wide settles at 960.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        // Fails if 100 frames did not settle the pager.
        assertEquals(pager.getCurrentItem() * pager.getWidth(), pager.getScrollX());
    }
}
