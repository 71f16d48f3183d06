/*
 * About screen that binds its layout in initView, loads the logo and an icon, sizes a spacer view
 * to the status bar height, and wires click handlers. Login-dependent actions first check for a
 * current Bmob user and show the login dialog when there is none. Otherwise a shared ConfirmDialog
 * asks before logging out or dissociating auth data. Logout always posts AppLoginEvent(1) and
 * closes, while account removal does so only on success. Feedback text is saved as a Bmob object,
 * and every third tap on the version label may apply test settings.
 */
package com.symevik.keepmemo.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.base.YXBaseActivity;
import com.symevik.keepmemo.bean.FeedbackKMemoCommon;
import com.symevik.keepmemo.bean.User;
import com.symevik.keepmemo.databinding.ActivityAboutBinding;

import app.coin.AppHelper;
import app.coin.PreferenceStore;
import app.dialog.MessageView;
import app.util.ImageLoader;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.AppLoginEvent;

import app.dialog.AppUpdateChecker;
import app.dialog.ConfirmDialog;
import app.dialog.FeedbackDialog;
import app.dialog.LoginDialog;

public class AboutActivity extends YXBaseActivity {
    protected ActivityAboutBinding binding;
    AppUpdateChecker appUpdateChecker;
    RxPermissions permissionRequester;
    MessageView loadingDialog;
    FeedbackDialog feedbackDialog;
    ConfirmDialog confirmDialog;
    LoginDialog loginDialog;

    /**
     * Counts version-label taps. It stays within 0..3 and resets to 0 on reaching 3.
     */
    int tapCount = 0;
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        binding = ActivityAboutBinding.inflate(getLayoutInflater());

        permissionRequester = new RxPermissions(this);
        confirmDialog=new ConfirmDialog(this);
        loadingDialog=new MessageView(this);

        setContentView(binding.getRoot());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //载入logo
        ImageLoader.INSTANCE.load(binding.logo,R.mipmap.ic_logo_round,360,0);
        //载入备案图标
        ImageLoader.INSTANCE.load(binding.recordIcon,"https://www.appsite.example/aimages/records_icon.png",360,0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's height equals the status bar height, which pushes the content below it; its
        // width fills the parent.
        params.height =  AppUtils.Companion.getStatusBarHeight(this);
        binding.statusBar.setLayoutParams(params);
        // These dialogs are created once here and reused by the click handlers below.
        appUpdateChecker=new AppUpdateChecker(this);
        feedbackDialog=new FeedbackDialog(this);
        //登录到框口
        loginDialog=new LoginDialog(this);

        // Shows the app name and the version name joined by a colon.
        binding.versionText.setText(getString(R.string.app_name)+":"+AppHelper.Companion.getVersionName());
        binding.versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: taps one and two raise the count to 1 and 2. The third tap makes it 3,
                // runs the branch below, and resets it to 0.
                if(tapCount < 3){
                    tapCount++;
                }
                if(tapCount == 3){
                    // The cache timeout is set to 50 and the retry interval to 1 only when the
                    // stored test flag is true. Otherwise only a message is shown, and neither
                    // branch changes the flag here.
                    if(PreferenceStore.INSTANCE.getAppTestFlag()){
                        Toast.makeText(AboutActivity.this, "恭喜您获取测试资格噢~", Toast.LENGTH_LONG).show();
                        AppHelper.Companion.setCacheTimeout(50);
                        AppHelper.Companion.setRetryInterval(1);
                    }else{
                        Toast.makeText(AboutActivity.this, "您已经获取过测试资格噢~", Toast.LENGTH_LONG).show();
                    }

                    tapCount = 0;
                }

            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no signed-in User, this shows the login dialog bound to this activity
                // instead of the confirmation.
                if( BmobUser.getCurrentUser(User.class) == null){
                    loginDialog.bindActivity(AboutActivity.this);
                    loginDialog.show();
                    return;
                }

                // The same ConfirmDialog instance is reconfigured on each click. close does
                // nothing, so dismissing the dialog leaves the state unchanged.
                confirmDialog.setCloseableContent(AboutActivity.this, "", "是否要退出登录？", "确定", new ConfirmDialog.ConfirmCallback2(){
                    @Override
                    public void close() {
                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // Logout is signalled only through this event; this class makes no direct
                        // sign-out call.
                        EventBus.getDefault().post(new AppLoginEvent(1));
                        finish();
                    }
                });
                // Shown only after its content and callback are set, so the dialog displays the
                // logout question.
                confirmDialog.showDialog(AboutActivity.this);
            }
        });

        binding.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws if no installed app can handle ACTION_VIEW for this URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(intent);
            }
        });

        binding.privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy and agreement URLs are read from AppHelper at click time rather than
                // being fixed here.
                String privacyUrl = AppHelper.Companion.getPrivacyUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                startActivity(intent);
            }
        });

        binding.userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userAgreementUrl = AppHelper.Companion.getUserAgreementUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userAgreementUrl));
                startActivity(intent);
            }
        });

        binding.deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if( BmobUser.getCurrentUser(User.class) == null){
                    loginDialog.bindActivity(AboutActivity.this);
                    loginDialog.show();
                    return;
                }

                confirmDialog.setCloseableContent(AboutActivity.this, "", "是否要注销账号？", "确定", new ConfirmDialog.ConfirmCallback2(){
                    @Override
                    public void close() {
                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        User curUser = BmobUser.getCurrentUser(User.class);
                        // The event and finish happen only inside this callback, once the server
                        // call reports no error.
                        BmobUser.dissociateAuthData("weixin", new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    EventBus.getDefault().post(new AppLoginEvent(1));
                                    finish();
                                }else {
                                    Log.e("BMOBZX", e.toString());
                                    // Only error code 208 gets a user-facing toast. Every other
                                    // error is just logged, and the screen stays open.
                                    if(e.getErrorCode() ==208){
                                        Toast.makeText(AboutActivity.this, "您还没有账号，请进行注册登录", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                });
                confirmDialog.showDialog(AboutActivity.this);
            }
        });

        binding.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click installs a fresh listener that replaces the previous one, so only the
                // latest submission handler is active.
                feedbackDialog.setFeedbackListener(new FeedbackDialog.FeedbackListener() {
                    @Override
                    public void onSubmit(String feedbackStr) {

                        FeedbackKMemoCommon feedbackKMemo = new FeedbackKMemoCommon();
                        feedbackKMemo.setFeedbackCont(feedbackStr);
                        // Saves the text as a new FeedbackKMemoCommon record. On failure the
                        // dialog stays open so the user can retry, and it closes only on success.
                        feedbackKMemo.save(new SaveListener<String>() {
                            @Override
                            public void done(String objectId, BmobException e) {
                                if (e != null) {
                                    Log.e("BMOBFB", e.toString());
                                    Toast.makeText(AboutActivity.this, "反馈提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                feedbackDialog.dismiss();
                                Toast.makeText(AboutActivity.this, "反馈提交成功~", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                });
                feedbackDialog.show();
            }

        });
    }

    public void releaseResources() {

    }
}
