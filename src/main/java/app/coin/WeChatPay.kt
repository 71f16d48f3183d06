/*
 * Launches a WeChat payment from order data held in CommonPayEntity. pay first checks that the
 * WeChat app, package com.tencent.mm, is installed, and otherwise shows a message and returns. It
 * then creates an IWXAPI for the order's appid, and builds and sends a PayReq while holding a lock
 * shared by all calls.
 */
package app.coin

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WeChatPay {

    companion object PayLauncher {
        fun pay(context: Context, wxPayEntity: CommonPayEntity) {
            if (!AppHelper.isAppInstalled(context, "com.tencent.mm")) {
                AppHelper.showLoading("您还没有安装微信App~", context)
                return
            }
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, wxPayEntity.appid)
            synchronized(lock) {
                val payReq = PayReq()
                payReq.appId = wxPayEntity.appid//应用ID
                payReq.partnerId = wxPayEntity.partnerId//商户号
                payReq.prepayId = wxPayEntity.prepayId //预付款ID
                // The entity's own packageValue field is not read; this fixed value is always
                // sent.
                payReq.packageValue = "Sign=WXPay"  //扩展字段,这里固定填写Sign=WXPay
                payReq.nonceStr = wxPayEntity.nonceStr//随机字符串
                payReq.timeStamp = wxPayEntity.timestamp//时间戳
                payReq.sign = wxPayEntity.sign//签名
                iwxapi.sendReq(payReq)
            }
        }

        private var lock: Any = Object()
    }

    data class CommonPayReq(var appId: String, var desc: String, var total: Int)

    data class CommonPayEntity(
        var type: String,
        var code_url: String,
        var appid: String,
        var partnerId: String,
        var prepayId: String,
        var nonceStr: String,
        var timestamp: String,
        var packageValue: String,
        var sign: String,
        var sn: String
    )
}
