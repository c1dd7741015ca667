/*
 * Runs once per process start. It sets up the toast, resource and logging helpers, turns off
 * automatic activity duration tracking in the analytics SDK, stores a device identifier and its
 * MD5 in CMEParameter, and builds the channel database on the first run. The identifier is
 * ANDROID_ID or, when that is empty, a random UUID saved in the "device" preferences, so it stays
 * the same across launches. The database is built from the cme.sql asset split on semicolons, and
 * the four fixed channels are then inserted through ChannelDao.
 */
package com.example.yhbj.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.yhbj.CMEParameter;
import com.example.yhbj.cme.R;
import com.example.yhbj.dao.ChannelDao;
import com.example.yhbj.dao.SQLHelper;
import com.example.yhbj.entity.NewsCategory;
import com.example.yhbj.util.ActivityManager;
import com.example.yhbj.util.BeanFactory;
import com.example.yhbj.util.ResourceUtil;
import com.example.yhbj.util.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 应用入口：初始化工具类、日志、统计，记录本机编号，首次启动时建立栏目数据库
 */
public class AppApplication extends Application {
    /**
     * 列表每页条数：须与培训记录按条件重新加载时写明的 15 条相同，否则续页会重复已显示的记录
     */
    public static int pageSize = 15;
    /**
     * 学分列表分组图标，按分组位置轮流使用
     */
    public static int[] myCreditIcon = {R.drawable.icon_credit_1, R.drawable.icon_credit_2,
            R.drawable.icon_credit_3, R.drawable.icon_credit_4};
    /**
     * 培训记录分组图标，按分组位置轮流使用
     */
    public static int[] myPXRecordIcon = {R.drawable.icon_pxrecord_1, R.drawable.icon_pxrecord_2,
            R.drawable.icon_pxrecord_3, R.drawable.icon_pxrecord_4};
    /**
     * DAOImpl 打开的栏目数据库
     */
    private static final String DB_PATH = "/data/data/com.example.yhbj.cme/files/" + SQLHelper.DB_NAME;
    /**
     * 栏目表的建表语句
     */
    private static final String DB_SCHEMA = "cme.sql";
    /**
     * 四个固定栏目，key 依次为 "0"～"3"
     */
    private static final String[] FIXED_CHANNELS = {"最新资讯", "通知公告", "举办公告", "项目公布"};

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ResourceUtil.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 页面统计由各页面的 onPageStart/onPageEnd 手动完成
        MobclickAgent.openActivityDurationTrack(false);
        String phoneId = getPhoneId();
        CMEParameter.INSTANCE.setPhoneIEMI(phoneId);
        CMEParameter.INSTANCE.setPhoneIEMIMd5(md5(phoneId));
        // Runs on the main thread during startup, so the first launch also pays for running the
        // schema and the four inserts.
        createChannelDatabase();
    }

    /**
     * 关闭所有页面
     */
    public static void finishAllActivity() {
        ActivityManager.getInstance().exit();
    }

    /**
     * 本机编号：ANDROID_ID，取不到时用首次生成并保存的编号
     */
    private String getPhoneId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            // Reached only when ANDROID_ID is null or empty; the UUID is saved with apply() so
            // later launches reuse the same value.
            SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
            id = preferences.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("id", id).apply();
            }
        }
        return id;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x pads with
            // leading zeros, so a digest whose first byte is 0x0A still gives 32 hex digits
            // instead of 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are required on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 数据库不存在时按 assets 中的建表语句建立，并写入四个固定栏目（我的频道）
     */
    private void createChannelDatabase() {
        File dbFile = new File(DB_PATH);
        // The file's existence is the only first-run test; an existing database is never reseeded
        // here.
        if (dbFile.exists()) {
            return;
        }
        // openOrCreateDatabase does not create missing parent directories.
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            // Splitting on ';' assumes no statement has a semicolon inside a literal. Blank
            // pieces, such as the text after the last semicolon, are skipped.
            for (String sql : readAsset(DB_SCHEMA).split(";")) {
                if (!TextUtils.isEmpty(sql.trim())) {
                    database.execSQL(sql);
                }
            }
        } catch (IOException e) {
            // Deleting the partial file keeps the exists() check above from treating a schema that
            // failed to read as done, so the next start tries again.
            database.close();
            dbFile.delete();
            throw new IllegalStateException(e);
        }
        database.close();
        for (int i = 0; i < FIXED_CHANNELS.length; i++) {
            NewsCategory category = new NewsCategory(String.valueOf(i), i, FIXED_CHANNELS[i], "0", 1, 0);
            // ChannelActivity checks this "0" marker to keep these four channels in my channels.
            category.setIsFourFixed("0");
            BeanFactory.getInstance(ChannelDao.class, this).insert(category);
        }
    }

    private String readAsset(String name) throws IOException {
        InputStream in = getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1. Decoding UTF-8 once at the end keeps a
            // multibyte character that is split across two chunks intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Closed in finally so the asset stream is released even when a read fails.
            in.close();
        }
    }
}
