/*
 * Declares the backend endpoints as a Retrofit service interface, each returning an RxJava
 * Observable of a JsonData wrapper around the response type. Bean arguments marked @Body are
 * serialized by the converter factories set up in RetrofitManagerUtil. Paths with a leading slash
 * resolve against the host root, paths without one against the base URL's path, and full URLs
 * bypass the base URL.
 */
package com.symevik.keepmemo.base.netreq.api

import com.symevik.keepmemo.base.netreq.load.JsonData
import com.symevik.keepmemo.bean.AiAudioBean
import com.symevik.keepmemo.bean.DYAuthToken
import com.symevik.keepmemo.bean.FaceModelReq
import com.symevik.keepmemo.bean.PersionNumInfo
import com.symevik.keepmemo.bean.PersionNumReq
import com.symevik.keepmemo.bean.ScanImageCheckReq
import com.symevik.keepmemo.bean.TextAiBean
import com.symevik.keepmemo.bean.WXTransferAccountsBean
import com.symevik.keepmemo.bean.WeChatConfig
import com.symevik.keepmemo.bean.WordSerch

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import app.coin.WeChatPay

/**
 * The Observable return types work only because RetrofitManagerUtil registers the RxJava2 call
 * adapter.
 */
interface KevenApi {
    //项目自用接口
    @POST("/baidu/baidu/persionNumInfo")
    fun facePersonNumber(@Body editVuesMediaData: PersionNumReq): Observable<JsonData<PersionNumInfo>>

    //支付参数和授权
    @POST("/dyLoginAuthToken")
    fun dyLoginAuthToken(@Body textData: DYAuthToken): Observable<JsonData<DYAuthToken>>

    /**
     * Both request and response use classes nested in WeChatPay, and the response is wrapped in
     * JsonData like every method here.
     */
    @POST("/tengxun/pay")
    fun payWX(@Body textData: WeChatPay.CommonPayReq): Observable<JsonData<WeChatPay.CommonPayEntity>>

    /**
     * A full URL replaces the base URL, so setBaseUrl does not change where this and
     * wxTransferBatches go, though the client's interceptors still add their headers.
     */
    @POST("https://pay.example/wxPayBaseInfo")
    fun wxPayBaseInfo(): Observable<JsonData<WeChatConfig>>

    /**
     * Fields are sent as a form-encoded body rather than JSON; totalAmount goes as its decimal
     * text, so 100 becomes "100".
     */
    @FormUrlEncoded
    @POST("https://pay.example/wxWithdraw")
    fun wxTransferBatches(
        @Field("appid") appid: String,//微信公众号appid
        @Field("batchName") batchName: String,//批次号名称，如:test11
        @Field("batchRemark") batchRemark: String,//批次号备注，如: test11
        @Field("merchantId") merchantId: String,//微信商户Id
        @Field("merchantSerialNumber") merchantSerialNumber: String,//序列号
        @Field("openId") openId: String,
        @Field("privateKeyPath") privateKeyPath: String,//支付key的全路径，如: D:\\merchant\\apiclient_key.pem
        @Field("totalAmount") totalAmount: Int,//总金额，如：100
        @Field("wechatPayCertificatePath") wechatPayCertificatePath: String,//支付证书的全路径
    ): Observable<JsonData<WXTransferAccountsBean>>

    //文字/语音
    @POST("/tengxun/audioToTxt")
    fun audioToTxt(@Body tenxyAudioData: AiAudioBean): Observable<JsonData<AiAudioBean>>

    @POST("/tengxun/queryAudioToTxt")
    fun queryAudioToTxt(@Body editVuesMediaData: AiAudioBean): Observable<JsonData<AiAudioBean>>

    //图片擦出
    @GET("/remove")
    fun picRemoveDel(@Query("img") img: String, @Query("mask") strokes: String): Observable<JsonData<String>>

    /**
     * Retrofit URL-encodes the file_path query value.
     */
    @GET("/fileOut")
    fun picRemoveFileOut(@Query("file_path") file: String): Observable<JsonData<String>>

    /**
     * The payload is typed Any, so callers receive whatever untyped value the converter produces
     * and must cast it.
     */
    @GET("/fileRemove")
    fun picRemoveFileRemove(@Query("file_path") file: String): Observable<JsonData<Any>>

    //字词库
    @GET("chaizi/index")
    fun noneWordDictionary(
        @Query("key") appKey: String,
        @Query("word") wordName: String
    ): Observable<JsonData<WordSerch>>

    @GET("xhzd/index")
    fun wordPYDictionary(
        @Query("key") appKey: String,
        @Query("word") wordName: String
    ): Observable<JsonData<WordSerch>>

    //AI 工具的使用
    //文本生成图片
    @POST("/tengxun/textToImage")
    fun textToImage(@Body textData: TextAiBean): Observable<JsonData<TextAiBean>>

    //变脸表情
    @POST("/tengxun/faceStylePic")
    fun faceStylePic(@Body apiDiaContent: FaceModelReq): Observable<JsonData<FaceModelReq>>

    //美颜
    @POST("/aliyun/faceAdjustment")
    fun faceAdjustment(@Body apiDiaContent: FaceModelReq): Observable<JsonData<FaceModelReq>>

    @POST("/tengxun/faceBeautifyPic")
    fun faceBeautifyPic(@Body apiDiaContent: FaceModelReq): Observable<JsonData<FaceModelReq>>

    //语音合成视频
    @POST("/tengxun/faceLipLoad")
    fun faceLipLoad(@Body apiDiaContent: FaceModelReq): Observable<JsonData<FaceModelReq>>

    //文心一言
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/baidu/wxyy/text")
    fun baiduAIReq(@Body textData: TextAiBean): Observable<JsonData<TextAiBean>>


    //网络图片检测
    @POST("/aliyun/scanImageCheck")
    fun scanImageCheck(@Body apiDiaContent: ScanImageCheckReq): Observable<JsonData<ScanImageCheckReq>>

    /**
     * Like the other face endpoints, it posts a FaceModelReq and reads the same type back, so
     * response fields must fit that class.
     */
    @POST("/aliyun/faceRestoreStrengthen")
    fun faceRestoreStrengthen(@Body apiDiaContent: FaceModelReq): Observable<JsonData<FaceModelReq>>

}
