// Stand-in for the AdMob ad service: a request that keeps its test devices; nothing is sent.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final List<String> mTestDevices;

    private AdRequest(final List<String> testDevices) {
        this.mTestDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
    }

    public List<String> getTestDevices() {
        return this.mTestDevices;
    }

    public static class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(final String deviceId) {
            this.mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this.mTestDevices);
        }
    }
}
