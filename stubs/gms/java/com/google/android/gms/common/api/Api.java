// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
// An API a client is built with; only its name is kept, for the connect log.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
