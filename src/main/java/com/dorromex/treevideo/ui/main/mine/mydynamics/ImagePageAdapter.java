/*
 * Supplies ViewPager pages that are the given ImageView objects themselves. instantiateItem
 * attaches the view for a position and returns it as the page key, destroyItem detaches it, and
 * isViewFromObject matches by identity. After callers change the list, notifyDataSetChanged forces
 * the pager to rebuild its current pages.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePageAdapter extends PagerAdapter{

    private List<ImageView> views;

    public ImagePageAdapter(List<ImageView> views){
        this.views = views;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getCount equals the list size, so position is always below it and the modulo leaves it
        // unchanged; with 3 views, position 2 gives index 2.
        container.addView(views.get(position%views.size()));
        return views.get(position%views.size());
    }

    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After notifyDataSetChanged, each page the pager asks about uses up one count and is
        // reported as POSITION_NONE, so up to getCount pages are destroyed and re-instantiated.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
