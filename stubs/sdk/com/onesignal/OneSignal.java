// Stand-in for the OneSignal push SDK, which no registry reached here serves: it only records that it was started.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static boolean started;

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            started = true;
        }
    }
}
