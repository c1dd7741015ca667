/*
 * Forwards log calls to Logger only while the shared isDebug flag is true; the flag is read once
 * from Connect.isDebug() when the companion loads, and callers may reassign it later.
 */
package com.example.yhbj.util

import com.example.yhbj.api.Connect
import com.orhanobut.logger.Logger

class LogUtil private constructor() {

    init {
        // Throwing here stops reflective calls to the private constructor from creating an
        // instance.
        throw UnsupportedOperationException("cannot be instantiated")
    }

    companion object {

        var isDebug = Connect.isDebug()

        @JvmStatic
        fun i(msg: String) {
            if (isDebug) Logger.i(msg)
        }

        @JvmStatic
        fun d(msg: String) {
            if (isDebug) Logger.d(msg)
        }

        @JvmStatic
        fun e(msg: String) {
            if (isDebug) Logger.e(msg)
        }

        @JvmStatic
        fun v(msg: String) {
            if (isDebug) Logger.v(msg)
        }

        @JvmStatic
        fun w(msg: String) {
            if (isDebug) Logger.w(msg)
        }

        @JvmStatic
        fun json(json: String) {
            // Logger.json pretty-prints the given JSON text.
            if (isDebug) Logger.json(json)
        }
    }

}
