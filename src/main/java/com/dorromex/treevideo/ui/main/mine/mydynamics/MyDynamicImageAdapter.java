/*
 * Binds a list of image URL strings to item_dynamic_image cells, loading each URL into iv_dynamic
 * through ImageLoader.loadDynamicSmailImage. DynamicCommentAdapter uses it as the 3-column grid
 * for posts with several images.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.treevideo.R;
import com.dorromex.treevideo.utils.ImageLoader;

import java.util.List;

public class MyDynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyDynamicImageAdapter(@Nullable List<String> data) {
        // A null list is accepted, and the base adapter then starts with an empty list of its own.
        super(R.layout.item_dynamic_image, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_dynamic);
        ImageLoader.loadDynamicSmailImage(mContext, imageView, item);

        LinearLayout linearLayout = helper.getView(R.id.ll_reward);

    }
}
