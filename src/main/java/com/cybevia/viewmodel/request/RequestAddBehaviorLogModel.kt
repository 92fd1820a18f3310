/*
 * ViewModel that sends a behavior log to the server. addBehaviorLog stamps the current local time,
 * a fixed app version and the device brand, model and OS release, then copies in the given fields.
 * It sends the result through request with an empty success block, so the response is ignored.
 */
package com.cybevia.viewmodel.request

import android.os.Build
import com.blankj.utilcode.util.TimeUtils
import com.cybevia.network.apiService
import com.cybevia.param.AddBehaviorLogParam
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class RequestAddBehaviorLogModel : BaseViewModel() {

    fun addBehaviorLog(
        action: String? = null ,
        actionTarget: String? = null,
        referrer: String? = null,
        extraData: String? = null,
        remark: String? = null
    ) {
        val addBehaviorLogParam = AddBehaviorLogParam()
        addBehaviorLogParam.actionTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        addBehaviorLogParam.action = action
        addBehaviorLogParam.actionTarget = actionTarget
        addBehaviorLogParam.appVersion ="360"
        addBehaviorLogParam.deviceInfo ="手机品牌：" + Build.BRAND + "\n" + "手机型号：" + Build.MODEL + "\n" + "系统版本：" + Build.VERSION.RELEASE + "\n" + "系统sdk版本：" + Build.VERSION.SDK_INT + "\n"
        // Null optional fields are never assigned, so the param keeps its own values for them.
        referrer?.let {
            addBehaviorLogParam.referrer = referrer
        }
        extraData?.let {
            addBehaviorLogParam.extraData = extraData
        }
        remark?.let {
            addBehaviorLogParam.remark = remark
        }
        request(
            { apiService.addBehaviorLog(addBehaviorLogParam) },
            {
            }
        )
    }
}
