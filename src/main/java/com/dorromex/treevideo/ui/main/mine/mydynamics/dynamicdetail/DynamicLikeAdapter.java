/*
 * Binds LikeBean.LikeListBean entries into item_sdynamic_details rows with the same fields and
 * rules as DynamicCollectAdapter: avatar, nickname, level badge, verified and contract icons,
 * recharge and charm amounts, time, and a follow button styled by is_attention. Follow clicks go
 * to the host as item-child clicks with the row position. Visibility is set in each branch because
 * holders are reused between rows.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.treevideo.R;
import com.dorromex.treevideo.ui.main.mine.mydynamics.CircleBean;
import com.dorromex.treevideo.ui.main.mine.mydynamics.ImageActivity;
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicBean;
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity;
import com.dorromex.treevideo.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicLikeAdapter extends BaseQuickAdapter<LikeBean.LikeListBean, BaseViewHolder> {

    private rewardDelegate rewardDelegate;


    public DynamicLikeAdapter(@Nullable List<LikeBean.LikeListBean> data) {
        super(R.layout.item_sdynamic_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean.LikeListBean item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader.loadHead(mContext, ivHead, item.getAvatar());
        helper.setText(com.hyphenate.easeui.R.id.tv_nickname,item.getNickname());

        ImageView ivLevel = helper.getView(R.id.iv_level);
        // 0 hides the badge, 1 and 2 show vipcenter_ico_vip_v, and 3 and 4 show
        // vipcenter_ico_svip. Any other value leaves the badge as the reused holder last had it.
        switch (item.getLevel()){
            case 0:
                ivLevel.setVisibility(View.GONE);
                break;
            case 1:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_vip_v);
                break;
            case 2:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_vip_v);
                break;
            case 3:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_svip);
                break;
            case 4:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.mipmap.vipcenter_ico_svip);
                break;
        }

        //是否认证
        ImageView ivIdentity = helper.getView(R.id.iv_identity);
        // Any non-zero value shows the icon; for example, 2 behaves like 1.
        if(item.is_credit() == 0){
            ivIdentity.setVisibility(View.GONE);
        }else{
            ivIdentity.setVisibility(View.VISIBLE);
        }

        //是否签约
        ImageView ivContract = helper.getView(R.id.iv_contract);
        if(item.is_contract() == 0){
            ivContract.setVisibility(View.GONE);
        }else {
            ivContract.setVisibility(View.VISIBLE);
        }


        // Concatenating with "" gives text whatever type the getter returns; a null object shows
        // as the word null.
        helper.setText(R.id.tv_meiguo,item.getRecharge_amount()+"");
        helper.setText(R.id.tv_meili,item.getCharm_amount()+"");


        helper.setText(R.id.tv_time,item.getAdd_time());


        TextView tvFollow = helper.getView(R.id.tv_follow);
        // Reset to visible first because case 2 hides it, and the reused holder may carry that
        // state from an earlier row.
        tvFollow.setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.tv_follow);
        switch (item.is_attention()) {
            case 0:
                tvFollow.setText("关注");
                tvFollow.setEnabled(true);
                tvFollow.setBackgroundResource(R.drawable.bg_cornor5_ff8140);
                // Color.rgb(255, 129, 64) is #FF8140, matching the hex in the background
                // drawable's name.
                tvFollow.setTextColor(Color.rgb(255, 129, 64));
                break;
            case 1:
                tvFollow.setText("已关注");
                // A disabled TextView delivers no clicks, so an already-followed row cannot send
                // the follow action again.
                tvFollow.setEnabled(false);
                tvFollow.setBackgroundResource(R.drawable.bg_cornor5_e9e9e9);
                // Color.rgb(233, 233, 233) is #E9E9E9, the same grey as the background drawable
                // named for it.
                tvFollow.setTextColor(Color.rgb(233, 233, 233));
                break;
            case 2:
                tvFollow.setVisibility(View.GONE);
                break;
        }

    }

    private void imageShow(ImageView imageView, String string, boolean isCanSee) {
        ImageLoader.loadImage(mContext, imageView, string);
    }

    /**
     * The thumbnail extra is the first entry of dynamic_img, so that list must be non-empty or
     * get(0) throws IndexOutOfBoundsException.
     */
    private void canSeeVideo(MyDynamicBean.ListBean item) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("url", item.getDynamic_video_url());
        intent.putExtra("thumbImage", item.getDynamic_img().get(0));
        mContext.startActivity(intent);
    }

    private void canSeeImage(int index, ArrayList<String> list) {
        Intent intent = new Intent(mContext, ImageActivity.class);
        intent.putExtra("index", index);
        intent.putStringArrayListExtra("images", list);
        mContext.startActivity(intent);
    }

    /**
     * Callback contract for the hosting screen, stored through setRewardDelegate and returned by
     * getRewardDelegate.
     */
    public interface rewardDelegate {
        void loadMoreData();

        void onImageReward(CircleBean circleBean);
    }

    public rewardDelegate getRewardDelegate() {
        return rewardDelegate;
    }

    public void setRewardDelegate(rewardDelegate rewardDelegate) {
        this.rewardDelegate = rewardDelegate;
    }

}
