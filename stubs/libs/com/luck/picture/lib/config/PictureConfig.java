/*
 * Stand-in for PictureSelector v2's PictureConfig (the served PictureSelector is AndroidX): the
 * request code, selection modes, media types and the result extra.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    /**
     * The result intent's extra naming the picked media: an ArrayList&lt;String&gt; of local file
     * paths (PictureSelector.obtainMultipleResult reads it first).
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
