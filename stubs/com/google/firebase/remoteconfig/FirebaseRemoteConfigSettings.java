// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which needs
// a Firebase project this build does not have. The project only builds the default settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    /**
     * No fetch interval or timeout setters, unlike the library.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
