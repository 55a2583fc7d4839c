/*
 * Stand-in for XBanner's SimpleBannerInfo (XBanner is not served): the base of a banner item, which
 * names the image it shows.
 */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
