// Ad service stand-in, no ad network. Stands in for the ads SDK's AdRequest and its Builder; the
// request carries nothing, since the stand-ins never load an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device id; the stand-in has no use for it. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            // Unlike the SDK's builder, which carries its settings into the request, this returns
            // an empty one.
            return new AdRequest();
        }
    }
}
