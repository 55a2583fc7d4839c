/*
 * Stand-in for IndexBar's BaseIndexPinyinBean (not served by any registry): a row of an indexed
 * list, named by getTarget().
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {

    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    public boolean isShowSuspension() {
        return true;
    }
}
