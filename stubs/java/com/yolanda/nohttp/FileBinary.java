// Stand-in for NoHttp's com.yolanda.nohttp.FileBinary (NoHttp is not served by any registry).
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A file sent as a multipart part; its upload listener hears progress, finish and error on the
 * main thread.
 */
public class FileBinary implements Binary {
    private final File file;
    private int what;
    private OnUploadListener uploadListener;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    /**
     * Only progress, finish and error reach the listener; NoHttp's own FileBinary also calls
     * onStart before the first byte and onCancel when the upload is cancelled, and this stub's
     * listener has neither method.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        long total = getLength();
        long written = 0;
        int lastProgress = -1;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while (written < total && (count = in.read(buffer, 0, (int) Math.min(buffer.length, total - written))) != -1) {
                out.write(buffer, 0, count);
                written += count;
                int progress = (int) (written * 100 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(Event.PROGRESS, progress, null);
                }
            }
            if (written < total) {
                throw new IOException(file + " became shorter while it was sent");
            }
        } catch (IOException e) {
            post(Event.ERROR, lastProgress, e);
            throw e;
        }
        post(Event.FINISH, 100, null);
    }

    private enum Event {PROGRESS, FINISH, ERROR}

    private void post(final Event event, final int progress, final Exception exception) {
        final OnUploadListener listener = uploadListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case PROGRESS:
                        listener.onProgress(what, progress);
                        break;
                    case FINISH:
                        listener.onFinish(what);
                        break;
                    default:
                        listener.onError(what, exception);
                        break;
                }
            }
        });
    }
}
