/*
 * Runs the login screen for a SIP calling app. On first launch it shows a privacy-consent dialog,
 * and after that it asks for phone, contacts and audio permissions. The login button validates the
 * form and posts the credentials and device identifiers over HTTP. On success it resolves the SIP
 * host on a worker thread, starts LinphoneService, stores the account details in the "skycalluser"
 * preferences and starts ServiceWaitThread. That thread waits for the service and the host lookup,
 * then replaces Linphone account slot 0 through saveCreatedAccount. An EventBus LoginEvents of
 * type 1 closes the screen. Registration happens in initView and is undone in onDestroy.
 */
package com.selvirio.skycall.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvirio.skycall.R;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseActivityB;
import com.selvirio.skycall.beans.LoginInfoBean;
import com.selvirio.skycall.dialogs.MyAlertDialog;
import com.selvirio.skycall.events.LoginEvents;
import com.selvirio.skycall.linphone.LinphoneManager;
import com.selvirio.skycall.linphone.LinphonePreferences;
import com.selvirio.skycall.linphone.LinphoneService;
import com.selvirio.skycall.linphone.LinphoneUtils;
import com.selvirio.skycall.permission.PermissionActivity;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.IPUtils;
import com.selvirio.skycall.utils.KeyBoardUtils;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.PhoneStateUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.utils.T;
import com.selvirio.skycall.view.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.LinphoneAccountCreator;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录界面
 */

public class LoginActivity extends AbsBaseActivityB {

    /**
     * Log tag shared by the Log and LogUtils calls in this class.
     */
    private static final String TAG = "LoginActivity";
    /**
     * Phone input, prefilled in initView from the stored "phonenumber" value.
     */
    ClearEditText mEtPhone;
    EditText mEtPassword;


    /**
     * Written only after a successful login and read later by ServiceWaitThread when it saves the
     * SIP account, so both must be set before that thread starts.
     */
    private String curPwd = "";
    private String curPhone = "";

    /**
     * Linphone preferences singleton taken in initView; used by both ServiceWaitThread and
     * saveCreatedAccount.
     */
    private LinphonePreferences mPrefs;
    /**
     * Obtained in onCreate and read in login() for the subscriber and device identifiers.
     */
    private TelephonyManager mTelephonyMgr;
    /**
     * Refreshed on every login attempt, sent in the request, and stored in preferences on success.
     */
    private String imsi, imei;
    /**
     * Created by ServiceWaitThread before it calls saveCreatedAccount. saveCreatedAccount
     * dereferences it only in the default-domain branch.
     */
    private LinphoneAccountCreator accountCreator;
    /**
     * Set by saveCreatedAccount from the built identity; left unchanged when parsing that identity
     * throws.
     */
    private LinphoneAddress address;

    /**
     * Spinner shown while the login request is in flight; dismissed in onSuccess and onError.
     */
    private ProgressDialog dialog;

    // 动态获取电话权限 返回码
    public static final int READ_PHONE_STATE_REQUEST_CODE = 0;

    /**
     * Supplies the login layout resource to the base activity.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // Consent flag in the "skycalluser" preferences. Until it is true, the privacy dialog is
        // shown instead of asking for permissions directly.
        boolean agreed = SharedPreferencesUtils.getBoolean(this, "skycalluser", "isaggry");
        if (!agreed) {
            View privacyView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_content, null);
            TextView title = privacyView.findViewById(R.id.tv_dialog_pr_title);
            title.setText(getString(R.string.sevice_privacy_policy));
            TextView tv_dialog_pr_content_a = privacyView.findViewById(R.id.tv_dialog_pr_content_a);
            TextView tv_dialog_pr_content_b = privacyView.findViewById(R.id.tv_dialog_pr_content_b);
            TextView tv_dialog_pr_content_c = privacyView.findViewById(R.id.tv_dialog_pr_content_c);
            TextView tv_dialog_pr_content_d = privacyView.findViewById(R.id.tv_dialog_pr_content_d);
            TextView tv_dialog_pr_content_e = privacyView.findViewById(R.id.tv_dialog_pr_content_e);
            TextView tv_dialog_pr_content_f = privacyView.findViewById(R.id.tv_dialog_pr_content_f);
            tv_dialog_pr_content_a.setText(getString(R.string.sevice_privacy_policy_content));
            tv_dialog_pr_content_b.setText(getString(R.string.sevice_privacy_policy_contentb));
            tv_dialog_pr_content_c.setText(getString(R.string.sevice_privacy_policy_contentc));
            tv_dialog_pr_content_d.setText(getString(R.string.sevice_privacy_policy_contentd));
            tv_dialog_pr_content_e.setText(getString(R.string.sevice_privacy_policy_contente));
            tv_dialog_pr_content_f.setText(getString(R.string.sevice_privacy_policy_contentf));
            // Items c and e both open PrivacyPolicyActivity, so the policy text can be read before
            // agreeing.
            tv_dialog_pr_content_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, PrivacyPolicyActivity.class));
                }
            });
            tv_dialog_pr_content_e.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoginActivity.this, PrivacyPolicyActivity.class));
                }
            });
            // Declining finishes the activity without writing the consent flag, so the dialog
            // appears again on the next launch.
            final MyAlertDialog dialog = new MyAlertDialog(this).builder().setNoTitleView(privacyView)
                    .setNegativeButton(getString(R.string.not_to_use), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
            // Agreeing dismisses the dialog, persists the flag, then requests three permissions.
            // RECEIVE_SMS is requested only in the branch for users who agreed on an earlier
            // launch.
            dialog.setPositiveButton(getString(R.string.agree_a), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismissDialog();
                            SharedPreferencesUtils.putBoolean(LoginActivity.this, "skycalluser", "isaggry", true);
                            String[] mPermissionsArrays = new String[]{Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
                            // The callback here only logs; the actual login flow asks for
                            // permissions again through clickButton.
                            checkPermission(new PermissionActivity.CheckPermListener() {
                                @Override
                                public void superPermission() {
                                    LogUtils.i(TAG, "--------superPermission=superPermission");
                                }
                            }, R.string.phone_state, mPermissionsArrays);
                        }
                    });
            dialog.show();
        } else {
            // Consent was already given on an earlier launch, so the four permissions, including
            // RECEIVE_SMS, are requested straight away.
            String[] mPermissionsArrays = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.RECEIVE_SMS};
            checkPermission(new PermissionActivity.CheckPermListener() {
                @Override
                public void superPermission() {
                    LogUtils.i(TAG, "--------superPermission=superPermission");
                }
            }, R.string.phone_state, mPermissionsArrays);
        }
    }

    /**
     * Delegates to the base class and adds no behaviour when every permission is granted.
     */
    @Override
    public void onPermissionsAllGranted() {
        super.onPermissionsAllGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is passed to the base class and logged; login is not blocked here.
        super.onPermissionsDenied(requestCode, perms);
        LogUtils.i(TAG, "--------=权限拒绝了");
    }

    private void initView() {
        // The guard keeps a second call from registering twice. The registration is paired with
        // the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mPrefs = LinphonePreferences.instance();

        mEtPhone = findViewById(R.id.et_activity_login_usertel);
        mEtPassword = findViewById(R.id.et_activity_login_password);
        dialog = new ProgressDialog(this);

        String userphone = SharedPreferencesUtils.getString(getApplicationContext(), "skycalluser", "phonenumber");
        mEtPhone.setText(userphone);
        // Puts the caret after the prefilled number.
        mEtPhone.setSelection(userphone.length());
        //注册或找回密码后带回的密码
        mEtPassword.setText(getIntent().getStringExtra("password"));
        // When the password field loses focus, a trimmed length under 6 only shows a toast.
        // checkEdit rejects only an empty password, so a shorter one can still be submitted.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = mEtPassword.getText().toString().trim().length();
                    if (length < 6) {
                        T.showShort(LoginActivity.this, LoginActivity.this.getString(R.string.acty_changepwd_pwd_no_six));
                    }
                }
            }
        });
    }

    /**
     * 主线程接收登录事件，类型为1时关闭界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvents event) {
        // Only type 1 closes the screen; null events and other types are ignored.
        if (event != null && event.getType() == 1) {
            finish();
        }
    }

    /**
     * Dispatches clicks by view id to register, forgotten-password, login or language screens;
     * unknown ids do nothing.
     */
    public void clickButton(View view) {

        switch (view.getId()) {
            case R.id.btn_activity_login_register:
                startActivity(new Intent(MyApplication.getContext(), RegisterActivity.class));
                break;
            case R.id.textView_activity_login_forget_password:
                Intent in = new Intent(MyApplication.getContext(), ForgetPwdActivity.class);
                startActivity(in);
                break;
            // Login asks for the three permissions first. Only inside the granted callback does it
            // hide the keyboard, validate the fields and check the network before calling login().
            case R.id.btn_activity_login_login:
                String[] mPermissionsArrays = new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
                checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        KeyBoardUtils.closeKeybord(mEtPassword, MyApplication.getContext());
                        if (checkEdit()) {
                            if (PhoneStateUtils.isJustNetworkAvailable(LoginActivity.this.getApplicationContext())) {
                                login();
                            } else {
                                T.showShort(LoginActivity.this, R.string.net_cannot_use);
                            }
                        }
                    }
                }, R.string.phone_state, mPermissionsArrays);
                break;
            case R.id.btn_activity_login_language:
                Intent mIntent = new Intent(MyApplication.getContext(), LanguageActivity.class);
                // Tells LanguageActivity which screen launched it.
                mIntent.putExtra("from", "loginactivity");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The lint warning is suppressed because login() is reached only through the permission
     * callback in clickButton.
     */
    @SuppressLint("MissingPermission")
    private void login() {
        imsi = mTelephonyMgr.getSubscriberId();
        imei = mTelephonyMgr.getDeviceId();
        dialog.setMessage(getString(R.string.acty_login_logining));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();

        final String usertel = mEtPhone.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();

        // Request body: trimmed phone and password, both device identifiers, a fixed app_type of
        // "1" and the current language from MyApplication.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", usertel);
        params.put("pwd", password);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("app_type", "1");
        params.put("langue", MyApplication.langue);
        // MyHttpUtils turns the map into request parameters for the login endpoint.
        RequestParams myParams = MyHttpUtils.getRequestParams(params, "https://app.login-service.example/app_mysql/login.php");
        Log.i(TAG, "--------login: ----------Constant.URL_LOGIN = https://app.login-service.example/app_mysql/login.php");
        x.http().post(myParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtils.i(TAG, "----result=" + StringUtils.subStartToLastIndexOf(result));
                try {
                    // The raw response is trimmed by subStartToLastIndexOf before Gson parses it.
                    // A null bean returns quietly; the spinner is already dismissed and no message
                    // is shown.
                    LoginInfoBean loginInfoBean = new Gson().fromJson(StringUtils.subStartToLastIndexOf(result), LoginInfoBean.class);
                    if(loginInfoBean==null){
                        return;
                    }
                    int retCode = loginInfoBean.getRetCode();
                    // retCode 0 means success; any other code shows the server's response text as
                    // a toast.
                    if (retCode == 0) {
                        String sip_url = loginInfoBean.getSip_url();
                        if (!TextUtils.isEmpty(sip_url)) {
                            final String[] split = sip_url.split(":");
                            mHostThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Constant.HOST_LINPHONE = IPUtils.parseHostGetIPAddress(split[0]) + ":" + split[1];
                                }
                            });
                            mHostThread.start();
                        }
                        // Copied into fields so ServiceWaitThread can read them after this
                        // callback returns.
                        curPhone = usertel;
                        curPwd = password;
                        // ServiceWaitThread polls LinphoneService.isReady(), so the service has to
                        // be started before that thread runs.
                        startService(new Intent(Intent.ACTION_MAIN)
                                .setClass(MyApplication.getContext(), LinphoneService.class));

                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "app_version", loginInfoBean.getApp_version());//版本号
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "app_size", loginInfoBean.getApp_size());//版本号大小
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "download_url", loginInfoBean.getDownload_url());//下载网址
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "headicon", loginInfoBean.getHeadicon());
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "surplusmoney", loginInfoBean.getMoney());
                        //账户id
                        String account_id = loginInfoBean.getAccount_id();
                        // account_id is written only when non-empty; otherwise any previously
                        // stored id is kept.
                        if (!TextUtils.isEmpty(account_id)) {
                            SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "account_id", account_id);
                        }
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "phonenumber", usertel);
                        // The password is stored as a SHA-256 hash of the trimmed input. The plain
                        // value reaches the SIP account only through curPwd.
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "password", StringUtils.sha256(password));
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "imei", imei);
                        SharedPreferencesUtils.putString(LoginActivity.this.getApplicationContext(), "skycalluser", "imsi", imsi);
                        SharedPreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "skycalluser", "isFirstLogin", true);
                        SharedPreferencesUtils.putBoolean(LoginActivity.this.getApplicationContext(), "skycalluser", "isLogin", true);
                        // The thread is started before MainActivity launches and this activity
                        // finishes. It keeps running afterwards and still uses this instance's
                        // fields and resources.
                        mThread = new ServiceWaitThread();
                        mThread.start();
                        startActivity(new Intent(LoginActivity.this.getApplicationContext(), MainActivity.class));
                        finish();
                    } else {
                        T.showShort(LoginActivity.this, "" + loginInfoBean.getResponse());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(LoginActivity.this.getApplicationContext(), R.string.data_parse_abnormal);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure dismisses the spinner and shows a busy-network toast.
                ex.printStackTrace();
                dialog.dismiss();
                T.showShort(LoginActivity.this, R.string.net_work_busy);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only logs the exception.
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Background thread that waits for the service and the host lookup, applies fixed Linphone
     * preferences and then writes the SIP account for curPhone.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            // Loops every 30 ms while the service is not ready or the host thread is still alive.
            // When sip_url was empty, mHostThread is null and only service readiness is waited
            // for; HOST_LINPHONE then keeps whatever value it already had.
            while (!LinphoneService.isReady() || (mHostThread != null && mHostThread.isAlive())) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    // An interrupt is turned into a RuntimeException, which ends this thread
                    // before any account is saved.
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }

            // The creator uses the running core and the configured XML-RPC URL, and its domain is
            // the default_domain resource.
            accountCreator = LinphoneCoreFactory.instance().createAccountCreator(LinphoneManager.getLc(), LinphonePreferences.instance().getXmlrpcUrl());
            accountCreator.setDomain(getResources().getString(R.string.default_domain));

            // UDP is passed to saveCreatedAccount, which applies it only when the domain differs
            // from default_domain.
            LinphoneAddress.TransportType transports = LinphoneAddress.TransportType.LinphoneTransportUdp;

            // Fixed settings: echo cancellation on, service notification hidden, video off, SIP
            // port 6060, and random port on. Account 0 gets the EXPIRE_LINPHONE expiry and UDP
            // transport, DTMF is sent as RFC 2833, and background mode is enabled.
            mPrefs.setEchoCancellation(true);
            mPrefs.setServiceNotificationVisibility(false);
            mPrefs.enableVideo(false);
            mPrefs.setSipPort(6060);
            mPrefs.setExpires(0, Constant.EXPIRE_LINPHONE);
            mPrefs.setAccountTransport(0, "UDP");
            mPrefs.sendDtmfsAsRfc2833(true);
            mPrefs.useRandomPort(true);
            mPrefs.setBackgroundModeEnabled(true);
            LinphoneService.instance().hideServiceNotification();

            int nbAccounts = LinphonePreferences.instance().getAccountCount();
            Log.i(TAG, "--------1------nbAccounts: " + nbAccounts);

            // With an existing account, slot 0 gets the new username, the core's auth infos are
            // cleared when the core is available, and slot 0 is deleted before the new account is
            // saved. Only slot 0 is removed, so with three accounts two remain.
            if (nbAccounts > 0) {
                mPrefs.setAccountUsername(0, curPhone);
                LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null) {
                    lc.clearAuthInfos();
                    Log.i(TAG, "----2----------clearAuthInfos: ");
                }
                LinphonePreferences.instance().deleteAccount(0);
                LinphonePreferences.instance().removePreviousVersionAuthInfoRemoval();

                nbAccounts = LinphonePreferences.instance().getAccountCount();
                Log.i(TAG, "-------------2-nbAccounts: " + nbAccounts);
                saveCreatedAccount(curPhone, curPwd, null, null, Constant.HOST_LINPHONE, transports);
            } else {
                Log.i(TAG, "-----------else---nbAccounts: " + nbAccounts);
                // Both branches save the same account; they differ only in the cleanup done first.
                saveCreatedAccount(curPhone, curPwd, null, null, Constant.HOST_LINPHONE, transports);
            }
            // Cleared so the field no longer refers to the finished thread.
            mThread = null;
        }
    }

    private ServiceWaitThread mThread;
    //解析SIP服务器地址的线程，保存SIP账户前要等它结束
    private Thread mHostThread;

    /**
     * Builds the identity "sip:" + username + "@" + domain from the two converted strings, so
     * username u and domain d give "sip:u@d". It then fills an AccountBuilder and saves it as a
     * new account.
     */
    public void saveCreatedAccount(String userName, String password, String prefix, String ha1, String domain, LinphoneAddress.TransportType transport) {
        String username = LinphoneUtils.getDisplayableUsernameFromAddress(userName);
        String domainStr = LinphoneUtils.getDisplayableUsernameFromAddress(domain);
        String identity = "sip:" + username + "@" + domainStr;

        try {
            // A malformed identity only logs; address keeps its previous value and the account is
            // still built.
            address = LinphoneCoreFactory.instance().createLinphoneAddress(identity);
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }

        // Selects the preset branch when the domain equals the default_domain resource; any other
        // domain, such as the resolved HOST_LINPHONE, takes the else branch.
        boolean useLinphoneDotOrgCustomValues = domainStr.equals(getString(R.string.default_domain));
        LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
                .setUsername(username)
                .setDomain(domainStr)
                .setHa1(ha1)
                .setPassword(password);

        if (prefix != null) {
            builder.setPrefix(prefix);
        }

        if (useLinphoneDotOrgCustomValues) {
            // A resource flag picks TCP instead of TLS for the default-domain proxy.
            if (getResources().getBoolean(R.bool.disable_all_security_features_for_markets)) {
                builder.setProxy(domainStr)
                        .setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
            } else {
                builder.setProxy(domainStr)
                        .setTransport(LinphoneAddress.TransportType.LinphoneTransportTls);
            }

            // The preset sets expiry to 604800 seconds (seven days), AVPF with a 3-second RR
            // interval, quality reporting every 180 seconds, a fixed realm, and leaves the account
            // eligible as default.
            builder.setExpires("604800")
                    .setAvpfEnabled(true)
                    .setAvpfRRInterval(3)
                    .setQualityReportingCollector("sip:voip-metrics@sip.linphone.org")
                    .setQualityReportingEnabled(true)
                    .setQualityReportingInterval(180)
                    .setRealm("sip.linphone.org")
                    .setNoDefault(false);

            // Friend-list subscription, the STUN server and ICE are global preferences, so they
            // change settings beyond this single account.
            mPrefs.enabledFriendlistSubscription(getResources().getBoolean(R.bool.use_friendlist_subscription));

            mPrefs.setStunServer(getString(R.string.default_stun));
            mPrefs.setIceEnabled(true);

            // Copies the credentials into accountCreator, which must already exist;
            // ServiceWaitThread creates it before calling this method.
            accountCreator.setPassword(password);
            accountCreator.setHa1(ha1);
            accountCreator.setUsername(username);
        } else {
            // Outside the default domain only the transport is set, and only when it is non-null.
            if (transport != null) {
                builder.setTransport(transport);
            }
        }

        // Push contact parameters are added only when the resource enables push, a registration id
        // exists and push is enabled in preferences.
        if (getResources().getBoolean(R.bool.enable_push_id)) {
            String regId = mPrefs.getPushNotificationRegistrationID();
            String appId = getString(R.string.push_sender_id);
            if (regId != null && mPrefs.isPushNotificationEnabled()) {
                String contactInfos = "app-id=" + appId + ";pn-type=google;pn-tok=" + regId;
                builder.setContactParameters(contactInfos);
            }
        }
        try {
            // A save failure is only logged, so the caller cannot tell whether the account was
            // written.
            builder.saveNewAccount();
            LogUtils.i(TAG, "-----------------------=saveNewAccount");
        } catch (LinphoneCoreException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when both trimmed fields are non-empty. The phone is checked first, so
     * with both fields empty only the phone prompt is shown.
     */
    private boolean checkEdit() {
        String name = mEtPhone.getText().toString().trim();
        if (name.equals("")) {
            T.showShort(LoginActivity.this, getString(R.string.input_phone_com));
        } else {
            String pass = mEtPassword.getText().toString().trim();
            if (pass.equals("")) {
                T.showShort(LoginActivity.this, getString(R.string.input_pwd_com));
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the destroyed activity receives no more
        // LoginEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
