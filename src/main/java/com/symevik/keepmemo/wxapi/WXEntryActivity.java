/*
 * Receives results that the WeChat app sends back through the OpenSDK and turns them into EventBus
 * events for the rest of the app. A successful login response starts a two-step asynchronous
 * chain. First the authorization code is exchanged for tokens, then those tokens fetch the user's
 * profile, which goes to AppHelper.loginWithSns. A share result posts a ShareEvent, and a failure
 * anywhere in the login chain posts AppLoginEvent(-1) through loginFailed. The activity finishes
 * itself once a result is reported, so for a login it stays alive until the network callbacks end.
 */
package com.symevik.keepmemo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.AppLoginEvent;
import app.event.ShareEvent;

import app.coin.AppHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;
    /**
     * Both fields are filled by the token callback before fetchUserInfo is started. This order is
     * what lets the profile callback pass expiresIn on to loginWithSns.
     */
    private String refreshToken;
    private String expiresIn;

    /**
     * Step one of the login chain: trades the one-time code from SendAuth.Resp for an access token
     * and openid using the OAuth authorization_code grant. On success it calls fetchUserInfo; on
     * any failure it calls loginFailed.
     */
    private void requestAccessToken(String code, final String state) {
        // The code and the app credentials are concatenated into the query as they are, with no
        // URL encoding, so they must already be URL-safe.
        String access_t_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppHelper.Companion.getWxAppId() + "&secret=" + AppHelper.Companion.getWxAppSecret() + "&code=" + code + "&grant_type=authorization_code";
        Request request = new Request.Builder()
                .url(access_t_url)
                .get()
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue returns at once, and one of the two callbacks below runs later on OkHttp's
        // dispatcher thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("WXAccess_t", "onFailure: ");
                loginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so the text is kept in res and parsed from
                // there.
                String res = response.body().string();//res为json格式
                // the body carries the access and refresh tokens, so only the status is logged
                Log.i("WXAccess_t", "onResponse-res: " + response.code());
                // The body is parsed before the status is checked. A non-JSON error page, such as
                // an HTML 500 reply, therefore throws JSONException and reaches loginFailed
                // through the catch block, not through the status check.
                try {
                    JSONObject json = new JSONObject(res);
                    //微信返回错误，
                    if (response.code() != 200) {
                        loginFailed();
                    } else {
                        // getString throws JSONException when a key is absent. A 200 reply that
                        // carries no openid or access_token therefore also ends in loginFailed.
                        String openId = json.getString("openid").toString().trim();
                        String accessToken = json.getString("access_token").toString().trim();
                        refreshToken = json.getString("refresh_token").toString().trim();
                        expiresIn = json.getString("expires_in").toString().trim();
                        //请求用户信息
                        fetchUserInfo(accessToken, openId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginFailed();
                }
            }
        });
    }

    /** A failed token or user-info call ends the login as a failed one. */
    private void loginFailed() {
        AppHelper.Companion.dismissLoading();
        // Subscribers get -1 as the failure code, the same value onResp posts when the SDK itself
        // reports a failed login.
        EventBus.getDefault().post(new AppLoginEvent(-1));
        finish();
    }

    /**
     * Step two of the login chain: uses the access token and openid from step one to fetch the
     * profile, then hands the result to loginWithSns and finishes.
     */
    private void fetchUserInfo(String accessToken, String openId) {
        String user_info_url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        Request request = new Request.Builder()
                .url(user_info_url)
                .get()
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("WXUser_i", "onFailure: ");
                loginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();//res为json格式
                Log.i("WXUser_i", "User_i=res: " + res);
                try {
                    JSONObject json = new JSONObject(res);
                    // As in the token callback, a body that cannot be parsed fails in the catch
                    // block before this status check is reached.
                    if (response.code() != 200) {
                        loginFailed();
                    } else {
                        // Every one of these eight keys, unionid included, must be present. One
                        // missing key throws, skips loginWithSns and fails the whole login.
                        String nickName = json.getString("nickname");
                        // get(...).toString() accepts whatever JSON type the sex field holds,
                        // where the other fields are read with getString.
                        String sex = json.get("sex").toString();
                        String headImgUrl = json.getString("headimgurl");
                        String country = json.getString("country");
                        String userOpenId = json.getString("openid");
                        String province = json.getString("province");
                        String unionId = json.getString("unionid");
                        String city = json.getString("city");
                        Log.i("WXUser_i", "用户基本信息:");
                        Log.i("WXUser_i", "nickname:" + nickName);
                        Log.i("WXUser_i", "sex:       " + sex);
                        Log.i("WXUser_i", "headimgurl:" + headImgUrl);
                        Log.i("WXUser_i", "openid:" + userOpenId);
                        Log.i("WXUser_i", "country:" + country);
                        Log.i("WXUser_i", "province:" + province);
                        Log.i("WXUser_i", "unionid:" + unionId);
                        Log.i("WXUser_i", "city:" + city);
                        // openId here comes from the token response, not userOpenId from this one.
                        // expiresIn is read from the field that step one set.
                        AppHelper.Companion.loginWithSns(WXEntryActivity.this, "weixin", headImgUrl, nickName, accessToken,expiresIn,openId);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginFailed();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK handle must exist before handleIntent can dispatch the launching intent to onReq
        // or onResp.
        api = WXAPIFactory.createWXAPI(this, AppHelper.Companion.getWxAppId(), false);

        // Exceptions from handleIntent are only printed. The activity is then left open with no
        // event posted.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before it is dispatched
        // again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode decides between success and failure, and the command type then decides whether
        // the result is a login or a share.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //判断是登录还是分享
                int type = baseResp.getType();
                // An ERR_OK response of any type other than these two matches neither case:
                // nothing is posted and the activity is not finished.
                switch (type) {
                    case ConstantsAPI.COMMAND_SENDAUTH:// 登陆
                        SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                        // No finish here, because the activity must outlive the asynchronous token
                        // and profile requests that end in finish or loginFailed.
                        requestAccessToken(resp.code, resp.state);
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:// 分享
                        // On success the event carries AppHelper's current mode. On failure the
                        // default branch posts -1 instead.
                        EventBus.getDefault().post(new ShareEvent(AppHelper.Companion.getMode()));
                        Toast.makeText(WXEntryActivity.this, "微信分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;
            // These two codes fall through to default and get the same handling as any other
            // non-OK code.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                // Only share responses are reported as share failures. Every other type, unknown
                // ones included, is reported as a failed login.
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    EventBus.getDefault().post(new ShareEvent(-1));
                    Toast.makeText(WXEntryActivity.this, "微信分享失败", Toast.LENGTH_SHORT).show();
                } else {
                    AppHelper.Companion.dismissLoading();
                    EventBus.getDefault().post(new AppLoginEvent(-1));
                    Toast.makeText(WXEntryActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
        }
    }
}
