// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
