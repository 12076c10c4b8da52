// Stand-in for the maps library, which needs Google Play services that the host lacks. It keeps
// the map state that the app sets and draws and fetches nothing.
package com.google.android.gms.maps.model;

/** A tile layer on the map, made by GoogleMap.addTileOverlay; visible until hidden. */
public final class TileOverlay {
    private final TileOverlayOptions options;
    private boolean visible = true;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    /**
     * The library's TileOverlay has no getOptions; this stub keeps its options.
     */
    public TileOverlayOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only records the flag, where the library also shows or hides the tiles.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
