/*
 * Serializable data holder for one community post, covering its ids and type, text, video URL and
 * cover, address with lng/lat and distance, reward and visit counters, poster details and two
 * lists of Image entries. Almost every value is kept as a String, so numeric-looking fields such
 * as lat, lng, distance or reward_count must be parsed by whoever reads them. The nested Image
 * type carries one image URL, a type tag and its own visibility flag, which is separate from the
 * post's isCanSee.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics;

import java.io.Serializable;
import java.util.List;

/**
 * When an instance is serialized, every field value must be serializable too. Image implements
 * Serializable, and the List objects stored in images and img must be serializable implementations
 * such as ArrayList. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and adding or removing fields changes it.
 */
public class CircleBean implements Serializable {

    private String community_id;
    private String user_id;
    private String community_type;
    private String create_time;
    private String community_content;
    private String community_video_image;
    private String community_video_url;
    private String video_type;
    private String community_address;
    /**
     * Latitude and longitude are stored as text, not numbers, and nothing here checks their
     * format.
     */
    private String lng;
    private String lat;
    private String reward_status;
    private String reward_count;
    private String user_nick_name;
    private String user_vip_level;
    private String user_logo;
    private String user_sex;
    private String distance;
    /**
     * images and img hold the same element type but are separate lists with separate accessors, so
     * setting one never changes the other.
     */
    private List<Image> images;
    private List<Image> img;
    /**
     * Starts false and changes only through setCanSee. It is independent of each Image's own flag.
     */
    private boolean isCanSee = false;
    private String visit_count;

    /**
     * The accessors spell the name Visit_Count while the field is visit_count, so callers must use
     * these exact method names.
     */
    public String getVisit_Count() {
        return visit_count;
    }

    public void setVisit_Count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getReward_Count() {
        return reward_count;
    }

    public void setReward_Count(String reward_count) {
        this.reward_count = reward_count;
    }


    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }


    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCommunity_type() {
        return community_type;
    }

    public void setCommunity_type(String community_type) {
        this.community_type = community_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCommunity_content() {
        return community_content;
    }

    public void setCommunity_content(String community_content) {
        this.community_content = community_content;
    }

    public String getCommunity_video_image() {
        return community_video_image;
    }

    public void setCommunity_video_image(String community_video_image) {
        this.community_video_image = community_video_image;
    }

    public String getCommunity_video_url() {
        return community_video_url;
    }

    public void setCommunity_video_url(String community_video_url) {
        this.community_video_url = community_video_url;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getCommunity_address() {
        return community_address;
    }

    public void setCommunity_address(String community_address) {
        this.community_address = community_address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getReward_status() {
        return reward_status;
    }

    public void setReward_status(String reward_status) {
        this.reward_status = reward_status;
    }


    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUser_vip_level() {
        return user_vip_level;
    }

    public void setUser_vip_level(String user_vip_level) {
        this.user_vip_level = user_vip_level;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isCanSee() {
        return isCanSee;
    }

    public void setCanSee(boolean canSee) {
        isCanSee = canSee;
    }

    /**
     * One image of a post. The only constructor takes the type, so community_image_url stays null
     * until setCommunity_image_url is called.
     */
    public static class Image implements Serializable {

        public Image(String type) {
            this.type = type;
        }

        private String community_image_url;
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCommunity_image_url() {
            return community_image_url;
        }

        public void setCommunity_image_url(String community_image_url) {
            this.community_image_url = community_image_url;
        }

        /**
         * Defaults to false for each Image, and the enclosing CircleBean's flag is not consulted
         * here.
         */
        private boolean isCanSee = false;

        public boolean isCanSee() {
            return isCanSee;
        }

        public void setCanSee(boolean canSee) {
            isCanSee = canSee;
        }
    }

    public List<Image> getImg() {
        return img;
    }

    public void setImg(List<Image> img) {
        this.img = img;
    }
}
