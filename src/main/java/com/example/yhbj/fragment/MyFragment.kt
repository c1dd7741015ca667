/*
 * Shows the signed-in user's unit, name and round avatar from stored preferences, and sends taps
 * on its rows to other screens or to server calls. The profile and QR rows both fetch the person
 * record through getUserInfo, and onSucceed tells them apart by request code 0 or 1. The
 * attendance row either runs the permission query in getData or, when CMEParameter.CUX_AR is 1,
 * builds a one-shot location client and shows a wait dialog. locationListener then opens the
 * scanner, and onActivityResult uploads the scanned text with the stored coordinates as request
 * code 2. The longitude, latitude and address fields carry the last successful fix from the
 * listener to the upload.
 */
package com.example.yhbj.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.yhbj.CMEParameter
import com.example.yhbj.api.Connect
import com.example.yhbj.bean.UploadImageBean
import com.example.yhbj.cme.AppManager
import com.example.yhbj.cme.CaptureActivity
import com.example.yhbj.cme.CreditVerifyActivity
import com.example.yhbj.cme.MyQRCodeActivity
import com.example.yhbj.cme.PXRecordActivity
import com.example.yhbj.cme.R
import com.example.yhbj.cme.SetActivity
import com.example.yhbj.cme.UserInfoActivity
import com.example.yhbj.entity.QRBean
import com.example.yhbj.entity.UserInfo
import com.example.yhbj.nohttp.CallServer
import com.example.yhbj.nohttp.HttpListener
import com.example.yhbj.nohttp.MyToast
import com.example.yhbj.nohttp.WaitDialog
import com.example.yhbj.util.GsonUtil
import com.example.yhbj.util.LocationUtils
import com.example.yhbj.util.LogUtil
import com.example.yhbj.util.PerferencesUtil
import com.example.yhbj.util.Util
import com.example.yhbj.view.GlideCircleTransform
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.yolanda.nohttp.NoHttp
import com.yolanda.nohttp.RequestMethod
import com.yolanda.nohttp.rest.Response
import com.yolanda.nohttp.rest.StringRequest

import java.net.URLEncoder

import org.json.JSONObject

/**
 * 功能:我的
 */
class MyFragment : BaseFragment(), HttpListener<JSONObject> {
    /**
     * Set in onCreate. Later uses unwrap it with !!, so they rely on onCreate having run first.
     */
    private var perferencesUtil: PerferencesUtil? = null
    /**
     * Starts empty and is overwritten only by a successful location fix. uploadData URL-encodes
     * it.
     */
    private var address = ""
    private var longitude: String? = null
    private var latitude: String? = null
    /**
     * Set in getContentView. onResume unwraps it with !!, so getContentView must have run before
     * the first resume.
     */
    private var glideRequest: RequestManager? = null

    /**
     * Exists only between initLocation and destroyLocation. The listener destroys it after every
     * callback, so each attendance tap builds a new client.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Replaced by getDefaultOption in initLocation and set to null by destroyLocation together
     * with the client.
     */
    private var locationOption: AMapLocationClientOption? = AMapLocationClientOption()
    /**
     * Created on the first attendance tap and reused. While it is showing, further taps do not
     * start another location request.
     */
    private var mWaitDialog: WaitDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        perferencesUtil = PerferencesUtil.getinstance(activity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Request code 0 makes onSucceed open UserInfoActivity with the fetched record.
        requireView().findViewById<RelativeLayout>(R.id.rl_my_head).setOnClickListener { getUserInfo(0) }
        requireView().findViewById<RelativeLayout>(R.id.rl_my_set).setOnClickListener {
            val intent = Intent(activity, SetActivity::class.java)
            startActivity(intent)
        }

        // When an earlier getData call set CreditFragment.isAstrict, access is queried again
        // instead of opening the records. A state 2 answer clears the flag and opens
        // PXRecordActivity.
        requireView().findViewById<RelativeLayout>(R.id.rl_my_pxjl).setOnClickListener {
            if (CreditFragment.isAstrict) {
                getData()
            } else {
                val intent = Intent(activity, PXRecordActivity::class.java)
                startActivity(intent)
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_my_kq).setOnClickListener(KqClickListener(this))
        // Request code 1 makes onSucceed open MyQRCodeActivity with the user's mobile and name.
        requireView().findViewById<RelativeLayout>(R.id.rl_my_ewm).setOnClickListener { getUserInfo(1) }
        requireView().findViewById<RelativeLayout>(R.id.rl_maintenance_cost)
                .setOnClickListener { CreditVerifyActivity.start(this@MyFragment.activity,true) }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the row follows later changes to AppManager.IS_YN.
        if (!AppManager.IS_YN) {
            requireView().findViewById<View>(R.id.rl_maintenance_cost).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.rl_maintenance_cost).visibility = View.VISIBLE
        }
        var adress = perferencesUtil!!.getString("unitname", "")
        // If unitCode is missing, the unit name is replaced by a notice in the accent colour. Both
        // branches set the colour, so the accent colour does not stay once a unit code exists.
        if (TextUtils.isEmpty(perferencesUtil!!.getString("unitCode", ""))) {
            adress = "个人信息尚未录入单位系统，无法查询、统计学分，请与单位管理员联系！"
            requireView().findViewById<TextView>(R.id.tv_my_adress).setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
        } else {
            requireView().findViewById<TextView>(R.id.tv_my_adress).setTextColor(ContextCompat.getColor(activity!!, R.color.my_text))
        }

        requireView().findViewById<TextView>(R.id.tv_my_adress).text = adress
        requireView().findViewById<TextView>(R.id.tv_my_username).text = perferencesUtil!!.getString("name", "")
        // Paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("我的")
        // Placeholder and error are both the default drawable, so a missing or failing avatar URL
        // still shows an image.
        val builder = glideRequest!!
                .load(perferencesUtil!!.getString("usericon", ""))
                .transform(GlideCircleTransform(activity))
                .placeholder(R.drawable.user_default).error(R.drawable.user_default)
        val view = requireView().findViewById<ImageView>(R.id.iv_head_icon)
        builder.into(view)
    }

    /**
     * @return Fragment的布局文件
     */
    override fun getContentView(): View {
        val view = View.inflate(mContext, R.layout.fragment_my, null)
        setTitle("我的")
        // Tied to this fragment's lifecycle and kept for onResume, which reloads the avatar on
        // every resume.
        glideRequest = Glide.with(this)
        return view
    }

    /**
     * 获取用户个人信息
     */
    private fun getUserInfo(what: Int) {
        // GET with the stored userid, or an empty ID if none is stored. The what code goes through
        // CallServer unchanged and comes back in onSucceed, where it picks the destination screen.
        val request = NoHttp.createJsonObjectRequest(Connect.APP_PERSON_INFO,
                RequestMethod.GET)
        request.add("PersonID", perferencesUtil!!.getString("userid", ""))
        CallServer.getRequestInstance().add(this, what, request,
                this@MyFragment, true, true)
    }

    override fun onSucceed(what: Int, response: Response<JSONObject>) {
        // Codes 0 and 1 parse the response the same way. State 1 opens a screen, state 2 toasts
        // msg, and any other state shows nothing.
        if (what == 0 || what == 1) {
            // 请求成功----------------
            val jsonObject = response.get()
            val state = jsonObject.optInt("state")
            val msg = jsonObject.optString("msg")
            if (state == 1) {
                // The data field is a JSON string that is parsed again into a UserInfo.
                val user = GsonUtil.json2Object(jsonObject.optString("data"), UserInfo::class.java) as UserInfo
                if (what == 0) {
                    val intentToUserInfo = Intent(activity, UserInfoActivity::class.java)
                    intentToUserInfo.putExtra("userinfo", user)
                    startActivity(intentToUserInfo)
                } else {
                    val intent = Intent(activity, MyQRCodeActivity::class.java)
                    intent.putExtra("mobile", user.getMobile())
                    intent.putExtra("name", user.getPerson_name())
                    startActivity(intent)
                }
            } else if (state == 2) {
                MyToast.showToast(activity, msg, R.mipmap.ic_info)
            }
        } else if (what == 2) {
            val scanResult = response.get()
            val state = scanResult.optInt("state")
            var msg = scanResult.optString("msg")
            val message = scanResult.optString("Message")
            val exceptionMessage = scanResult.optString("ExceptionMessage")
            // States 1 and 2 show msg as it is, even when it is empty.
            if (state == 1) {
                showMessage(msg)
            } else if (state == 2) {
                showMessage(msg)
            } else {
                // For other states, the first non-empty of msg, Message and ExceptionMessage is
                // shown, else a fixed failure text. For example, msg "" and Message "x" shows "x".
                if (TextUtils.isEmpty(msg)) {
                    if (TextUtils.isEmpty(message)) {
                        if (TextUtils.isEmpty(exceptionMessage)) {
                            msg = "考勤失败，请稍后重试"
                        } else {
                            msg = exceptionMessage
                        }
                    } else {
                        msg = message
                    }
                }
                showMessage(msg)
            }
        }
    }

    /**
     * Shared by codes 0, 1 and 2. It shows the same toast whatever the code, response code or
     * exception.
     */
    override fun onFailed(what: Int, url: String, tag: Any, exception: Exception, responseCode: Int, networkMillis: Long) {
        MyToast.showToast(activity, "请求超时，网络不好或者服务器不稳定。", R.mipmap.ic_info)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我的")
    }

    /**
     * Packs the scan text, coordinates, URL-encoded address, a fixed version string and the
     * CMEParameter device values into a QRBean. It is sent as JSON in the PunchInfo field under
     * code 2.
     */
    private fun uploadData(isShowLoad: Boolean, personId: String,
                           qrData: String, longitude: String?, latitude: String?, address: String) {
        val qrBean = QRBean()
        qrBean.personID = personId
        qrBean.latitude = latitude
        qrBean.longitude = longitude
        qrBean.twoDimension = qrData
        qrBean.versionId = "2.3"
        qrBean.address = URLEncoder.encode(address)
        qrBean.clear_text = CMEParameter.phoneIEMI
        qrBean.secret_text = CMEParameter.phoneIEMIMd5
        val request = NoHttp.createJsonObjectRequest(
                Connect.APP_SCAN_QR, RequestMethod.POST)
        request.add("PunchInfo", GsonUtil.ListToJson(qrBean))
        CallServer.getRequestInstance().add(this, 2, request,
                this@MyFragment, true, true)
    }

    /**
     * 考勤点击监听器：定位后打开扫码
     */
    private class KqClickListener(private val fragment: MyFragment) : View.OnClickListener {
        /**
         * When CUX_AR is not 1, getData runs instead of locating. Otherwise initLocation, which
         * does nothing when a client already exists, runs before the dialog check.
         */
        override fun onClick(v: View) {
            if (CMEParameter.CUX_AR != 1) {
                fragment.getData()
            } else {
                fragment.initLocation()
                if (fragment.mWaitDialog == null) {
                    fragment.mWaitDialog = WaitDialog(fragment.context!!)
                    fragment.mWaitDialog!!.setMessage("正在定位中，请稍后。")
                }
                if (!fragment.mWaitDialog!!.isShowing) {
                    fragment.mWaitDialog!!.show()
                    fragment.startLocation()
                }
            }
        }
    }

    /**
     * 接收信息 处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the scanner request with RESULT_OK is handled, so a cancelled scan does nothing.
        // data is unwrapped with !!, which assumes an OK result always carries an intent.
        super.onActivityResult(requestCode, resultCode, data)
        // 处理扫描结果
        if (requestCode == SCANNIN_GREQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = data!!.extras
                if (bundle != null) {
                    val result = bundle.getString("result")
                    //网址不是考勤二维码
                    // A result that parses as a URL is treated as a non-attendance code and is
                    // rejected. Only other text is uploaded as the punch data.
                    val isUrl = Util.isUrl(result)
                    if (!isUrl) {
                        // The coordinates and address are those the location listener stored just
                        // before it opened the scanner.
                        val personId = perferencesUtil!!.getString("userid", "")
                        uploadData(true, personId, result, longitude, latitude,
                                address)
                    } else {
                        showMessage("非考勤二维码，请重新尝试")
                    }
                } else {
                    // Reached when the result intent carries no extras.
                    showMessage("数据出错，请关闭APP重新打开后再尝试")
                }
            }
        }
    }

    /**
     * Shows a single-button dialog. setCanceledOnTouchOutside(true) lets an outside tap close it
     * despite setCancelable(false) on the builder.
     */
    private fun showMessage(message: String) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(R.string.message).setMessage(message).setCancelable(false)
                .setNegativeButton("我知道了") { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * Dismisses the wait dialog first whatever the outcome, so a failed fix never leaves it on
     * screen. A null location shows no message, but the client is still destroyed.
     */
    internal var locationListener: AMapLocationListener = AMapLocationListener { location ->
        if (mWaitDialog != null) {
            if (mWaitDialog!!.isShowing) {
                mWaitDialog!!.dismiss()
            }
        }

        if (location != null) {
            val errCode = location.errorCode
            if (errCode == AMapLocation.LOCATION_SUCCESS) {
                val locationText = LocationUtils.getLocationStr(location)
                LogUtil.v(locationText)
                // These two values are never empty, so in practice the emptiness check below can
                // only fail on a missing reverse-geocoded address.
                latitude = location.latitude.toString()
                longitude = location.longitude.toString()
                // Can be empty if no reverse-geocoded address came back. That case takes the
                // missing-information branch.
                address = location.address
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)
                        && !TextUtils.isEmpty(address)) {
                    val intent = Intent()
                    intent.setClass(mContext, CaptureActivity::class.java)
                    // If CaptureActivity is already in the task, activities above it are cleared
                    // and no second copy is stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("address", address)
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE)
                } else {
                    showMessage("定位信息缺失，请重试。")
                }
            } else {
                showMessage("定位失败，请重试。")
            }
        }
        // Runs after every callback, matching the single-shot option, so the next tap must run
        // initLocation again.
        destroyLocation()
    }

    /**
     * Builds a client only when none exists, and registers the listener once per client. After
     * destroyLocation the next call builds a new one.
     */
    internal fun initLocation() {
        if (null == locationClient) {
            locationClient = AMapLocationClient(activity)
            locationOption = getDefaultOption()
            //设置定位参数
            locationClient!!.setLocationOption(locationOption)
            // 设置定位监听
            locationClient!!.setLocationListener(locationListener)
        }
    }

    /**
     * Single-shot, high-accuracy location with reverse geocoding on, which the listener's address
     * check needs, and a 5000 ms network timeout. Cached and mock locations are turned off.
     * setLocationProtocol is a static call, so it applies to the whole class, not only to this
     * option object.
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        val mOption = AMapLocationClientOption()
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//可选，设置定位模式
        mOption.isGpsFirst = false//可选，设置是否gps优先
        mOption.httpTimeOut = 5000//可选，设置网络请求超时时间
        mOption.interval = 10000//可选，设置定位间隔
        mOption.isNeedAddress = true//可选，设置是否返回逆地理地址信息
        mOption.isOnceLocation = true//可选，设置是否单次定位
        mOption.isOnceLocationLatest = true//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)//可选， 设置网络请求的协议
        mOption.isSensorEnable = false//可选，设置是否使用传感器
        mOption.isWifiScan = true //可选，设置是否开启wifi扫描
        mOption.isLocationCacheEnable = false //可选，设置是否使用缓存定位
        mOption.isMockEnable = false //可选，设置是否允许模拟位置
        return mOption
    }

    /**
     * Setting both fields to null makes initLocation build a new client next time. startLocation
     * can only follow a fresh initLocation.
     */
    private fun destroyLocation() {
        if (null != locationClient) {
            locationClient!!.onDestroy()
            locationClient = null
            locationOption = null
        }
    }

    /**
     * 开始定位
     */
    internal fun startLocation() {
        // This re-applies the locationOption field, which initLocation sets to getDefaultOption
        // together with the client, and which destroyLocation clears with the client.
        locationClient!!.setLocationOption(locationOption)
        // Unwraps the client with !!, so initLocation must have run first and destroyLocation must
        // not have run since.
        locationClient!!.startLocation()
    }

    /**
     * 查询模块使用权限
     */
    private fun getData() {
        // Takes its own preferences instance instead of the field, and does nothing if that is
        // null.
        val perferencesUtil = PerferencesUtil.getinstance(activity)
        if (perferencesUtil != null) {
            //					查询用户权限
            val request = StringRequest(Connect.GET_MOUDULE_LIMIT, RequestMethod.GET)
            request.add("PersonID", perferencesUtil.getString("userid", ""))
            // Code 0 here goes to the anonymous listener, not to the fragment's onSucceed, so it
            // does not collide with the profile request.
            CallServer.getRequestInstance().add(activity, 0, request, object : HttpListener<String> {
                override fun onSucceed(what: Int, response: Response<String>) {
                    // Gson gives null for an empty body, and a null bean does nothing.
                    val bean = Gson().fromJson<UploadImageBean>(
                            response.get(), UploadImageBean::class.java)
                    if (bean != null) {
                        val msg = bean.msg
                        when (bean.state) {
                            // State 1 sets the restriction flag and shows msg, or a default text
                            // if msg is empty. State 2 clears the flag and opens the records. Any
                            // other state toasts msg or a default text.
                            1 -> {
                                //被限制了
                                CreditFragment.isAstrict = true
                                val mag = if (TextUtils.isEmpty(msg))
                                    "您的数据维护费尚未全部缴纳，此模块暂时不可使用！"
                                else
                                    msg
                                AlertDialog.Builder(this@MyFragment.activity)
                                        .setTitle("提示：")
                                        .setMessage(mag)
                                        .setPositiveButton("确定", null)
                                        .show()
                            }
                            2 -> {
                                //可以使用
                                CreditFragment.isAstrict = false
                                val intent = Intent(activity, PXRecordActivity::class.java)
                                startActivity(intent)
                            }
                            else -> MyToast.showToast(activity, if (TextUtils.isEmpty(msg)) "数据错误，请重试！" else msg,
                                    R.mipmap.ic_info)
                        }
                    }
                }

                // Failures are ignored without a message, so CreditFragment.isAstrict keeps its
                // previous value.
                override fun onFailed(what: Int, url: String, tag: Any, exception: Exception, responseCode: Int, networkMillis: Long) {

                }
            }, false, true, "正在加载，请耐心等待…")

        }
    }

    /**
     * SCANNIN_GREQUEST_CODE is passed to startActivityForResult by the location listener and
     * matched in onActivityResult to pick out the scanner result.
     */
    companion object {
        /**
         * 扫描跳转Activity RequestCode
         */
        private val SCANNIN_GREQUEST_CODE = 1
    }

}
