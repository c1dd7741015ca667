package com.example.yhbj.cme;

import com.example.yhbj.util.PerferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LoginTest extends ServerTest
{
    @Test
    public void seededPersonLogsIn()
    {
        MainActivity main = login(1, GZ_ID, GZ_NAME);
        PerferencesUtil preferences = PerferencesUtil.getinstance(RuntimeEnvironment.getApplication());
        assertEquals(GZ_NAME, preferences.getString("name", ""));
        assertEquals(52, preferences.getInt("region", -1));
    }
}
