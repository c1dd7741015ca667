/*
 * Tests the 我的 tab and the screens it opens: the profile header, personal info and the mobile
 * number change, the head picture upload from the camera and the album, the personal QR code with
 * its countdown, training records with their filters and paging, and attendance by location and
 * scan. myTab logs in and keeps the main screen's controller in the main field, which open, locate
 * and scan then use to click rows and reach the started screens. The results the app would get
 * from the camera, album, scanner or permission screen are built by hand and delivered through
 * Robolectric. Glide's request model and a zxing decode check what pictures the screens were
 * given.
 */
package com.example.yhbj.cme;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.amap.api.location.*;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.yhbj.dropdown.DropdownMenu;
import com.example.yhbj.entity.PXRecord;
import com.example.yhbj.fragment.MyFragment;
import com.example.yhbj.nohttp.WaitDialog;
import com.example.yhbj.util.PerferencesUtil;
import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.*;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static android.provider.MediaStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** The 我的 tab and the screens it opens, from the login screen against the API server stand-in. */
public class MyTabTest extends ServerTest
{
    /**
     * Set by myTab, which every test calls first and every helper relies on. A second myTab call
     * replaces it with the controller of a new login.
     */
    private ActivityController<MainActivity> main;

    /** Logs in, keeping the main screen's controller, and opens the 我的 tab. */
    private MyFragment myTab(int province, String id, String name)
    {
        main = loginController(province, id, name);
        click(main.get(), R.id.radiokc);
        // The 我的 page is the fragment that is a MyFragment, and get throws if none has been added.
        return (MyFragment) main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
    }

    private <T extends Activity> ActivityController<T> open(int row, Class<T> type)
    {
        // row is the id of a view on the 我的 page, and next returns the controller of the activity
        // its click started.
        click(main.get(), row);
        return next(main.get(), type);
    }

    private static String usericon()
    {
        return PerferencesUtil.getinstance(RuntimeEnvironment.getApplication()).getString("usericon", "");
    }

    private byte[] get(String url, String form) throws Exception
    {
        // The connection goes through the test server used as an HTTP proxy, so a URL with a host
        // such as api2.example is answered by that server.
        URLConnection c = new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        if (form != null)
        {
            // With a form, setDoOutput and writing the body make HttpURLConnection send a POST;
            // without a form the request is a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream())
        {
            return in.readAllBytes();
        }
    }

    /** What Glide has loaded into the view (address or bytes); null while it shows none. */
    private static Object glide(Activity a, int id)
    {
        ImageView view = (ImageView) a.findViewById(id);
        Drawable d = view.getDrawable();
        // Glide fades pictures in with a TransitionDrawable, and layer 1 of it is the new picture.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        // The view's tag is Glide's request, and its model field is what was asked to load, a URL
        // string or a byte array. Until a Glide bitmap is shown, the result is null.
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable ? getField(view.getTag(), "model") : null;
    }

    @Test
    public void tabShowsNameUnitAndFeeForYunnanOnly()
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        assertEquals(YN_PAID_NAME + " 昆明市第一示范医院", text(main.get(), R.id.tv_my_username) + " " + text(main.get(), R.id.tv_my_adress));
        // A person with a unit sees the unit in this colour, while the warning for a new person
        // uses another.
        assertEquals(0xFF666666, ((TextView) main.get().findViewById(R.id.tv_my_adress)).getCurrentTextColor());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_maintenance_cost).getVisibility());
        // Logging in again as a 贵州 person hides the fee row, which appears for the 云南 person
        // above.
        myTab(1, GZ_ID, GZ_NAME);
        assertEquals(View.GONE, main.get().findViewById(R.id.rl_maintenance_cost).getVisibility());
    }

    @Test
    public void newPersonSeesUnitWarningAndNoTrainingRecords() throws Exception
    {
        // registered elsewhere; no unit code entered yet
        assertTrue(new String(get("http://api2.example/api/PersonInfo", "userName=%E5%90%B4%E6%96%B0%E8%8B%97"
                + "&certId=520102199506180020&unitName=U&deptName=D&titleId=12&mobile=13900001111"), "UTF-8").contains("注册成功"));
        // This person was registered through a direct POST with no unit code. The tab shows the
        // warning in place of a unit name, in a different colour.
        myTab(1, "520102199506180020", "吴新苗");
        assertEquals("个人信息尚未录入单位系统，无法查询、统计学分，请与单位管理员联系！", text(main.get(), R.id.tv_my_adress));
        assertEquals(0xFFE65100, ((TextView) main.get().findViewById(R.id.tv_my_adress)).getCurrentTextColor());
        PXRecordActivity px = open(R.id.rl_my_pxjl, PXRecordActivity.class).get();
        // The training records screen shows its no-data view and hides the list's swipe container.
        waitFor(() -> px.findViewById(R.id.rl_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, px.findViewById(R.id.swipe_container).getVisibility());
    }

    @Test
    public void personalInfoShowsTheServersRecord()
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        UserInfoActivity info = open(R.id.rl_my_head, UserInfoActivity.class).get();
        String shown = "";
        // Each field is followed by a space, so the expected string ends with one.
        for (int id : new int[]{R.id.tv_my_name, R.id.tv_my_zjh, R.id.tv_my_dw, R.id.tv_my_ks, R.id.tv_my_zcjb, R.id.tv_my_zc, R.id.tv_my_mobile})
        {
            shown += text(info, id) + " ";
        }
        assertEquals(YN_PAID_NAME + " " + YN_PAID_ID + " 昆明市第一示范医院 心内科 正高级 主任护师 13987650001 ", shown);
    }

    @Test
    public void mobileChangeIsCheckedStoredAndShown()
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        ActivityController<UserInfoActivity> info = open(R.id.rl_my_head, UserInfoActivity.class);
        click(info.get(), R.id.rl_user_mobile);
        EditMobileActivity edit = next(info.get(), EditMobileActivity.class).get();
        EditText number = (EditText) edit.findViewById(R.id.et_regist_mobile);
        // Each pair holds an input and the toast it should cause: an empty number, the number
        // already stored, and a number of only ten digits.
        for (String[] r : new String[][]{{"", "手机号不能为空"}, {"13987650001", "手机号与原手机号一致"}, {"1398765000", "手机号格式不正确"}})
        {
            number.setText(r[0]);
            click(edit, R.id.bt_save_mobile);
            assertEquals(r[1], myToast());
        }
        number.setText("13700001111");
        click(edit, R.id.bt_save_mobile);
        waitFor(edit::isFinishing);
        assertEquals("手机号修改成功", myToast());
        // Pausing and resuming lets the info screen read the stored number again.
        info.pause().resume();
        assertEquals("13700001111", text(info.get(), R.id.tv_my_mobile));
        info.recreate(); // e.g. turned: the screen's extra holds the old number
        assertEquals("13700001111", text(info.get(), R.id.tv_my_mobile));
        info.pause().stop().destroy(); // the server has it too:
        // The old screen is destroyed, and the new one opened from the tab shows the number as the
        // server returns it.
        assertEquals("13700001111", text(open(R.id.rl_my_head, UserInfoActivity.class).get(), R.id.tv_my_mobile));
    }

    /** Picks 拍照 or 相册 in the popup; the camera or album holds a 1200x900 picture of the colour. */
    private static void pick(UserInfoActivity info, int option, int colour) throws Exception
    {
        click(info, R.id.rl_userinfo_head);
        // The popup's content view holds both options, and option is the id of the one to tap.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option));
        // Popping the intent from the for-result queue confirms that the camera or album was
        // started, and the same intent is kept for receiveResult.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        boolean camera = option == R.id.photograph;
        // For the camera, the picture goes into the file the app named in EXTRA_OUTPUT. For the
        // album, it is written to the cache directory and returned as the result's data URI.
        File file = camera ? new File(((Uri) intent.getParcelableExtra(EXTRA_OUTPUT)).getPath()) : new File(info.getCacheDir(), "a.png");
        Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // Makes sure the target's folder exists before the file is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data intent because the picture is already at EXTRA_OUTPUT;
        // the album result carries the file's URI.
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits for the new address to be stored and shown; the server keeps the picture compressed. */
    private String uploaded(UserInfoActivity info, String before, int colour) throws Exception
    {
        // The stored usericon changes once the upload has been answered. Comparing with the
        // previous address tells a new upload from the value already there.
        waitFor(() -> !usericon().equals(before));
        String address = usericon();
        assertEquals("头像上传成功", myToast());
        // Glide's model equals the new address once the view shows the uploaded picture.
        waitFor(() -> address.equals(glide(info, R.id.iv_userinfo_head)));
        byte[] png = get(address, null);
        Bitmap kept = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The server keeps the 1200x900 picture as 600x450, and the pixel at its centre (300, 225)
        // is still the chosen colour.
        assertEquals("600x450 " + colour, kept.getWidth() + "x" + kept.getHeight() + " " + kept.getPixel(300, 225));
        return address;
    }

    @Test
    public void headPictureFromCameraAndAlbumIsUploadedAndShown() throws Exception
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        ActivityController<UserInfoActivity> info = open(R.id.rl_my_head, UserInfoActivity.class);
        // first use: nothing granted, so AndPermission asks through its own screen, which the app declares
        click(info.get(), R.id.rl_userinfo_head);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photograph));
        // resolveActivity returns null for an activity the manifest does not declare, so this
        // shows that the permission screen is declared.
        assertNotNull(info.get().getPackageManager().resolveActivity(shadowOf(info.get()).peekNextStartedActivity(), 0));
        PermissionActivity asking = next(info.get(), PermissionActivity.class).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // A new int[3] is three zeros, one for each requested permission, and zero is the value of
        // PERMISSION_GRANTED.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]); // all PERMISSION_GRANTED
        // Gives the permission callback time to reach the info screen, which then starts the
        // camera.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        // Popping this camera intent leaves the queue empty, so pick's own read gets the intent of
        // its own tap.
        assertEquals(ACTION_IMAGE_CAPTURE, shadowOf(info.get()).getNextStartedActivityForResult().intent.getAction());
        pick(info.get(), R.id.photograph, Color.RED);
        String first = uploaded(info.get(), "", Color.RED);
        pick(info.get(), R.id.albums, Color.BLUE);
        String second = uploaded(info.get(), first, Color.BLUE);

        offline();
        pick(info.get(), R.id.photograph, Color.GREEN);
        // While offline, the upload fails with the FAILED toast. The stored address and the shown
        // picture stay at the second upload.
        waitFor(() -> FAILED.equals(myToast()));
        online();
        assertEquals(second, usericon());
        assertEquals(second, glide(info.get(), R.id.iv_userinfo_head));
        info.recreate(); // e.g. turned: the screen's extra holds the address from before the uploads
        // After the recreate the stored address is still the second upload's.
        assertEquals(second, usericon());

        info.pause().stop().destroy();
        // Closing the info screen and resuming the main screen makes the tab show the stored
        // picture in its head icon.
        main.pause().resume();
        waitFor(() -> second.equals(glide(main.get(), R.id.iv_head_icon)));
    }

    /** The QR code shown (the picture given to Glide), read with zxing; null if none. */
    private static String qr(Activity a)
    {
        try
        {
            // The QR screen gives Glide PNG bytes as its model. A null or unreadable model makes
            // the decode throw, and qr then returns null.
            byte[] png = (byte[]) glide(a, R.id.iv_my_qrcode);
            Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
            int[] pixels = new int[b.getWidth() * b.getHeight()];
            // getPixels copies the ARGB pixels row by row with the width as stride, the layout
            // RGBLuminanceSource reads.
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            // the picture holds the code alone: read it so, as the search for a code in a camera
            // frame fails on some module patterns
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
                    b.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        }
        catch (Exception e)
        {
            // Any failure, including no picture yet, counts as no code.
            return null;
        }
    }

    @Test
    public void myQRCodeCountsDownAndRenews() throws Exception
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        MyQRCodeActivity screen = open(R.id.rl_my_ewm, MyQRCodeActivity.class).get();
        waitFor(() -> qr(screen) != null);
        String first = qr(screen);
        // The code holds the user id, name, mobile number and a time to the second, separated by
        // |.
        assertTrue(first, first.matches("5300001\\|" + YN_PAID_NAME + "\\|13987650001\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The countdown starts at 29 seconds.
        assertEquals("29秒后二维码将过期", text(screen, R.id.tv_my_qrcode_time));
        // Each pass moves the looper clock one second and expects the count to drop by one, from
        // 28 down to 0. At 0 the screen shows 29 again because it has made a new code.
        for (int left = 28; left >= 0; left--)
        {
            if (left == 0)
            {
                // Until the last second the code shown is still the first one.
                assertEquals(first, qr(screen));
                Thread.sleep(1100); // the code's time is the wall clock's, to the second
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals((left == 0 ? 29 : left) + "秒后二维码将过期", text(screen, R.id.tv_my_qrcode_time));
        }
        // Times written as yyyy-MM-dd HH:mm:ss sort as strings in time order, so a larger string
        // is a newer code.
        waitFor(() -> qr(screen) != null && qr(screen).compareTo(first) > 0);
    }

    private static String pick(ExpandableListView list, DropdownMenu menu, int position)
    {
        // The current adapter is kept for comparison, because the screen sets a new adapter object
        // once the filtered list arrives.
        ExpandableListAdapter before = list.getExpandableListAdapter();
        click(menu);
        shadowOf(menu.getListView()).performItemClick(position);
        waitFor(() -> list.getExpandableListAdapter() != before);
        // Returns the menu's new title and the list, e.g. "I类学分: 2024I,2024I".
        return ((TextView) menu.findViewById(R.id.dropdown_title)).getText() + ": " + records(list);
    }

    /** e.g. "2024I,2024自", none twice */
    private static String records(ExpandableListView list)
    {
        String all = "";
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
        {
            PXRecord r = (PXRecord) list.getExpandableListAdapter().getGroup(i);
            // Set.add returns false for a name already seen, so a project listed twice fails with
            // its name in the message.
            assertTrue("listed twice: " + r.getProj_name(), names.add(r.getProj_name()));
            all += (i == 0 ? "" : ",") + r.getStudy_date().substring(0, 4) + r.getScoreLevel().charAt(0);
        }
        return all;
    }

    @Test
    public void trainingRecordsFollowYearAndLevelAndLoadMore()
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        PXRecordActivity px = open(R.id.rl_my_pxjl, PXRecordActivity.class).get();
        DropdownMenu years = (DropdownMenu) px.findViewById(R.id.dm_dropdown);
        DropdownMenu levels = (DropdownMenu) px.findViewById(R.id.dm_dropdown2);
        ExpandableListView list = (ExpandableListView) px.findViewById(R.id.el_pxrecord_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ListView y = years.getListView(), l = levels.getListView();
        // Both menus have four entries, and index 3 is 2021年 in one and 自管学分 in the other.
        assertEquals("4 2021年 4 自管学分", y.getCount() + " " + y.getItemAtPosition(3) + " " + l.getCount() + " " + l.getItemAtPosition(3));
        // The first page holds 15 records, all from 2024: one, then fourteen more after commas.
        assertTrue(records(list).matches("2024.(,2024.){14}"));
        assertEquals("I类学分: 2024I,2024I", pick(list, levels, 1));
        assertEquals("2023年: 2023I,2023I", pick(list, years, 1));
        // Choosing 全部 for the level keeps the year 2023 chosen before, which lists all five 2023
        // records.
        assertEquals("全部: 2023I,2023Ⅱ,2023I,2023Ⅱ,2023自", pick(list, levels, 0));
        // Years back at index 0, 2024年, with levels at 全部, gives the same 15 records as the
        // opening list.
        assertTrue(pick(list, years, 0).matches("2024年: 2024.(,2024.){14}"));

        // Selecting the last group puts the list at its end, so the drag below counts as loading
        // more.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ExpandableListAdapter firstPage = list.getExpandableListAdapter();
        // Each event is at x 100: down at y 300, then move and up at y 100, an upward drag of 200
        // pixels on the swipe container.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
        {
            px.findViewById(R.id.swipe_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        waitFor(() -> list.getExpandableListAdapter() != firstPage);
        // After loading more, the list holds 17 records, all from 2024.
        assertTrue(records(list).matches("2024.(,2024.){16}"));
    }

    @Test
    public void trainingRecordsPulledAfterAFailedYearListLoadTheFirstYear() throws Exception
    {
        myTab(0, YN_PAID_ID, YN_PAID_NAME);
        click(main.get(), R.id.rl_my_pxjl);
        // Only the start is awaited here, and the screen is not built yet, so the server can be
        // cut off before its first request.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        offline(); // from the screen's first request on
        PXRecordActivity px = next(main.get(), PXRecordActivity.class).get();
        waitFor(() -> FAILED.equals(myToast()));
        online();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) px.findViewById(R.id.swipe_container);
        drag(swipe, 50, 700);
        assertTrue(swipe.isRefreshing());
        px.onRefresh(); // as the layout would at the end of the spinner's animation (see CreditTest)
        ExpandableListView list = (ExpandableListView) px.findViewById(R.id.el_pxrecord_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // A refresh after the failed year list still loads the first 15 records of 2024 and ends
        // the spinner.
        assertTrue(records(list).matches("2024.(,2024.){14}"));
        assertFalse(swipe.isRefreshing());
    }

    /** Taps 考勤 (wait dialog, AMap client started), then hands the listener a fix. */
    private void locate(MyFragment tab, int errorCode)
    {
        click(main.get(), R.id.rl_my_kq);
        // The tap shows a WaitDialog while the location is sought.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog && wait.isShowing());
        // The fragment's private fields are read by name through ReflectionHelpers.
        assertTrue(((AMapLocationClient) getField(tab, "locationClient")).isStarted());
        // The location client binds this service, and resolveService returns null for a service
        // the manifest does not declare.
        assertNotNull(main.get().getPackageManager().resolveService(new Intent(main.get(), APSService.class), 0)); // the service it binds
        assertTrue(((AMapLocationClientOption) getField(tab, "locationOption")).isOnceLocation()); // as startLocation applied them
        // The fix has a position and an address. AMap treats error code 0 as success, and the
        // failure test uses 12.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(25.0406);
        fix.setLongitude(102.7122);
        fix.setAddress("昆明市五华区示范路1号");
        fix.setErrorCode(errorCode);
        ((AMapLocationListener) getField(tab, "locationListener")).onLocationChanged(fix);
    }

    /** The scanner the fix opened sees a QR code of the text in a preview frame and returns it. */
    private void scan(String text) throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The intent is peeked, not popped, so next can still find the scanner and receiveResult
        // gets the same intent.
        Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        CaptureActivity capture = next(main.get(), CaptureActivity.class).get();
        assertEquals("考勤地点：昆明市五华区示范路1号", text(capture, R.id.tv_capture_address));
        // NV21 holds a 640x480 luminance plane followed by chroma data half its size, 640 * 480 *
        // 3 / 2 bytes in all. Chroma bytes are set to 128, which is neutral.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < nv21.length; i++)
        {
            // i % 640 and i / 640 give the column and row. Subtracting 120 and 40 centres the
            // 400x400 code, which covers x 120 to 519 and y 40 to 439, with dark modules as 0 and
            // everything else as 255.
            int x = i % 640 - 120, y = i / 640 - 40;
            nv21[i] = (byte) (i >= 640 * 480 ? 128 : x >= 0 && x < 400 && y >= 0 && y < 400 && code.get(x, y) ? 0 : 255);
        }
        // invokePreviewCallback hands the frame to the preview callback the scanner set on its
        // camera, and that decodes the code and sets the scanner's result.
        shadowOf((android.hardware.Camera) getField(capture, "camera")).invokePreviewCallback(nv21);
        shadowOf(main.get()).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static String message()
    {
        // Waits for a showing alert and taps its negative button to dismiss it, so the next call
        // waits for a new dialog. It then returns the message that was shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void attendanceLocatesScansAndUploads() throws Exception
    {
        MyFragment tab = myTab(0, YN_PAID_ID, YN_PAID_NAME);
        locate(tab, 12);
        // With error code 12, the tab reports a failed location and opens no scanner.
        assertEquals("定位失败，请重试。", message());
        locate(tab, 0); // each tap builds a new client with the same options
        scan("http://www.example.com/CME-PUNCH-1024");
        // The same punch code inside a URL is refused.
        assertEquals("非考勤二维码，请重新尝试", message());
        locate(tab, 0);
        scan("CME-PUNCH-1024");
        // The bare code is accepted, and the server answers with the course's name.
        assertEquals("考勤成功：2024年医院感染防控培训班", message());
        locate(tab, 0);
        scan("CME-PUNCH-1024");
        // A second scan of the same code by the same person is refused as a repeat.
        assertEquals("您已签到，请勿重复考勤", message());
    }
}
