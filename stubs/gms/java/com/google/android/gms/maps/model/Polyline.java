// Stand-in for Google Play services: the client libraries only work through the Play services
// app on a phone, which the host here (Robolectric) lacks.
// A line on a GoogleMap. getPoints() returns a copy; setPoints() replaces the line's points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final int color;
    private final float width;
    private final boolean geodesic;
    private final List<Polyline> map;
    private List<LatLng> points = new ArrayList<LatLng>();

    public Polyline(PolylineOptions options, List<Polyline> map) {
        color = options.color;
        width = options.width;
        geodesic = options.geodesic;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
