/*
 * Starts the app as a launcher tap would under Robolectric, then checks that the first screen is
 * the login form with ID, name and province fields, and that the province picker offers exactly
 * two choices in a set order.
 */
package com.example.yhbj.cme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import com.example.yhbj.api.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    @Test
    public void launcherShowsLoginFormAndOffersBothProvinces() throws Exception
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        // The launcher is looked up through the package manager, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();

        assertTrue(activity instanceof LoginActivity);
        assertNotNull(activity.findViewById(R.id.et_login_zjh));
        assertNotNull(activity.findViewById(R.id.et_login_name));
        assertNotNull(activity.findViewById(R.id.tv_login_province));

        activity.findViewById(R.id.rl_login_province).performClick();
        // The click's dialog work is queued on the main looper; idling runs it before the latest
        // dialog is read.
        shadowOf(getMainLooper()).idle();
        ListAdapter regions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The count is checked first, so an extra choice fails the test even when the first two
        // match.
        assertEquals(2, regions.getCount());
        assertEquals("云南", regions.getItem(0));
        assertEquals("贵州", regions.getItem(1));
    }
}
