/*
 * Holds the service phone number and site_qq returned by the service info request.
 */
package com.dorromex.treevideo.ui.main.mine.service

/**
 * 客服信息实体类
 */
class ServiceBean {
    var site_tel:String = ""
    var site_qq:String = ""
}
