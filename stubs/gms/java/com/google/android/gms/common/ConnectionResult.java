// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
// Type of the failure callback's argument only: connecting the stand-in client cannot fail.
package com.google.android.gms.common;

public final class ConnectionResult {
}
