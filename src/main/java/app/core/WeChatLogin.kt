/*
 * Drives a WeChat sign-in: it registers the app with the WeChat SDK, sends an auth request, and
 * then exchanges the returned code for a token and reads the user's profile over HTTP. requestAuth
 * listens on WeChatResponseBus for the SDK's reply and passes the code on. fetchAccessToken calls
 * a backend built from the application's network configuration, while fetchUserInfo calls the
 * public WeChat API directly. All subscriptions go into one CompositeDisposable and deliver
 * results on the Android main thread. A response carrying both an error code and an error message
 * goes to the error callback.
 */
package app.core

import android.content.Context
import com.dradatro.android.appcontextprovider.RtApplication
import com.dradatro.android.login.wechat.api.RtWeChatApi
import com.dradatro.android.login.wechat.api.WeChatApi
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class WeChatLogin(private val context: Context) {

    /**
     * Read once and used both to create the SDK handle and to register with it.
     */
    private val appId = context.getString(com.dradatro.android.me.lite.R.string.wechat_app_id)
    /**
     * The SDK handle is created on the first read of api, not at construction.
     */
    private val apiLazy = lazy {
        WXAPIFactory.createWXAPI(context, appId, true)
    }
    private val weChatApi: WeChatApi
    /**
     * Stays null when RtApplication has no instance, and fetchAccessToken then does nothing and
     * calls no callback.
     */
    private var rtWeChatApi: RtWeChatApi? = null
    private val disposables = CompositeDisposable()

    init {
        val okHttpClient = OkHttpClient.Builder()
                .build()
        val gsonConverterFactory = GsonConverterFactory.create()
        // Client for the public WeChat endpoint, used only by fetchUserInfo.
        weChatApi = Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WeChatApi::class.java)

        // The application instance must implement RtNetworkConfigurationProvider, or the cast
        // throws during construction.
        if (RtApplication.getInstance() != null) {
            val rtNetworkConfiguration = (RtApplication.getInstance() as RtNetworkConfigurationProvider).rtNetworkConfiguration
            val rtOkHttpClient = BaseCommunication.buildClient(rtNetworkConfiguration)

            // Backend client that shares the Gson converter with weChatApi and is used only by
            // fetchAccessToken.
            rtWeChatApi = Retrofit.Builder()
                    .baseUrl(rtNetworkConfiguration.baseUrl)
                    .client(rtOkHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RtWeChatApi::class.java)
        }
    }

    val api: IWXAPI
        get() = apiLazy.value

    /**
     * Unregisters first, so repeated calls register again from scratch, and returns the SDK's
     * result for registerApp.
     */
    fun registerApp(): Boolean {
        api.run {
            unregisterApp()
            return registerApp(appId)
        }
    }

    fun isWeChatInstalled(): Boolean = api.isWXAppInstalled

    /**
     * Kept across requestAuth calls so the same code seen twice on the bus is passed on only once.
     */
    private var lastCode: String? = null

    fun requestAuth(successConsumer: ((String) -> Unit)?, errorConsumer: ((Int) -> Unit)?) {
        // Each call adds a new subscription, and earlier ones stay active until dispose or clear.
        WeChatResponseBus.reset()
        disposables.add(WeChatResponseBus.events()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only handle each auth code once
                            if (it is SendAuth.Resp && (it.code == null || lastCode != it.code)) {
                                // A null code always passes the check, so replies without a code
                                // are still handled; for example, codes a, a, b deliver a and then
                                // b.
                                lastCode = it.code
                                handleAuthResponse(it, successConsumer, errorConsumer)
                            }
                        },
                        AuthErrorHandler(errorConsumer)
                )
        )
        // Sent only after the subscription is added, so the listener exists before the request
        // goes out.
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "none"
        })

    }


    fun fetchAccessToken(
            code: String,
            successConsumer: ((WeChatAccessToken) -> Unit),
            errorConsumer: ((Int, String?) -> Unit),
            throwableConsumer: ((Throwable) -> Unit)
    ) {

        // If the API, the observable or the scheduled chain is null, the request is skipped
        // without calling any callback, and only a real subscription is tracked.
        rtWeChatApi?.run {
            getAccessToken(code)?.run {
                val d = subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.run {
                    subscribe(
                            {
                                handleAccessTokenResult(it, successConsumer, errorConsumer)
                            },
                            AccessTokenErrorHandler(throwableConsumer)
                    )
                }
                if (d != null) {
                    disposables.add(d)
                }
            }
        }
    }


    fun fetchUserInfo(
            accessToken: String,
            openId: String,
            successConsumer: ((UserInfoResponse) -> Unit),
            errorConsumer: ((Int, String?) -> Unit),
            throwableConsumer: ((Throwable) -> Unit)
    ) {
        // Uses the public WeChat client, so it works even when rtWeChatApi is null.
        disposables.add(weChatApi.getUserInfo(accessToken, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            handleUserInfoResult(it, successConsumer, errorConsumer)
                        },
                        UserInfoErrorHandler(throwableConsumer)
                )
        )
    }

    fun dispose() {
        // clear rather than dispose cancels all pending calls but leaves the container usable for
        // later requests.
        disposables.clear()
    }

    private fun handleAuthResponse(
            resp: SendAuth.Resp,
            successConsumer: ((String) -> Unit)?,
            errorConsumer: ((Int) -> Unit)?
    ) {
        // ERR_OK hands the auth code to successConsumer, and any other SDK error code goes to
        // errorConsumer unchanged.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> successConsumer?.invoke(resp.code)
            else -> errorConsumer?.invoke(resp.errCode)
        }
    }


    private fun handleUserInfoResult(
            userInfo: UserInfoResponse,
            successConsumer: ((UserInfoResponse) -> Unit),
            errorConsumer: ((Int, String?) -> Unit)
    ) {
        when {
            // Both fields must be non-null to count as an error, so a body with errCode but no
            // errMsg goes to successConsumer.
            userInfo.errCode != null && userInfo.errMsg != null ->
                errorConsumer(userInfo.errCode, userInfo.errMsg)
            else -> successConsumer(userInfo)
        }
    }

    private fun handleAccessTokenResult(
            token: WeChatAccessToken,
            successConsumer: ((WeChatAccessToken) -> Unit),
            errorConsumer: ((Int, String?) -> Unit)
    ) {
        // Same rule as for user info: a token with errCode set but errMsg null is treated as a
        // success.
        when {
            token.errCode != null && token.errMsg != null ->
                errorConsumer(token.errCode, token.errMsg)
            else -> successConsumer(token)
        }
    }

    companion object {

    }
}
