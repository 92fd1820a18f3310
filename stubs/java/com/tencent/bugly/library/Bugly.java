// Stand-in for the Bugly crash-report library (com.tencent.bugly.library): only the members this app calls.
package com.tencent.bugly.library;

import android.content.Context;

/** Crash reporting is not rebuilt: the user id is accepted and not recorded. */
public final class Bugly {
    private Bugly() {
    }

    public static void updateUserId(Context context, String userId) {
    }
}
