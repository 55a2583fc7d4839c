/*
 * Binds MyDynamicBean.ListBean posts into item_sdynamic_details rows: avatar, level badge,
 * nickname, time, optional text, a media area, and comment and like counts. dynamic_type picks the
 * media area: 1 hides it, 2 shows either one large image in the card or a 3-column grid of all
 * images, and 3 shows the first image with a play icon. Image taps start ImageActivity at the
 * tapped index and video taps start VideoPlayerActivity. A tap on cl_like goes to the host as an
 * item-child click.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.treevideo.R;
import com.dorromex.treevideo.ui.main.mine.mydynamics.CircleBean;
import com.dorromex.treevideo.ui.main.mine.mydynamics.ImageActivity;
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicBean;
import com.dorromex.treevideo.ui.main.mine.mydynamics.MyDynamicImageAdapter;
import com.dorromex.treevideo.ui.main.mine.mydynamics.video.VideoPlayerActivity;
import com.dorromex.treevideo.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DynamicCommentAdapter extends BaseQuickAdapter<MyDynamicBean.ListBean, BaseViewHolder> {

    private rewardDelegate rewardDelegate;


    public DynamicCommentAdapter(@Nullable List<MyDynamicBean.ListBean> data) {
        super(R.layout.item_sdynamic_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDynamicBean.ListBean item) {
        RoundedImageView ivHead = helper.getView(R.id.iv_head);
        ImageLoader.loadHead(mContext, ivHead, item.getAvatar());

        //判断等级
        ImageView ivLevel = helper.getView(R.id.iv_level);
        // Uses the same mapping as the other detail adapters: 0 hides, 1 and 2 show vip_v, 3 and 4
        // show svip, and other values keep the reused holder's last state.
        switch (item.getLevel()) {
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


        helper.setText(R.id.tv_company, item.getNickname());


        helper.setText(R.id.tv_time, item.getAdd_time());
        TextView tvContent = helper.getView(R.id.tv_content);
        // TextUtils.isEmpty is true for both null and "", so either one hides the text view.
        if (!TextUtils.isEmpty(item.getDynamic_content())) {
            tvContent.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content, item.getDynamic_content());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        //图片
        RecyclerView rv = helper.getView(R.id.rv_dynamic_content);
        CardView cardView = helper.getView(R.id.cv_dynamic_content);
        ImageView playIcon = helper.getView(R.id.iv_play_icon);
        ImageView image = helper.getView(R.id.iv_image);
        // requireNonNull makes a null type fail here with NullPointerException. A value other than
        // 1, 2 or 3 matches no case and leaves the media views as the reused holder last set them.
        switch (Objects.requireNonNull(item.getDynamic_type())) {
            //文字
            case 1:
                // A text-only post hides both the single-image card and the grid.
                cardView.setVisibility(View.GONE);
                rv.setVisibility(View.GONE);
                break;
            //图片
            case 2:
                // An empty list is not size 1, so it takes the grid branch and shows an empty
                // grid; only exactly one image uses the large card.
                if (item.getDynamic_img().size() == 1) {
                    // Hidden explicitly because a video row may have shown the play icon in this
                    // reused holder.
                    playIcon.setVisibility(View.GONE);
                    rv.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                    imageShow(image, item.getDynamic_img().get(0), true);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            canSeeImage(0, item.getDynamic_img());
                        }
                    });
                } else {
                    rv.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                    // A new nested adapter and layout manager are created on every bind, so
                    // nothing from the previous row's grid carries over.
                    MyDynamicImageAdapter imageAdapter = new MyDynamicImageAdapter(item.getDynamic_img());
                    // With three columns, 5 images fill one row of 3 and a second row of 2.
                    rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                    rv.setAdapter(imageAdapter);
                    imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The grid position equals the index in dynamic_img because the nested
                            // adapter was built from that same list.
                            canSeeImage(position, item.getDynamic_img());
                        }
                    });
                }
                break;
            //视频
            case 3:
                // The first image in dynamic_img serves as the video cover, so a video post needs
                // at least one entry or get(0) throws IndexOutOfBoundsException.
                playIcon.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                imageShow(image, item.getDynamic_img().get(0), true);
                // Both the play icon and the cover open the player, and this replaces any image
                // click listener the holder got from an earlier single-image row.
                helper.getView(R.id.iv_play_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canSeeVideo(item);
                    }
                });
                helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canSeeVideo(item);
                    }
                });
                break;
        }


        helper.setText(R.id.tv_comment_num, item.getComments_num() + "");
        helper.setText(R.id.tv_zan_num, item.getLike_num() + "");

        // The like area's click reaches the host through the item-child click listener with this
        // row's position; this adapter never changes the like count itself.
        helper.addOnClickListener(R.id.cl_like);

    }


    private void imageShow(ImageView imageView, String string, boolean isCanSee) {
        ImageLoader.loadImage(mContext, imageView, string);
    }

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

    public interface rewardDelegate {
        void onImageReward(CircleBean circleBean);
    }

    public DynamicCommentAdapter.rewardDelegate getRewardDelegate() {
        return rewardDelegate;
    }

    public void setRewardDelegate(DynamicCommentAdapter.rewardDelegate rewardDelegate) {
        this.rewardDelegate = rewardDelegate;
    }

}
