/*
 * Parses the home more-list response, a JSON envelope whose data string is decrypted with
 * Des3Utils into an object holding a rows array. Gson decodes that array into RadioDramaBean
 * items, which are published to getHomeMoreListResult. A non-200 code, missing or empty data, or a
 * request error publishes an empty list instead.
 */
package com.cybevia.viewmodel.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.cybevia.bean.RadioDramaBean
import com.cybevia.utils.Contants
import com.cybevia.utils.Des3Utils
import me.hgj.jetpackmvvm.util.LogUtils
import org.json.JSONArray
import org.json.JSONObject

class HomeMoreListCallback (private val model: RequestHomeModel) :
    StringCallback() {
    override fun onSuccess(response: Response<String>) {
        val joHomeResult = JSONObject(response.body())
            if (joHomeResult.optInt("code") == 200) {
                val dataStr = joHomeResult.optString("data")
                // isNull covers an explicit JSON null, and isEmpty covers a missing key, because
                // optString returns an empty string for one.
                if(joHomeResult.isNull("data") || dataStr.isEmpty()) {
                    model.getHomeMoreListResult.postValue(arrayListOf<RadioDramaBean>())
                }else{
                    val str = Des3Utils.decrypt(dataStr, Contants.desKey)
                    LogUtils.debugInfo("首页数据解密后的数据：$str")
                    val jo = JSONObject(str)
                    val arr = JSONArray(jo.optString("rows"))
                    // The TypeToken keeps the generic list type so that each array element becomes
                    // a RadioDramaBean.
                    val listData = Gson().fromJson<ArrayList<RadioDramaBean>>(
                        arr.toString(),
                        object : TypeToken<ArrayList<RadioDramaBean?>?>() {}.type
                    )
                    // Unlike the other branches, this sets value directly, which LiveData allows
                    // only on the main thread.
                    model.getHomeMoreListResult.value = listData

                }
            } else model.getHomeMoreListResult.postValue(arrayListOf<RadioDramaBean>())



    }

    override fun onError(response: Response<String>) {

        model.getHomeMoreListResult.postValue(arrayListOf<RadioDramaBean>())
    }


}
