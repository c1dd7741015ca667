/*
 * Scans an attendance QR code with the legacy Camera API. The camera opens in onResume once camera
 * permission is granted and is released in onPause, and the preview starts only when both the
 * camera and the SurfaceView's surface exist, whichever is ready last. Each preview frame goes to
 * ZXing's QRCodeReader in the callback. The first frame that decodes releases the camera and
 * returns its text. A denied permission or a failed camera open closes the page.
 */
package com.example.yhbj.cme;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.yhbj.nohttp.BaseActivity;
import com.example.yhbj.permission.PermissionListener;
import com.example.yhbj.permission.PermissionManage;
import com.example.yhbj.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.util.List;

/**
 * 扫码考勤：显示定位得到的考勤地点，从相机预览帧中识别二维码，识别到后以 RESULT_OK 返回，
 * extra "result" 为二维码内容
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * A single reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder surfaceHolder;
    /**
     * Together with camera, this decides who starts the preview: openCamera starts it if the
     * surface already exists, and surfaceCreated starts it if the camera is already open.
     */
    private boolean surfaceReady;
    private Camera camera;
    /**
     * Read once when the camera opens and used to size every frame; it is valid only for the
     * camera held at that time.
     */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_capture_title));
        ((TextView) findViewById(R.id.tv_capture_address)).setText(getString(R.string.app_capture_address,
                getIntent().getStringExtra("address")));
        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_capture)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked on every resume because onPause releases the camera, and the
        // camera has to be reopened each time.
        PermissionManage.INSTANCE.getPermission(this, new PermissionListener() {
            @Override
            public void successful(List<String> permissions) {
                openCamera();
            }

            @Override
            public void failed(List<String> permissions) {
                finish();
            }
        }, null, Permission.Group.CAMERA);
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Returns early if a camera is already held, so a repeated success callback does not open
        // it twice, or if the page is already finishing.
        if (camera != null || isFinishing()) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // 没有后置相机时 open() 返回 null
        if (camera == null) {
            ToastUtils.showToast(this, getString(R.string.app_camera_failed));
            finish();
            return;
        }
        // Rotates only the displayed preview for the portrait page. The frame bytes stay
        // unrotated, which is why decoding uses the sensor's width and height.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the camera supports it; otherwise its default focus
        // mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        previewSize = parameters.getPreviewSize();
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            ToastUtils.showToast(this, getString(R.string.app_camera_failed));
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before stop and release so no frame is delivered for a
            // camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧为 NV21，前 width*height 字节即亮度，二维码的方向不影响识别
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The crop covers the whole frame, from left 0 and top 0 at the preview's width and
        // height; for example, 1280x720 reads the first 921600 bytes as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有可识别的二维码，等下一帧
            return;
        } finally {
            // Reset runs in finally so state from this attempt, whether it succeeded or not, does
            // not carry into the next frame.
            reader.reset();
        }
        // Released at once so no more frames are decoded while the page finishes.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 页面固定竖屏，预览方向在打开相机时已设好，尺寸变化无需处理
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops and the camera is kept, so surfaceCreated can restart the preview
        // on the same camera.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_capture, null);
    }

    @Override
    public void clickLeftButton() {
        finish();
    }
}
