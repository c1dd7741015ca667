package com.example.yhbj.cme;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the API server stand-in, reached through the JVM's HTTP proxy settings, and
 * starts each test from a fresh channel database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest
{
    public static final String YN_PAID_ID = "530102198503150018", YN_PAID_NAME = "赵云舒";
    public static final String YN_UNPAID_ID = "530103199007220022", YN_UNPAID_NAME = "钱书宁";
    public static final String GZ_ID = "520102198205100037", GZ_NAME = "孙若衡";
    public static final String FAILED = "请求超时，网络不好或者服务器不稳定。";
    /**
     * Deleted before the class and after every test, so each test begins with no stored channels.
     */
    private static final File DB = new File("/data/data/com.example.yhbj.cme/files/cme.db");

    protected ApiServer server;

    @BeforeClass
    public static void freshDatabase()
    {
        // The first test must not inherit a database left by an earlier run; a missing file is
        // ignored.
        DB.delete();
    }

    @Before
    public void startServer() throws Exception
    {
        // Port 0 lets the OS choose a free port, so online() reads the real port back from the
        // server.
        server = ApiServer.start(0);
        // Plain HTTP requests go through the proxy host, so the app's calls reach the local
        // server; the port is set by online().
        System.setProperty("http.proxyHost", "127.0.0.1");
        online();
    }

    @After
    public void stopServer()
    {
        // runs what the test left queued, e.g. ButterKnife's re-enabling of clicks, which is static
        shadowOf(getMainLooper()).idle();
        server.stop();
        DB.delete();
    }

    /** Points the app's HTTP proxy at a closed port, as when the network is down. */
    public static void offline() throws IOException
    {
        // Binding to port 0 and then closing the socket yields a port with no listener, so
        // connections to it fail quickly instead of reaching the server.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }

    public void online()
    {
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition)
    {
        // The condition is checked after each idle and before the deadline, so it always gets at
        // least one try. The 20 ms sleeps let background threads, such as network calls, make
        // progress between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                // An interrupt is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity's next started activity, asserts its class, and brings it up. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type)
    {
        // peek leaves the intent in place; getNext below consumes it, so a later call sees only
        // later starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static String latestToast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the province (0 云南, 1 贵州) in the login screen's dialog. */
    public static void pickProvince(LoginActivity login, int which)
    {
        login.findViewById(R.id.rl_login_province).performClick();
        // This relies on the click having shown the dialog synchronously as the latest dialog.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(which);
        // Runs what the item click posted, so the chosen province is applied before returning.
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in from the login screen as a user would and returns the main screen. */
    public static MainActivity login(int province, String id, String name)
    {
        return loginController(province, id, name).get();
    }

    /** As login, returning the main screen's controller. */
    public static ActivityController<MainActivity> loginController(int province, String id, String name)
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pickProvince(login, province);
        ((EditText) login.findViewById(R.id.et_login_zjh)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        login.findViewById(R.id.login_button).performClick();
        // The login request goes to the server, so this waits up to ten seconds for MainActivity
        // to be started.
        return next(login, MainActivity.class);
    }

    /** Clicks the view and runs what the click queued on the main looper. */
    public static void click(View view)
    {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id)
    {
        click(activity.findViewById(id));
    }

    public static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text of the latest MyToast, which shows its message in a custom view; null if there is none. */
    public static String myToast()
    {
        Toast toast = ShadowToast.getLatestToast();
        // Null also covers a plain text toast, which has no custom view.
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(R.id.nohttp_toast_text)).getText().toString();
    }

    /** Drags a finger over the view from one height to another, as a user scrolls or pulls. */
    public static void drag(View view, float fromY, float toY)
    {
        long t = SystemClock.uptimeMillis();
        // All events share down time t. There are ten moves 10 ms apart at evenly spaced heights;
        // for example, 800 to 200 gives 740, 680, …, 200. The up event follows 20 ms after the
        // last move, at the fixed x of 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++)
        {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(getMainLooper()).idle();
    }
}
