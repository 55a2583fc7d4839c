/*
 * Stand-in for PictureSelector v2's LocalMedia (the served PictureSelector is AndroidX): one picked
 * file, with its cropped and compressed paths.
 */
package com.luck.picture.lib.entity;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;
    private String pictureType;
    private int mimeType;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
        // Both values are worked out from the file's extension. For example, "clip.mp4" gives
        // "video/mp4" and so TYPE_VIDEO, and an unknown extension counts as a JPEG image. The
        // library takes them from the media store as it loads each item.
        pictureType = PictureMimeType.fileToType(path);
        mimeType = PictureMimeType.pictureToVideo(pictureType);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    /** the MIME type, e.g. "image/jpeg" */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /** PictureMimeType.ofImage() / ofVideo() / ofAudio() */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }
}
