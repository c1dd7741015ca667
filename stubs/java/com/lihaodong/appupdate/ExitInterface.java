// Stand-in for com.lihaodong.appupdate.ExitInterface (the app-update library is not served by any registry).
package com.lihaodong.appupdate;

/**
 * What the forced-update dialog calls when the user leaves instead of updating.
 */
public interface ExitInterface {
    void exitApp();
}
