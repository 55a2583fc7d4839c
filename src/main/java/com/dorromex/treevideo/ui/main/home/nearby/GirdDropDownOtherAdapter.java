/*
 * Keeps the parent's row drawing and check colouring, and holds a typed reference to the same list
 * so label can read each entry's title without a cast.
 */
package com.dorromex.treevideo.ui.main.home.nearby;

import android.content.Context;

import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean;

import java.util.List;

/**
 * A drop-down filter list of dictionary entries, labelled by their title.
 */
public class GirdDropDownOtherAdapter extends GirdDropDownAdapter {

    private final List<HobbyBean> list;

    public GirdDropDownOtherAdapter(Context context, List<HobbyBean> list) {
        super(list, context);
        this.list = list;
    }

    @Override
    protected String label(int position) {
        return list.get(position).getTitle();
    }
}
