// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController (video playback of a
// native ad's media). The stand-in native ads have no video, so there is never video content to
// control.
package com.google.android.gms.ads;

public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    /**
     * The callbacks are kept but never called, unlike the SDK, which reports when a video ends.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
