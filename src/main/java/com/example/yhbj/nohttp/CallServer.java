/*
 * A single shared instance owns a pool of three daemon worker threads and a Handler on the main
 * looper. Both add overloads feed send(), which runs on the calling thread to show the optional
 * dialog and check the network once. The worker then runs the request synchronously and posts the
 * result back, where the dialog is dismissed first and then one of three outcomes is chosen:
 * dropped, success, or failure.
 */
package com.example.yhbj.nohttp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.example.yhbj.cme.R;
import com.example.yhbj.util.Util;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on worker threads and answers each listener on the main thread. With isLoading a
 * WaitDialog shows until the answer comes; with canCancel, cancelling that dialog cancels the
 * request, whose answer is then dropped. Without a network the request is not sent and fails with
 * NetworkError. The listeners show their own failure messages.
 */
public class CallServer {
    /**
     * Created lazily in the synchronized getter, so every caller shares one pool and one Handler.
     */
    private static CallServer requestInstance;
    /**
     * At most three requests run at the same time and later ones wait in the queue; daemon threads
     * do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "CallServer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Bound to the main looper, so the listener always runs on the UI thread whichever thread
     * called add.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CallServer() {
    }

    public static synchronized CallServer getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new CallServer();
        }
        return requestInstance;
    }

    /**
     * @param loadingText the message of the wait dialog
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> listener,
                        boolean canCancel, boolean isLoading, String loadingText) {
        // A null fragment skips the attached check when the answer comes back.
        send(context, null, what, request, listener, canCancel, isLoading, loadingText);
    }

    /**
     * The answer is dropped when the fragment is no longer attached by then; a fragment that is not
     * attached sends nothing.
     */
    public <T> void add(Fragment fragment, int what, Request<T> request, HttpListener<T> listener,
                        boolean canCancel, boolean isLoading) {
        // A fragment with no activity is not attached, so the request is never sent and the
        // listener is never called.
        if (fragment.getActivity() != null) {
            send(fragment.getActivity(), fragment, what, request, listener, canCancel, isLoading,
                    fragment.getString(R.string.nohttp_loading));
        }
    }

    /**
     * Showing the dialog needs a thread with a Looper, so a call with isLoading set must in
     * practice come from the main thread.
     */
    private <T> void send(Context context, final Fragment fragment, final int what, final Request<T> request,
                          final HttpListener<T> listener, boolean canCancel, boolean isLoading, String loadingText) {
        final WaitDialog waitDialog;
        if (isLoading) {
            waitDialog = new WaitDialog(context);
            waitDialog.setMessage(loadingText);
            waitDialog.setCancelable(canCancel);
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Marks the request cancelled: a worker that has not started yet skips it, and
                    // the posted result returns early either way.
                    request.cancel();
                }
            });
            waitDialog.show();
        } else {
            waitDialog = null;
        }
        // Checked on the calling thread at send time, not when the worker picks the request up.
        final boolean hasNetwork = Util.isNetwork(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null means the request was not sent. A cancelled request returns early in the
                // callback, so a null response reaching the listener always means there was no
                // network.
                final Response<T> response = hasNetwork && !request.isCanceled()
                        ? NoHttp.startRequestSync(request) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog the user cancelled is already gone, so it is only dismissed
                        // while it is still showing.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // This runs after the dismiss above, so even a dropped answer still
                        // removes the spinner.
                        if (request.isCanceled() || fragment != null && !fragment.isAdded()) {
                            return;
                        }
                        if (response == null) {
                            // A response code of -1 with 0 ms of network time marks the case where
                            // the request never went out.
                            listener.onFailed(what, request.url(), request,
                                    new NetworkError("No network connection"), -1, 0);
                        } else if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            // A server or transport failure passes on the real status code and
                            // timing from the response.
                            listener.onFailed(what, response.url(), request, response.getException(),
                                    response.responseCode(), response.getNetworkMillis());
                        }
                    }
                });
            }
        });
    }
}
