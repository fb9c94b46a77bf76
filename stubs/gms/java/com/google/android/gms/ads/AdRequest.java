// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
// Ad services are not rebuilt: a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
