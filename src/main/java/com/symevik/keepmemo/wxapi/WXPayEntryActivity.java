/*
 * Receives WeChat payment results through the OpenSDK and reports them as an AppPayEvent whose
 * code equals the SDK errCode (0, -1 or -2), with a matching toast. Responses of other command
 * types are ignored.
 */
package com.symevik.keepmemo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import app.event.AppPayEvent;

import app.coin.AppHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here and reused by onNewIntent, which repeats the dispatch for a later
        // intent.
        api = WXAPIFactory.createWXAPI(this, AppHelper.Companion.getWxAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Each recognized errCode is passed through unchanged as the event code, so
            // subscribers can test for 0, -1 and -2 directly.
            if (resp.errCode == -1) {
                EventBus.getDefault().post(new AppPayEvent(-1));
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == -2) {
                EventBus.getDefault().post(new AppPayEvent(-2));
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == 0) {
                EventBus.getDefault().post(new AppPayEvent(0));
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            }
            // Reached for every payment response, so an errCode outside 0, -1 and -2 finishes the
            // activity without posting any event.
            finish();
        }
    }
}
