/*
 * Declares the app's HTTP requests as a Retrofit interface and builds the OkHttp-backed clients
 * that carry them. Most methods are form-encoded POSTs that send single fields or a field map. A
 * few are GETs on absolute URLs, plus two multipart uploads and one streaming download. The return
 * type decides how a call runs: suspend methods run inside the caller's coroutine, LiveData
 * methods go through LiveDataCallAdapterFactory, and a Call waits for the caller to start it. The
 * companion resolves the hosts once from the app.server property and BUILD_TYPE. It then lazily
 * builds three Retrofit instances that share the toServer interceptor and differ in timeouts,
 * interceptors and converters, and callers reach them through a set of alias accessors.
 */
package com.bz.zh.net

import androidx.lifecycle.LiveData

import com.bz.zh.db.SearchAssociateWordsDaoVO
import com.bz.zh.net.interceptor.LoggerInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import com.bz.zh.net.interceptor.NetworkCheckInterceptor
import com.bz.zh.net.interceptor.ServerErrorInterceptor
import com.bz.zh.vo.AccountDescVO
import com.bz.zh.vo.AccountEquipmentVO
import com.bz.zh.vo.AccountStateVO
import com.bz.zh.vo.ActPopVo
import com.bz.zh.vo.AdsVO
import com.bz.zh.vo.AliMarketVO
import com.bz.zh.vo.AntiIndulgeDialogVO
import com.bz.zh.vo.AntiIndulgeInfoVO
import com.bz.zh.vo.AntiIndulgeVO
import com.bz.zh.vo.AntiIndulgeYoungInfoVO
import com.bz.zh.vo.AntiYoungVO
import com.bz.zh.vo.AppConfigVO
import com.bz.zh.vo.AppGameVO
import com.bz.zh.vo.AppHotPatchVO
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.AppraiseDetailVO
import com.bz.zh.vo.ComplaintResultVO
import com.bz.zh.vo.EquipmentVO
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.FilterArrBean
import com.bz.zh.vo.FindSimilarVO
import com.bz.zh.vo.FlGuide
import com.bz.zh.vo.FreePlayMainVO
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.HzHelperCancelRecommendVO
import com.bz.zh.vo.IMTokenVO
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexGameVO
import com.bz.zh.vo.IndexImgListVO
import com.bz.zh.vo.InsuranceSettleSNVO
import com.bz.zh.vo.LayerLessLimitVO
import com.bz.zh.vo.LimitTimeHbReceiveVO
import com.bz.zh.vo.MyMoneyDetailVO
import com.bz.zh.vo.MyRefundVO
import com.bz.zh.vo.NewFilterVO
import com.bz.zh.vo.NewUserLimitHbVO
import com.bz.zh.vo.OrderBackVO
import com.bz.zh.vo.OrderCheckLoopVO
import com.bz.zh.vo.OrderComplaintVO
import com.bz.zh.vo.OrderFailRecommendVO
import com.bz.zh.vo.OrderHealthTimeVO
import com.bz.zh.vo.OrderHelperStatusVO
import com.bz.zh.vo.OrderLimitVO
import com.bz.zh.vo.OrderPunishVO
import com.bz.zh.vo.OrderRefundProcessVO
import com.bz.zh.vo.OrderSelectRedVO
import com.bz.zh.vo.OrderStateVO
import com.bz.zh.vo.OrderSuccessVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.PayResultStatusVO
import com.bz.zh.vo.PersonInfoVO
import com.bz.zh.vo.PrivacyVO
import com.bz.zh.vo.PurchaseResultVO
import com.bz.zh.vo.PushRedPacketVO
import com.bz.zh.vo.QQWebPwdVO
import com.bz.zh.vo.QuickConfigVO
import com.bz.zh.vo.QuickFaceVerifySwitchVO
import com.bz.zh.vo.QuickInfoVO
import com.bz.zh.vo.RNFaceSwitchVO
import com.bz.zh.vo.ReChargeMoneyVO
import com.bz.zh.vo.RealNameActData
import com.bz.zh.vo.RealNameVerifyGuideVO
import com.bz.zh.vo.RecallRecommendVO
import com.bz.zh.vo.RechargeCheckVO
import com.bz.zh.vo.RedPackageVO
import com.bz.zh.vo.RedPacketVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.RenterHongBaoVO
import com.bz.zh.vo.RerchargePayVO
import com.bz.zh.vo.SearchHotKeysVO
import com.bz.zh.vo.SmsLinkRPVO
import com.bz.zh.vo.TencentFaceVO
import com.bz.zh.vo.TokenVO
import com.bz.zh.vo.TopImageFilterVo
import com.bz.zh.vo.UserBalanceVO
import com.bz.zh.vo.UserPreferencesVO
import com.bz.zh.vo.UserResetPwdVO
import com.bz.zh.vo.UserVO
import com.bz.zh.vo.VpnDataVO
import com.bz.zh.vo.WithdrawalResultVO
import com.bz.zh.vo.WithdrawalTypeVO
import com.hjq.gson.factory.GsonFactory
import com.shenma.merchantassist.bean.TransitDataBean

import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Kotlin would otherwise write parameters such as Map<String, Any> into the Java signature as
 * Map<String, ? extends Object>. Retrofit builds each request from those reflected signatures, so
 * suppressing wildcards keeps the parameter and return types exactly as written here.
 */
@JvmSuppressWildcards
interface Api {

    @FormUrlEncoded
    @POST("/quick/reportVpnExtLog")
    suspend fun reportVpnExtLog(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    /**
     * A suspend method sends its request when the calling coroutine invokes it. A non-2xx status
     * is thrown as HttpException and a network failure as IOException, so callers have to catch
     * both around the call.
     */
    @FormUrlEncoded
    @POST("/quick/reportWxOrderLog")
    suspend fun reportWxOrderLog(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    /**
     * LiveData return types exist only through LiveDataCallAdapterFactory, which service and
     * uploadService register. downloadService registers no adapter factory, so Retrofit cannot
     * build such a method there and throws the first time it is called through that instance.
     */
    @FormUrlEncoded
    @POST("/Abnormal/appeal")
    fun appealAbnormal(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * Takes a read-only Map, so callers may pass mapOf(...). The methods typed HashMap need an
     * actual HashMap instance.
     */
    @FormUrlEncoded
    @POST("/account/delCollect")
    suspend fun delCollect(@FieldMap params: Map<String, Any>): ApiResponse<Any>

    /**
     * The payload is typed Any, so Gson returns its own generic structures: maps for objects,
     * lists for arrays and Double for every number. The caller has to inspect these by hand.
     */
    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/getAntiIndulgeYoungSmsCode")
    fun getAntiIndulgeYoungSmsCode(@Field("token") token: String): LiveData<ApiResponse<Any>>


    /**
     * pmoney is sent through Double.toString, so 12.5 goes out as 12.5 and 10.0 as 10.0, not 10.
     * pid and gsid go out as plain decimal integers.
     */
    @FormUrlEncoded
    @POST("/HaoRecommend/rentFailed")
    fun getRentFailedRecommend(@Field("gid") gid: String, @Field("pid") pid: Int, @Field("gsid") gsid: Int, @Field("pmoney") pmoney: Double): LiveData<ApiResponse<ArrayList<OrderFailRecommendVO>>>

    @FormUrlEncoded
    @POST("/Appv2/Search/getAppraiseListNew")
    fun getAppraiseList(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<List<AppraiseDetailVO>>>

    @FormUrlEncoded
    @POST("/OrderRebate/getPopInfo")
    suspend fun getOrderRebatePopInfo(@Field("token") token: String): ApiResponse<OrderBackVO>


    /**
     * Returns an unstarted Call, so nothing is sent until the caller runs execute() (blocking, so
     * off the main thread) or enqueue(). Each Call can run only once; clone() gives a fresh copy
     * for a retry.
     */
    @FormUrlEncoded
    @POST("/appv3/quick/getQuickEncrypt")
    fun getQuickEncrypt(@FieldMap params: HashMap<String, Any>): Call<ApiResponse<QQWebPwdVO>>

    @FormUrlEncoded
    @POST("/Rent/orderGiveTime")
    fun giveOrderTime(@Field("token") token: String, @Field("order_id") orderId: String): LiveData<ApiResponse<OrderHealthTimeVO>>

    @FormUrlEncoded
    @POST("/Login/sendSmsCodeReg")
    suspend fun sendSmsCodeReg(@Field("value") value: String): ApiResponse<UserVO>

    @FormUrlEncoded
    @POST("/User/orderGameReliefLog")
    suspend fun logOrderGameRelief(@Field("opt_type") optType: Int, @Field("did") did: String): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/appv3/main/upUserLog")
    suspend fun upUserLog(@Field("token") token: String, @Field("aid") aid: String, @Field("position") position: Int, @Field("type") type: Int): ApiResponse<Any>


    @GET("https://pic.rental.example/images/common/associate_word_app.json")
    suspend fun getAssociateWords():ArrayList<SearchAssociateWordsDaoVO>

    @FormUrlEncoded
    @POST("/Hongbao/getNewUseHongBaoList")
    fun getNewUseHongBaoList(@FieldMap params: Map<String, String>): LiveData<ApiResponse<OrderSelectRedVO>>

    @FormUrlEncoded
    @POST("appv3/User/setCollect")
    suspend fun setCollect(@FieldMap params: Map<String, Any>): ApiResponse<Any>

    /**
     * kf_app defaults to kf. The default is filled in on the caller's side by Kotlin's generated
     * default stub, which then invokes the Retrofit proxy, so the field is always present in the
     * body.
     */
    @FormUrlEncoded
    @POST("/user/getKfLink")
    fun fetchKfLink(@Field("kf_app") kfApp: String = "kf"): LiveData<ApiResponse<IMTokenVO>>

    @FormUrlEncoded
    @POST("Login/sendSMSCode")
    suspend fun sendSmsCode(@FieldMap params: HashMap<String, Any>): ApiResponse<String>

    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/setMmAndSwitchAntiIndulgeYoung")
    fun setMmAndSwitchAntiIndulgeYoung(@Field("mm") mm: String, @Field("switch") switch: Int, @Field("token") token: String): LiveData<ApiResponse<Any>>


    @FormUrlEncoded
    @POST("/Appv2/Index/autoLoginGamesNew")
    suspend fun autoLoginGamesNew(@Field("gameid") gameid:String):ApiResponse<GameInfoVO>

    @FormUrlEncoded
    @POST("/user/cancelHelper")
    fun cancelHelper(@Field("token") token: String, @Field("order_id") orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>>

    @FormUrlEncoded
    @POST("/Appv3/Game/newfilter")
    suspend fun getNewFilter(@FieldMap params: HashMap<String, Any>): ApiResponse<FilterArrBean>

    @FormUrlEncoded
    @POST("/Suck/saveShangBaoMsg")
    suspend fun saveShangBaoMsg(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("Login/getLoginPwd")
    suspend fun getLoginPwd(@FieldMap params: HashMap<String, Any>): ApiResponse<String>

    @FormUrlEncoded
    @POST("/User/delVisit")
    suspend fun delVisit(@FieldMap params: Map<String, Any>): ApiResponse<Any>


    @FormUrlEncoded
    @POST("/Appv3/choiceness/similar")
    suspend fun findSimilar(@FieldMap params: HashMap<String, Any>): ApiResponse<FindSimilarVO>

    @FormUrlEncoded
    @POST("/Appv3/choiceness/hzt")
    suspend fun getHztState(@Field("token") token: String, @Field("hid") hid: String): ApiResponse<AccountStateVO>

    /**
     * Paths are sent with the exact case written. /appv2/... here and /Appv2/... elsewhere are
     * distinct URLs to HTTP, and whether they reach the same handler depends on the server.
     */
    @FormUrlEncoded
    @POST("/appv2/search/equipDetail")
    suspend fun getEquipDetail(@FieldMap params: Map<String, Any>): ApiResponse<AccountEquipmentVO>

    @FormUrlEncoded
    @POST("/Account/getAttribute")
    suspend fun getAccountAttribute(@Field("token") token: String, @Field("hid") hid: String): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Dingdan/recallRecommend")
    suspend fun recallRecommend(@FieldMap params: Map<String, Any>): ApiResponse<RecallRecommendVO>

    /**
     * With the default empty map the request still goes out, as a form body with no fields at all,
     * because the method has no other parameters.
     */
    @FormUrlEncoded
    @POST("/freePlay/checkFreeplay")
    suspend fun fetchFreePlayState(@FieldMap params: HashMap<String, Any> = HashMap()): ApiResponse<Any>

    /**
     * orderId defaults to an empty string, which is still sent as order_id= with an empty value
     * rather than left out. Because limitType follows the defaulted orderId, a caller that omits
     * orderId must pass limitType by name.
     */
    @FormUrlEncoded
    @POST("/Appv2/Rent/freeFunTsLimit")
    fun fetchOrderComplaintLimit(@Field("game_id") gameId: String, @Field("order_id") orderId: String = "", @Field("limit_type") limitType: Int): LiveData<ApiResponse<OrderLimitVO>>

    @FormUrlEncoded
    @POST("/Hongbao/hongbaoList2")
    fun getHongbaoList(@Field("token") token: String, @Field("status") status: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<List<RedPacketVO>>>

    @FormUrlEncoded
    @POST("/Hongbao/newHongbaoList2")
    fun getNewHongbaoList(@FieldMap params: Map<String, Any>): LiveData<ApiResponse<SmsLinkRPVO>>


    /**
     * Here pageSize comes before page, the reverse of getHongbaoList and getRefundList. Both are
     * Int, so a positional call that swaps them still compiles and silently requests the wrong
     * page.
     */
    @FormUrlEncoded
    @POST("/Funds/financialDetail")
    fun getFinancialDetail(@Field("token") token: String, @Field("pageSize") pageSize: Int, @Field("page") page: Int): LiveData<ApiResponse<List<MyMoneyDetailVO>>>

    @FormUrlEncoded
    @POST("/Pay/doCheckSettle")
    suspend fun checkSettle(@Field("recharge_mode") rechargeMode: String, @Field("settle_sn") settleSn: String): ApiResponse<PurchaseResultVO>

    @FormUrlEncoded
    @POST("/Appv3/Game/filterImagesConfigs")
    suspend fun getFilterImagesConfigs(@Field("game_id") gameId: String): ApiResponse<TopImageFilterVo>

    @FormUrlEncoded
    @POST("/User/refundList")
    fun getRefundList(@Field("token") token: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int): LiveData<ApiResponse<MyRefundVO>>

    @FormUrlEncoded
    @POST("/User/getRefundInfo")
    fun getRefundInfo(@Field("orderid") orderid:String): LiveData<ApiResponse<OrderRefundProcessVO>>

    @FormUrlEncoded
    @POST("/Appv2/User/setPayPass")
    fun setPayPassword(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<TokenVO>>

    /**
     * system is an Int here but a String in getSwitch. Both reach the wire as the same text, so 1
     * and "1" produce an identical field.
     */
    @FormUrlEncoded
    @POST("/Appv2/User/getBindPhoneSmsCode")
    suspend fun getBindPhoneSmsCode(@Field("token") token: String, @Field("value") value: String, @Field("system") system: Int): ApiResponse<String>

    @FormUrlEncoded
    @POST("/Appv2/User/setBindPhone")
    fun setBindPhone(@Field("token") token: String, @Field("phone") phone: String, @Field("code") code: String): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Appv2/User/editPayPass")
    fun editPayPassword(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/User/findPayMentPaw")
    fun findPayPassword(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/User/editRentVerify")
    fun editRentVerify(@Field("token") token: String, @Field("value") value: Int, @Field("password") password: String): LiveData<ApiResponse<TokenVO>>

    @FormUrlEncoded
    @POST("/Funds/getRechargeHbShowNew")
    fun getRechargeHbShow(@Field("token") token: String): LiveData<ApiResponse<ReChargeMoneyVO>>

    @FormUrlEncoded
    @POST("/quick/reportVpnLog")
    suspend fun reportVpnLog(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Appv2/Rent/rentOrderAdd")
    suspend fun addRentOrder(@FieldMap params: HashMap<String, Any>):ApiResponse<OrderSuccessVO>

    /**
     * data is parsed as a string-to-string map. Gson turns JSON numbers and booleans into their
     * text, such as "5" or "true", but a nested object or array inside data fails the parse.
     */
    @FormUrlEncoded
    @POST("/appv3/quick/getWxToken")
    suspend fun getWxToken(@Field("token") token: String, @Field("order_id") orderId: String): ApiResponse<Map<String, String>>

    @FormUrlEncoded
    @POST("/Appv2/Pay/payWay2")
    fun getPayWay(@Field("token") token: String, @Field("pay_source") paySource: String): LiveData<ApiResponse<RechargeCheckVO>>

    @FormUrlEncoded
    @POST("/Appv2/Funds/withDraw")
    suspend fun withdraw(@FieldMap params: HashMap<String, Any>): ApiResponse<WithdrawalResultVO>

    @FormUrlEncoded
    @POST("/Funds/withDrawRecord")
    fun getWithdrawRecord(@Field("token") token: String, @Field("pageSize") pageSize: Int, @Field("page") page: Int):LiveData<ApiResponse<List<MyMoneyDetailVO>>>

    @FormUrlEncoded
    @POST("/Appv2/User/mpSendSms")
    fun sendMpSms(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>


    @FormUrlEncoded
    @POST("Index/getHotEqumentByGid")
    suspend fun getHotEquipments(@FieldMap params: Map<String, Any>): ApiResponse<ArrayList<EquipmentVO>>


    @FormUrlEncoded
    @POST("/AntiIndulgeAll/getUserAntiIndulgeInfo")
    fun getUserAntiIndulgeInfo(@Field("token") token: String): LiveData<ApiResponse<AntiIndulgeInfoVO>>

    @FormUrlEncoded
    @POST("Pay/orderPay")
    suspend fun payOrder(@FieldMap params: HashMap<String, Any>): ApiResponse<RerchargePayVO>

    @FormUrlEncoded
    @POST("/Appv3/faceVerify/report")
    suspend fun reportFaceVerify(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Face/whetherFaceVerify")
    suspend fun whetherFaceVerify(@FieldMap params: Map<String, Any>): ApiResponse<FaceVerifyVO>

    @FormUrlEncoded
    @POST("/UserNew/realNameActInfo")
    suspend fun getRealNameActInfo(@Field("token") token: String): ApiResponse<RealNameActData>

    @FormUrlEncoded
    @POST("/Pay/orderCheck")
    suspend fun orderCheck(@Field("recharge_mode") rechargeMode: String, @Field("prepare_id") prepareId: String): ApiResponse<OrderCheckLoopVO>

    @FormUrlEncoded
    @POST("/Appv2/Message/searchMessage")
    fun searchMessage(@Field("score") score: Int, @Field("ly") ly: String): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/Appv3/User/checkAntiIndulge")
    suspend fun checkAntiIndulge(@FieldMap params: HashMap<String, String>): ApiResponse<AntiIndulgeVO>

    @FormUrlEncoded
    @POST("/appv3/lite/getGamesHot")
    suspend fun suspendRecommendGame(@FieldMap params: Map<String, String> = emptyMap()): ApiResponse<ArrayList<AppGameVO>>

    @FormUrlEncoded
    @POST("/appv3/lite/getSets")
    suspend fun getAppSets(@Field("token") token: String, @Field("clientType") clientType: String, @Field("version") version: Int): ApiResponse<AppConfigVO>

    @FormUrlEncoded
    @POST("/Appv2/Login/loginNew")
    suspend fun loginNew(@FieldMap params: HashMap<String, Any>): ApiResponse<UserVO>

    @FormUrlEncoded
    @POST("/AppPop/actPop")
    suspend fun getActPop(@Field("token") token: String): ApiResponse<ActPopVo>


    @FormUrlEncoded
    @POST("/Hongbao/getNewCountUseHongBao")
    suspend fun getNewCountUseHongBao(@FieldMap params: HashMap<String, Any>): ApiResponse<RenterHongBaoVO>

    @FormUrlEncoded
    @POST("/appv2/search/actRentDetailDataNew")
    fun getActRentDetailData(@Field("token") token: String, @Field("id") id: String): LiveData<ApiResponse<AccountDescVO>>


    @FormUrlEncoded
    @POST("/Pay/alpMarketing")
    suspend fun getAlpMarketing(@Field("pay_source") paySource: String): ApiResponse<AliMarketVO>

    @FormUrlEncoded
    @POST("/Appv2/Search/searchRent")
    suspend fun searchRent(@FieldMap params: HashMap<String, Any>): ApiResponse<ArrayList<IndexGameListVO>>

    @FormUrlEncoded
    @POST("/Appv2/User/identityAuth")
    fun identityAuth(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/user/applyhelper")
    fun applyHelper(@FieldMap params: Map<String, Any>): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/FaceVerify/chkHaoRent")
    fun checkHaoRentFaceSwitch(@FieldMap params:HashMap<String,Any>): LiveData<ApiResponse<QuickFaceVerifySwitchVO>>

    @FormUrlEncoded
    @POST("/Appv2/AntiIndulgeAll/checkUserIsAntiIndulge")
    fun checkUserIsAntiIndulge(@Field("token") token:String): LiveData<ApiResponse<AntiYoungVO>>

    /**
     * auth_help_version is sent as 2 unless the caller passes another value. add_from has no
     * default and must always be supplied.
     */
    @FormUrlEncoded
    @POST("/user/getHelper")
    suspend fun suspendOrderStatusHelper(@Field("token") token: String, @Field("order_id") orderId: String, @Field("add_from") addFrom: Int, @Field("auth_help_version") authHelpVersion: Int = 2): ApiResponse<OrderHelperStatusVO>

    @FormUrlEncoded
    @POST("/face/initFace")
    fun initFace(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<TencentFaceVO>>

    @FormUrlEncoded
    @POST("/Rent/appealTimeoutFine")
    fun appealTimeoutFine(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<PageVO<OrderPunishVO>>>

    @FormUrlEncoded
    @POST("/Quick/getWxResetToken")
    suspend fun getWxResetToken(@Field("token") token: String, @Field("order_id") orderId: String): ApiResponse<Map<String, String>>

    @FormUrlEncoded
    @POST("/Search/getHaoImgList")
    fun getHaoImgList(@FieldMap params: Map<String,Any>): LiveData<ApiResponse<IndexImgListVO>>

    @FormUrlEncoded
    @POST("/Jiguang/getHb")
    fun getPushRedPacket(@Field("token") token: String, @Field("sendno") sendno: String): LiveData<ApiResponse<PushRedPacketVO>>

    /**
     * Only token is required. When omitted, step is sent as 1, and server_id and gid go out as
     * present-but-empty fields, not as missing ones.
     */
    @FormUrlEncoded
    @POST("/FreePlay/newUserFreePlay")
    suspend fun fetchFreePlayMain(@Field("token") token:String,@Field("step") step:Int = 1,@Field("server_id") serverId:String = "",@Field("gid") gid:String = ""):ApiResponse<FreePlayMainVO>

    @FormUrlEncoded
    @POST("/Quick/setWxResetQueue")
    suspend fun setResetWxQueue(@Field("token") token: String, @Field("order_id") orderId: String, @Field("source") source: String): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Appv3/Quick/isReplaceByOrder")
    suspend fun isReplaceByOrder(@Field("token") token: String, @Field("order_id") orderId: String): ApiResponse<String>

    @FormUrlEncoded
    @POST("/quick/cloudOffline")
    suspend fun cloudOffline(@FieldMap params: Map<String,Any>): ApiResponse<Any>

    @Multipart
    @POST("/Appv2/UploadPic/headImgPicNew")
    fun uploadHeadImg(@Part part: MultipartBody.Part):LiveData<ApiResponse<List<String>>>

    @FormUrlEncoded
    @POST("/Appv2/User/editHeadImg")
    fun editHeadImg(@Field("token")token:String, @Field("headImgUrl")url:String):LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/quick/getServerOrderToken")
    suspend fun getServerOrderToken(@FieldMap params: Map<String, Any>): ApiResponse<QuickInfoVO>

    @FormUrlEncoded
    @POST("/Quick/setTokenRent")
    suspend fun setTokenRent(@FieldMap params: HashMap<String,Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/quick/transitData")
    suspend fun getTransitData(@FieldMap params: HashMap<String,Any>): ApiResponse<TransitDataBean>

    @FormUrlEncoded
    @POST("/quick/openVpnOrder")
    suspend fun openVpnOrder(@FieldMap params: HashMap<String,Any>): ApiResponse<VpnDataVO>

    @FormUrlEncoded
    @POST("/quick/pushTransitData")
    suspend fun pushTransitData(@FieldMap params: HashMap<String,Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/quick/reportAndroidDevice")
    suspend fun reportAndroidDevice(@FieldMap params: HashMap<String,Any>): ApiResponse<Any>

    /**
     * app_system defaults to 1 when the caller leaves it out.
     */
    @FormUrlEncoded
    @POST("/Help/getAllShsm")
    suspend fun fetchFlGuide(@Field("game_id") gameId: String, @Field("hid") hid: String, @Field("app_system") appSystem: Int = 1): ApiResponse<FlGuide>

    @FormUrlEncoded
    @POST("/Login/appealPwdForOrderNo")
    fun appealPwdForOrderNo(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<UserResetPwdVO>>

    @FormUrlEncoded
    @POST("/NewcomerPrivilegeHb/receiveHb")
    suspend fun receiveLimitTimeHb(@Field("token") token: String): ApiResponse<LimitTimeHbReceiveVO>

    @FormUrlEncoded
    @POST("/Quick/setWxQueue")
    suspend fun setWxQueue(@Field("token") token: String, @Field("order_id") orderId: String, @Field("source") source: String):ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Rent/payFine")
    fun payFine(@FieldMap params: HashMap<String,Any>):LiveData<ApiResponse<InsuranceSettleSNVO>>

    @FormUrlEncoded
    @POST("/User/sendPayPwdSmsCode")
    suspend fun sendPayPwdSmsCode(@FieldMap params: HashMap<String,Any>):ApiResponse<String>

    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/switchAntiIndulgeYoungByUid")
    fun switchAntiIndulgeYoungByUid(@Field("mm") mm: String, @Field("switch") switch: Int, @Field("token") token: String): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/Appv3/main/orderPromote")
    fun getOrderPromote(@Field("token") token: String, @Field("location") location: Int): LiveData<ApiResponse<OrderStateVO>>

    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/setMmAntiIndulgeYoung")
    fun setMmAntiIndulgeYoung(@Field("mm") mm: String, @Field("token") token: String): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/appv2/SwitchersSet/protocol")
    suspend fun getPrivacyVersion(@FieldMap params: Map<String, String> = emptyMap()): ApiResponse<PrivacyVO>

    /**
     * 验证支付风控
     */
    @FormUrlEncoded
    @POST("/PayLarge/chkVerify")
    suspend fun checkPayLargeVerify(@FieldMap params: Map<String, String>): ApiResponse<Map<String, String>>

    @FormUrlEncoded
    @POST("/PayLarge/chkFace")
    fun checkPayLargeFace(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/Hongbao/clickFreeplayButton")
    suspend fun clickFreeplayButton(@Field("token") token: String):ApiResponse<RedPackageVO>

    @FormUrlEncoded
    @POST("/Login/qqLoginNew")
    suspend fun qqLogin(@FieldMap params: HashMap<String,Any>): ApiResponse<UserVO>

    @FormUrlEncoded
    @POST("/Login/wxLoginV2")
    suspend fun wxLogin(@FieldMap params: HashMap<String,Any>): ApiResponse<UserVO>


    /**
     * source is an Int here but a String in setWxQueue and setResetWxQueue. Both are converted
     * with toString, so equal values produce the same field text.
     */
    @FormUrlEncoded
    @POST("/Quick/setResetQueue")
    suspend fun setResetQueue(@Field("token") token: String, @Field("order_id") orderId: String, @Field("source") source: Int): ApiResponse<String>

    @FormUrlEncoded
    @POST("/Quick/getQueueStatus")
    suspend fun getQueueStatus(@Field("token") token: String, @Field("order_id") orderId: String, @Field("type") type: Int): ApiResponse<String>

    @FormUrlEncoded
    @POST("/newcomerPrivilegeHb/popupWindow")
    suspend fun getNewUserPopup(@Field("token") token: String): ApiResponse<NewUserLimitHbVO>

    @FormUrlEncoded
    @POST("/User/getUserMoney")
    suspend fun getUserMoney(@Field("token") token: String): ApiResponse<UserBalanceVO>


    /**
     * Same mechanics as uploadHeadImg: a single caller-built part, and a list of strings parsed
     * from data.
     */
    @Multipart
    @POST("/Appv2/uploadPic/complainOrderPicNew")
    fun uploadComplainPic(@Part part: MultipartBody.Part): LiveData<ApiResponse<List<String>>>


    @FormUrlEncoded
    @POST("/Appv2/Account/addCollect")
    suspend fun addCollect(@FieldMap params: Map<String,Any>): ApiResponse<String>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/quick/getOrderProcess")
    fun getOrderProcess(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<Any>>

    // 热更版本检测
    @FormUrlEncoded
    @POST("/Index/checkHotUpdate")
    suspend fun checkHotUpdate(@Field("version") version: Int): ApiResponse<AppHotPatchVO>

    @FormUrlEncoded
    @POST("/Quick/addReportErr")
    suspend fun addReportErr(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/UserNew/getUserResetPwd")
    fun getUserResetPwd(@Field("token") token: String): LiveData<ApiResponse<UserResetPwdVO>>

    /**
     * The wire name is rechage_model as spelled in the annotation, while checkSettle and
     * orderCheck send recharge_mode. Only the annotation string decides what the server receives.
     */
    @FormUrlEncoded
    @POST("/Appv2/Pay/checkStatus")
    suspend fun checkPayStatus(@Field("token") token:String,@Field("trade_no") tradeNo:String,@Field("rechage_model") rechageModel:String):ApiResponse<PayResultStatusVO>

    @FormUrlEncoded
    @POST("/Appv2/Funds/getBankList")
    fun getBankList(@Field("token") token:String):LiveData<ApiResponse<WithdrawalTypeVO>>

    @FormUrlEncoded
    @POST("/Appv2/User/editBaseInfo")
    fun editBaseInfo(@Field("token") token: String, @Field("type") type: Int, @Field("value") value: String): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Appv2/User/setBindAlipay")
    fun bindAliPay(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    /**
     * Returns the raw body as a String. On service, ScalarsConverterFactory is registered before
     * Gson, and Retrofit takes the first factory that accepts a type, so the text comes back
     * verbatim instead of being parsed as JSON. The absolute URL bypasses baseUrl.
     */
    @GET("http://speed.network.example/realip")
    suspend fun getRealIp(): String

    @FormUrlEncoded
    @POST("/Appv2/User/index")
    suspend fun getPersonInfo(@Field("token") token: String):ApiResponse<PersonInfoVO>

    @FormUrlEncoded
    @POST("/Appv2/user/visitList")
    suspend fun getVisitList(@FieldMap params: Map<String,Any>): ApiResponse<PageVO<IndexGameListVO>>

    @FormUrlEncoded
    @POST("/Appv2/User/getCollectList")
    suspend fun getCollectList(@FieldMap params: Map<String,Any>): ApiResponse<List<IndexGameListVO>>

    @FormUrlEncoded
    @POST("/Appv2/User/rentOrder")
    suspend fun getRentOrderList(@FieldMap params: HashMap<String,Any>): ApiResponse<List<OrderVO>>

    @FormUrlEncoded
    @POST("/Appv2/Search/actRentDetailNew")
    suspend fun getRentDetail(@FieldMap params: HashMap<String,Any>): ApiResponse<RenterDetailVO>

    @FormUrlEncoded
    @POST("/appv3/lite/search")
    fun searchGames(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<IndexGameVO>>

    @FormUrlEncoded
    @POST("/appv2/Suck/index")
    suspend fun getSuckIndex(@FieldMap params: HashMap<String,Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/getAntiIndulgeYoungInfo")
    fun getAntiIndulgeYoungInfo(@Field("token") token: String): LiveData<ApiResponse<AntiIndulgeYoungInfoVO>>

    @FormUrlEncoded
    @POST("/User/cardStatus")
    fun cardStatus(@Field("token") token: String): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Appv3/Lite/getAds")
    suspend fun getAds(@Field("token") token: String, @Field("clientType") clientType: String, @Field("version") version: Int): ApiResponse<AdsVO>

    @FormUrlEncoded
    @POST("/Main/getSwitch")
    suspend fun getSwitch(@Field("token") token: String, @Field("switch") switch: String, @Field("system") system: String): ApiResponse<String>

    @FormUrlEncoded
    @POST("/Appv2/Pay/pay")
    suspend fun pay(@FieldMap params: HashMap<String,Any>): ApiResponse<RerchargePayVO>

    @FormUrlEncoded
    @POST("/Face/faceVerify")
    fun verifyFace(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/Face/ignoreChkFace")
    suspend fun ignoreChkFace(@Field("token") token: String, @Field("type") type: Int): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/SwitchersSet/chkFaceIdentSwitch")
    fun checkFaceIdentSwitch(@Field("token") token: String,
                             @Field("event") event: Int,
                             @Field("need_face_verify") needFaceVerify: String
    ): LiveData<ApiResponse<RNFaceSwitchVO>>

    /**
     * Posts to the same path as getRentOrderList. This one returns LiveData with an ArrayList,
     * while the other suspends and returns a List.
     */
    @FormUrlEncoded
    @POST("/Appv2/User/rentOrder")
    fun getRentOrders(@FieldMap params: HashMap<String,Any>): LiveData<ApiResponse<ArrayList<OrderVO>>>

    @FormUrlEncoded
    @POST("/Quick/conf")
    suspend fun getQuickConfig(@Field("gid") gid: String): ApiResponse<QuickConfigVO>

    @FormUrlEncoded
    @POST("/Appv2/Rent/rentOrderReletDo")
    suspend fun rentOrderRelet(@FieldMap params: HashMap<String, String>): ApiResponse<OrderSuccessVO>

    /**
     * Takes the same raw-String route as getRealIp. The whole response text comes back without an
     * ApiResponse around it, and decoding it is left to the caller.
     */
    @FormUrlEncoded
    @POST("/IndexV2/entry")
    suspend fun indexEntry(@Field("encryt_data") encryptData: String): String

    @FormUrlEncoded
    @POST("/SwitchersSet/authGuidTip")
    fun getAuthGuideTip(@Field("token") token: String): LiveData<ApiResponse<RealNameVerifyGuideVO>>

    /**
     * versioncode and device default to literals fixed in this signature, and game_id defaults to
     * an empty field. A caller that passes only the token therefore reports those fixed values.
     */
    @FormUrlEncoded
    @POST("/Index/checkUpdate")
    suspend fun suspendCheckUpdate(
        @Field("token") token: String,
        @Field("versioncode") versioncode: Int = 2510,
        @Field("device") device: String = "android_pro_mj_yaoyao",
        @Field("game_id") gameId: String = ""
    ): ApiResponse<AppVersionVO>

    /**
     * free_fun_limit is sent as 1 unless the caller passes another value.
     */
    @FormUrlEncoded
    @POST("/Appv2/User/orderDetail")
    suspend fun fetchOrderDetail(@Field("token") token: String, @Field("orderId") orderId: String, @Field("version") version: Int, @Field("free_fun_limit") freeFunLimit: Int = 1): ApiResponse<OrderVO>

    @FormUrlEncoded
    @POST("/Appv2/Hongbao/sendRandHb")
    suspend fun sendRandHb(@Field("token") token: String, @Field("versioncode") versioncode: Int): ApiResponse<RedPackageVO>

    @FormUrlEncoded
    @POST("/Pay/refund")
    suspend fun refund(@Field("token") token: String, @Field("trade_no") tradeNo: String, @Field("pay_source") paySource: String): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/quick/cloudReportOrder")
    suspend fun cloudReportOrder(@FieldMap params: HashMap<String, Any>): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/Appv2/User/editXyUserInfo")
    fun editXyUserInfo(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    /**
     * getSearchFilter, getSearchHotKeys and getUserPreferences post to the same path and differ
     * only in the type Gson parses data into. The caller must pick the method whose shape matches
     * what that request returns, because an array read as NewFilterVO, or an object read as a
     * list, fails in Gson.
     */
    @FormUrlEncoded
    @POST("/GameNew/getSearchFilter")
    suspend fun getSearchFilter(@FieldMap params: HashMap<String, Any>): ApiResponse<NewFilterVO>

    @FormUrlEncoded
    @POST("/GameNew/getSearchFilter")
    suspend fun getSearchHotKeys(@FieldMap params: HashMap<String, Any>): ApiResponse<ArrayList<SearchHotKeysVO>>

    @FormUrlEncoded
    @POST("/GameNew/getSearchFilter")
    suspend fun getUserPreferences(@FieldMap params: HashMap<String, Any>): ApiResponse<ArrayList<UserPreferencesVO>>

    @FormUrlEncoded
    @POST("/AntiIndulgeYoung/checkAntiIndulgeYoungSmsCode")
    fun checkAntiIndulgeYoungSmsCode(@Field("code") code: String, @Field("token") token: String): LiveData<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("/Appv2/User/rentComplaintList")
    fun getRentComplaintList(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<List<OrderComplaintVO>>>

    @FormUrlEncoded
    @POST("/Appv2/User/getBindAlipaySmsCode")
    suspend fun getBindAlipaySmsCode(@Field("token") token: String, @Field("value") value: String, @Field("system") system: Int): ApiResponse<String>

    @FormUrlEncoded
    @POST("/Appv2/User/delBindAplipay")
    fun delBindAlipay(@Field("token") token: String, @Field("num") num: String): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Login/loginReg")
    suspend fun loginReg(@FieldMap params: HashMap<String, Any>): ApiResponse<UserVO>

    @FormUrlEncoded
    @POST("/Appv2/User/modifyPhoneStep1")
    fun modifyPhoneStep1(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Appv2/User/modifyPhoneStep2")
    fun modifyPhoneStep2(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/Appv2/AntiIndulgeAll/antiIndulgeMessage")
    suspend fun getAntiIndulgeMessage(@Field("token") token: String): ApiResponse<AntiIndulgeDialogVO>

    @FormUrlEncoded
    @POST("/Appv2/Rent/complainOrder")
    fun complainOrder(@FieldMap params: HashMap<String, Any>): LiveData<ApiResponse<ComplaintResultVO>>

    @FormUrlEncoded
    @POST("/Appv2/UserKill/beKilledAlert")
    suspend fun beKilledAlert(@Field("token") token: String): ApiResponse<String>

    @FormUrlEncoded
    @POST("/Appv2/AntiIndulgeAll/getOrderAndRechargeConf")
    fun getOrderAndRechargeConf(@Field("token") token: String, @Field("gid") gid: String): LiveData<ApiResponse<LayerLessLimitVO>>

    @FormUrlEncoded
    @POST("/User/actVisit")
    suspend fun actVisit(@FieldMap params: Map<String, Any>): ApiResponse<Any>

    /**
     * Every value here is fixed when the companion first initialises, except socketUrl, whose
     * getter recomputes it on each read.
     */
    companion object {
        // build variant this binary was built for
        private const val BUILD_TYPE = "release"

        // BUILD_TYPE is a compile-time constant, so only its branch is ever taken. Any
        // unrecognised value falls back to the release host. baseUrl, webUrl and socketUrl all
        // switch together on this one constant.
        // The one setting that points the hosts elsewhere (the server stand-in): the system
        // property app.server, such as http://127.0.0.1:8080. Unset, the literals below stand.
        private val server: String? = System.getProperty("app.server")

        val baseUrl: String = server ?: when (BUILD_TYPE) {
            "release" -> "https://app.rental.example"
            "debug" -> "http://203.0.113.35:9586"
            "pre" -> "http://10.10.24.178:9502"
            else -> "https://app.rental.example"
        }

        // No request in this interface uses webUrl; only webHost and H5_DOMAIN hand it out. When
        // app.server is set, it equals baseUrl.
        val webUrl: String = server ?: when (BUILD_TYPE) {
            "release" -> "https://www.rental.example"
            "debug" -> "https://www1.rental.example:100"
            "pre" -> "https://pre.rental.example"
            else -> "https://www.rental.example"
        }

        // "pre" shares the release socket host. Every other value, debug included, gets the plain
        // ws address. The property app.socket (read at each use) points it at the socket stand-in.
        val socketUrl: String get() = System.getProperty("app.socket") ?: server?.replaceFirst("http", "ws") ?: when (BUILD_TYPE) {
            "release", "pre" -> "wss://heartbeat.rental.example"
            else -> "ws://203.0.113.35:9505"
        }

        // With app.server set, the absolute URLs of this interface (pic.rental.example,
        // speed.network.example, downloads) go to that server too, their paths kept.
        private val toServer = Interceptor { chain ->
            val target = server?.toHttpUrlOrNull()
            val url = chain.request().url
            if (target == null || url.host == target.host && url.port == target.port) chain.proceed(chain.request())
            else chain.proceed(chain.request().newBuilder()
                .url(url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()).build())
        }

        // Built once, on first access through any alias, under a lock so that concurrent first
        // calls share one instance. No timeouts are set, so OkHttp's 10-second defaults apply to
        // connect, read and write.
        val service: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Interceptors run in the order they are added. toServer therefore rewrites the URL
            // before the network-check, logger and server-error interceptors see the request.
            val builder = OkHttpClient.Builder().addInterceptor(toServer)
                .addInterceptor(NetworkCheckInterceptor())
                .addInterceptor(LoggerInterceptor(false, false))
                .addInterceptor(ServerErrorInterceptor())
            // Scalars comes before Gson so that String results stay raw. Every other result type
            // is parsed by the shared Gson instance from GsonFactory.
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getSingletonGson()))
                .build()
                .create(Api::class.java)
        }

        // Carries only toServer and the server-error interceptor, with 30-second connect and read
        // timeouts. Without converter or call-adapter factories it can serve only built-in result
        // types such as Call<ResponseBody>, as in downloadFile. A method typed with a VO or
        // returning LiveData fails at its first call here.
        val downloadService: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val builder = OkHttpClient.Builder().addInterceptor(toServer)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(ServerErrorInterceptor())
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .build()
                .create(Api::class.java)
        }

        // Has the same interceptors as service plus 30-second timeouts. Its Gson is a fresh
        // GsonConverterFactory.create() instead of the GsonFactory singleton, so any adapters
        // registered on the shared Gson do not apply. There is no scalars factory, so String
        // results are parsed as JSON.
        val uploadService: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val builder = OkHttpClient.Builder().addInterceptor(toServer)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(NetworkCheckInterceptor())
                .addInterceptor(LoggerInterceptor(false, false))
                .addInterceptor(ServerErrorInterceptor())
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .client(builder.build())
                .build()
                .create(Api::class.java)
        }

        // The names the callers use for service, uploadService, baseUrl, webUrl and socketUrl.
        @JvmName("instanceOf") fun getInstance(): Api = service
        // Kotlin allows val instance and fun instance() side by side, but Java sees the property
        // as getInstance(). That clash is why the function form is renamed instanceOf through
        // @JvmName, and getService and getBaseUrl are renamed for the same reason. Without
        // @JvmStatic, Java reaches all of these as Api.Companion members.
        val instance: Api get() = service
        // This and each alias down to apiService return the same lazily built service, and the
        // first call to any of them builds it.
        fun instance(): Api = service
        fun service(): Api = service
        @JvmName("serviceOf") fun getService(): Api = service
        fun getApi(): Api = service
        fun api(): Api = service
        fun getApiService(): Api = service
        fun apiService(): Api = service
        // Returns the companion object itself.
        val companion: Companion get() = this
        // Returns service, the same instance as the aliases above.
        val appealApi: Api get() = service
        // Only uploadApi and uploadService() hand out uploadService. Multipart calls made through
        // any other alias run on service, without the 30-second timeouts.
        val uploadApi: Api get() = uploadService
        fun uploadService(): Api = uploadService
        // Renamed baseUrlOf for Java, because the baseUrl property already produces a getBaseUrl()
        // getter.
        @JvmName("baseUrlOf") fun getBaseUrl(): String = baseUrl
        fun baseUrl(): String = baseUrl
        fun webHost(): String = webUrl
        // A getter, but webUrl never changes after initialisation, so every read gives the same
        // string.
        val H5_DOMAIN: String get() = webUrl
        fun getWsUrl(): String = socketUrl
    }
}
