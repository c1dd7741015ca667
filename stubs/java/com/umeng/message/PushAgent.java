// Stand-in for Umeng push's com.umeng.message.PushAgent: com.umeng.umsdk:push:6.0.1 is served but its
// classes fail the JVM's bytecode verifier, so they cannot load under Robolectric. No push service
// is reached; the stand-in only records that the app reported its start.
package com.umeng.message;

import android.content.Context;

/**
 * One agent per process; onAppStart marks it started.
 */
public class PushAgent {
    private static PushAgent instance;
    private boolean started;

    private PushAgent() {
    }

    /**
     * @param context what the real SDK registers with; the stand-in needs none
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        started = true;
    }

    /**
     * @return whether onAppStart was called (for tests)
     */
    public boolean isStarted() {
        return started;
    }
}
