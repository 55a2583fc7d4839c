/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served): the mark under the titles, told
 * where the titles are and which page shows.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in order. */
    void onPositionDataProvide(List<View> titleViews);
}
