/*
 * Presenter for the release-dynamic screen. releaseDynamic posts the post fields through Net and
 * reports the outcome to the view as releaseSuccess or releaseFail. getDetailAddressDataList
 * queries a nearby-places service with OkGo, keeps each POI whose address is not "[]", and passes
 * the resulting list to the view. Every callback checks mView first, so a view that has detached
 * gets nothing.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

import com.google.gson.Gson
import com.dorromex.jupinpin.ui.mine.myaddress.DetailAddressBean
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class ReleaseDynamicPresent : ReleaseDynamicContract.Present() {

    /**
     * 发布动态接口
     */
    override fun releaseDynamic(dynamic_type: Int, dynamic_content: String, dynamic_img: String, dynamic_video_url: String) {
        val params: HashMap<String, Any> = HashMap()
        params["dynamic_type"] = dynamic_type
        params["dynamic_content"] = dynamic_content
        params["dynamic_img"] = dynamic_img
        params["dynamic_video_url"] = dynamic_video_url
        // mContext must already be set, because the !! throws before any request is sent.
        Net.post(mContext!!, UrlUtils.releaseDynamic,
                params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // On success, the server's info text is shown to the view, not the data
                    // payload.
                    mView!!.releaseSuccess(info!!)
                }

            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.releaseFail(apiException?.message.toString())
                }
            }
        })
    }

    override fun getDetailAddressDataList(longitude: Double, latitude: Double) {
        // The request is tagged with mView, so OkGo requests can be grouped or cancelled by that
        // view.
        OkGo.get<String>("https://restapi.amap.com/v3/place/around")
                .tag(mView)
                .params("key", "YOUR_AMAP_KEY")
                .params("location", longitude.toString() + "," + latitude)
                .params("types", "050000|070000|120000|060000|090100")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val json = response?.body()
                        val obj = JSONObject(json)
                        // Only a status string of exactly "1" counts as success; in any other case
                        // a toast is shown and the view is not called.
                        val getDatas = obj.getString("status") == "1"
                        val datalist = ArrayList<DetailAddressBean>()
                        if (getDatas) {
                            val g = Gson()
                            val addressObj = obj.getJSONArray("pois")
                            if (addressObj.length() > 0) {
                                addressObj.getJSONObject(0)
                                // The range 0..length-1 visits every POI; each POI that is kept is
                                // parsed by Gson from its own JSON text into DetailAddressBean.
                                for (i in 0..(addressObj.length() - 1)) {
                                    val data = addressObj.getJSONObject(i)
                                    // entries without an address come back as "[]"
                                    if (data.getString("address") != "[]")
                                        datalist.add(g.fromJson(data.toString(), DetailAddressBean::class.java))
                                }
                            }
                            // This runs even when no POI was kept, so the view can receive an
                            // empty list.
                            mView?.getDetailAddressDataList(datalist)
                        } else {
                            ToastUtils.showShort("未获取到数据")
                        }
                    }
                })
    }
}
