/*
 * Stand-in for PictureSelector v2's GridSpacingItemDecoration (the served one extends the AndroidX
 * RecyclerView): the same spacing as the app's own utils.GridSpacingItemDecoration.
 */
package com.luck.picture.lib.decoration;

public class GridSpacingItemDecoration extends com.dorromex.treevideo.utils.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
