// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs a Firebase
// project this build does not have. The project only starts it with getInstance(Context); no
// events are logged, so it keeps one instance and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
