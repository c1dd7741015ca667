package com.example.yhbj.listener;

import com.example.yhbj.util.LogUtil;
import com.yolanda.nohttp.OnUploadListener;

/**
 * Logs how the head-picture upload goes; the screen learns the outcome from the request's answer.
 */
public class MyOnUploadListener implements OnUploadListener {

    /**
     * what is not used, so every upload logs alike; progress is logged as a percentage.
     */
    @Override
    public void onProgress(int what, int progress) {
        LogUtil.v("头像上传进度：" + progress + "%");
    }

    @Override
    public void onFinish(int what) {
        LogUtil.v("头像上传完成");
    }

    @Override
    public void onError(int what, Exception exception) {
        LogUtil.e("头像上传出错：" + exception);
    }
}
