// Stand-in for the maps library, which needs Google Play services that the host lacks. It keeps
// the map state that the app sets and draws and fetches nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Accepts a southwest lying north of northeast, where the library throws.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** The point inside these bounds nearest to point. */
    public LatLng clamp(LatLng point) {
        return new LatLng(
                Math.max(southwest.latitude, Math.min(northeast.latitude, point.latitude)),
                Math.max(southwest.longitude, Math.min(northeast.longitude, point.longitude)));
    }
}
