/*
 * Stand-in for XBanner's banner item base (not served by any registry): a page's model names the
 * image it shows.
 */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
