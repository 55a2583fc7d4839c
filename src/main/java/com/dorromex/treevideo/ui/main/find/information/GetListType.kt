/*
 * Keeps ArrayList<InformationBean> available at runtime so the nearbyList response can be parsed.
 */
package com.dorromex.treevideo.ui.main.find.information

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class GetListType : TypeToken<ArrayList<InformationBean>>() {
}
