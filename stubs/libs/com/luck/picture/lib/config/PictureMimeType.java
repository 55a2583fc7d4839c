/*
 * Stand-in for PictureSelector v2's PictureMimeType (the served PictureSelector is AndroidX): the
 * media kinds to pick and the kind of a MIME type.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** "video/..." -> TYPE_VIDEO, "audio/..." -> TYPE_AUDIO, anything else TYPE_IMAGE */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** the MIME type of a file, by its extension ("image/jpeg" when unknown) */
    public static String fileToType(String path) {
        String ext = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "image/jpeg" : type;
    }
}
