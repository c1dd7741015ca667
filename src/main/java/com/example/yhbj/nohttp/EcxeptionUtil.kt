/*
 * Turns an exception from a failed network request into a toast, testing its type against a fixed
 * list in order and showing the string resource of the first match, or a literal fallback text
 * when none matches.
 */
package com.example.yhbj.nohttp

import android.content.Context
import com.example.yhbj.cme.R
import com.example.yhbj.util.ToastUtils
import com.yolanda.nohttp.error.NetworkError
import com.yolanda.nohttp.error.NotFoundCacheError
import com.yolanda.nohttp.error.TimeoutError
import com.yolanda.nohttp.error.URLError
import com.yolanda.nohttp.error.UnKnownHostError
import java.net.ConnectException
import java.net.ProtocolException

class EcxeptionUtil {
    companion object {
        /**
         * JvmStatic lets Java code call EcxeptionUtil.showEcxeption directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun showEcxeption(context: Context,exception: Exception){
            if (exception is NetworkError){
                ToastUtils.showToast(context, R.string.error_please_check_network)
            }else if (exception is TimeoutError){
                ToastUtils.showToast(context, R.string.error_timeout)
            }else if(exception is UnKnownHostError){
                ToastUtils.showToast(context, R.string.error_not_found_server)
            }else if (exception is URLError){
                ToastUtils.showToast(context, R.string.error_url_error)
            }else if (exception is NotFoundCacheError){
                ToastUtils.showToast(context, R.string.error_not_found_cache)
            }else if (exception is ProtocolException){
                ToastUtils.showToast(context, R.string.error_system_unsupport_method)
            }else if (exception is ConnectException){
                ToastUtils.showToast(context, R.string.error_please_check_network)
            }else{
                ToastUtils.showToast(context,"服务器异常或未知错误")
            }
        }
    }
}
