/*
 * Holds the server endpoints as static strings. They stay null until setHost rebuilds all nineteen
 * from one host prefix, which AppManager.setHost does when the province changes. The debug flag is
 * a compile-time constant that isDebug exposes.
 */
package com.example.yhbj.api;

/**
 * 接口地址。每个地址都由 AppManager.setHost 给出的省份主机拼成，切换省份时整体重建。
 */
public class Connect {
    /**
     * 调试开关：为 true 时 LogUtil 打印日志、ToastUtils 显示测试提示
     */
    private static final boolean DEBUG = false;

    /**
     * These fields are null until setHost has run; a request built before that gets a null URL.
     */
    public static String APP_LOGIN;//登录
    public static String APP_PERSON_INFO;//个人信息、注册、修改手机号
    public static String APP_ZC;//职称
    public static String APP_XFYZQK;//学分验证情况
    public static String APP_XFXXQK;//学分详细情况
    public static String APP_GLXFHZ;//各类学分汇总
    public static String APP_GET_YEAR;//培训记录年份
    public static String APP_PXJL;//培训记录
    public static String APP_PHOTO;//头像上传
    public static String APP_SCAN_QR;//扫码考勤
    public static String APP_NEWS;//通知公告等栏目资讯
    public static String GET_NEWS_INFO;//最新资讯及订阅栏目资讯
    public static String GET_DY;//订阅栏目
    public static String GET_MOUDULE_LIMIT;//模块使用权限
    public static String GET_PAY_COST_INFO;//数据维护费
    public static String GET_CME_APP_VERSION;//版本更新
    public static String GET_PAY_INFO;//收款单位信息
    public static String APP_PAY_ORDER;//下单
    public static String APP_CERTIFICATE;//证书页面

    /**
     * DEBUG is a final constant, so code guarded by isDebug() cannot be turned on at run time.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * @param host 省份主机，例如 "http://api1.example/"
     */
    public static void setHost(String host) {
        // The host is joined as is, so it must end with '/': a host ending in a slash gives host +
        // "api/Login", while one without it glues "api/Login" onto the host name.
        APP_LOGIN = host + "api/Login";
        APP_PERSON_INFO = host + "api/PersonInfo";
        APP_ZC = host + "api/Title";
        APP_XFYZQK = host + "api/CreditVerify";
        APP_XFXXQK = host + "api/CreditDetail";
        APP_GLXFHZ = host + "api/CreditTotal";
        APP_GET_YEAR = host + "api/PXYear";
        APP_PXJL = host + "api/PXRecord";
        APP_PHOTO = host + "api/Photo";
        APP_SCAN_QR = host + "api/ScanQR";
        APP_NEWS = host + "api/News";
        GET_NEWS_INFO = host + "api/NewsInfo";
        GET_DY = host + "api/Channel";
        GET_MOUDULE_LIMIT = host + "api/ModuleLimit";
        GET_PAY_COST_INFO = host + "api/PayCost";
        GET_CME_APP_VERSION = host + "api/AppVersion";
        GET_PAY_INFO = host + "api/PayeeInfo";
        APP_PAY_ORDER = host + "api/PayOrder";
        APP_CERTIFICATE = host + "api/Certificate";
    }
}
