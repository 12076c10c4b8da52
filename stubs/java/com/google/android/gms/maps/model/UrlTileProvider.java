// Stand-in for the maps library, which needs Google Play services that the host lacks. It keeps
// the map state that the app sets and draws and fetches nothing.
package com.google.android.gms.maps.model;

import java.net.URL;

/** A TileProvider whose tiles, width by height pixels, are images at the URLs it gives. */
public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    /**
     * Width and height go unused and no tile is fetched, unlike the library.
     */
    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
