/*
 * Runs the outgoing-call screen. It shows the callee from the intent, plays a short bundled sound
 * and asks the server which kind of call to place. Type "1" places the SIP call at once. Type "2"
 * marks the callee as iOS and polls the server for its status every five seconds, until "1" places
 * the call or "-1" closes the screen. The volatile isCalling flag, shared with the polling thread,
 * stops the polling and is cleared by either status or by onDestroy. Placing the call writes a
 * call log entry and posts an event for the dialing screen.
 */
package com.selvirio.skycall.activitys;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selvirio.skycall.R;
import com.selvirio.skycall.base.AbsBaseActivity;
import com.selvirio.skycall.beans.CallOutGoingCurEvent;
import com.selvirio.skycall.events.DialingFragEvents;
import com.selvirio.skycall.linphone.LinphoneManager;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StatusBarUtil;
import com.selvirio.skycall.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.LinphoneCoreException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallOutGoingCurActivity extends AbsBaseActivity {

    /**
     * Callee account number and display name, both taken from the launching intent; number also
     * becomes the SIP user part.
     */
    private String number;
    private String name;
    @BindView(R.id.contact_name)
    TextView mContactName;
    @BindView(R.id.contact_number)
    TextView mContactNumber;
    @BindView(R.id.micro)
    ImageView mMicro;
    @BindView(R.id.outgoing_hang_up)
    ImageView mOutgoingHangUp;
    @BindView(R.id.speaker)
    ImageView mSpeaker;
    private MediaPlayer mMediaPlayer;
    /**
     * Written on the main thread and read by the polling thread, hence volatile. It stays true
     * until a final iOS status or destruction stops polling.
     */
    private volatile boolean isCalling = true;
    /**
     * Set once the server reports call type "2"; it makes the hang-up button also report status -1
     * to the server.
     */
    private boolean isIOS;
    /**
     * Guards callOutGoing so the SIP call is attempted at most once per screen.
     */
    private boolean isCallingCallOutGoing;

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_outgoing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        getPhoneTypeByServer();
    }

    private void initUI() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Extras "number" and "name" may be absent, in which case the labels show empty text.
        Intent intent = getIntent();
        number = intent.getStringExtra("number");
        name = intent.getStringExtra("name");
        mContactName.setText(name);
        mContactNumber.setText(number);
        /**播放音乐**/
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.callingshort));
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
        mMediaPlayer.setVolume(0.3f, 0.3f);
        mOutgoingHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules destruction, so the hang-up report below still runs;
                // onDestroy later stops polling.
                finish();
                if (isIOS) tellIOSHandUp();
            }
        });
    }

    /**
     * Reports status -1 for the caller's own account id, stored under "account_id" in
     * "skycalluser". The reply is only logged.
     */
    public void tellIOSHandUp() {
        Map<String, String> params = new HashMap<>();
        params.put("status", "-1");
        params.put("account", SharedPreferencesUtils.getString(getApplicationContext(), "skycalluser", "account_id"));
        RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.voip.example/skycall_app_mysql/call/update_call_status.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "------tellIOSHandUp----result=" + StringUtils.subStartToLastIndexOf(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据服务器判断是否是IOS用户
     */
    public void getPhoneTypeByServer() {
        // Sends the callee's number and the caller's stored account id. The reply's call_type
        // field selects the call path in next.
        Map<String, String> map = new HashMap<>();
        map.put("account", number);
        map.put("my_account", SharedPreferencesUtils.getString(getApplicationContext(), "skycalluser", "account_id"));
        RequestParams requestParams = MyHttpUtils.getRequestParams(map, "https://app.voip.example/skycall_app_mysql/call/get_call_type.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "----nnnnn----result=" + StringUtils.subStartToLastIndexOf(result));
                try {
                    JSONObject jsonObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
                    Object retCode = jsonObject.get("retCode");
                    int retCodes = 8;
                    // JSONObject.NULL equals null, so a JSON null retCode keeps the default 8.
                    // That matches no case, and the screen simply stays as it is.
                    if (!retCode.equals(null)) {
                        retCodes = (int) retCode;
                    }
                    switch (retCodes) {
                        case 0:
                            String callType = jsonObject.getString("call_type");
                            next(callType);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortMessage(R.string.data_parse_abnormal);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failed type lookup closes the screen, unlike the polling request, whose errors
                // are only logged.
                showShortMessage(R.string.net_work_busy);
                finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * An empty type, or any value other than "1" or "2", does nothing.
     */
    private void next(String callType) {
        if (TextUtils.isEmpty(callType)) return;
        if ("1".equals(callType)) {//安卓拨打android
            callOutGoing();
        } else if ("2".equals(callType)) {//安卓拨打ios
            isIOS = true;
            callOutGoingToIOS();
        }
    }

    /**
     * 向服务器查询IOS端的通话状态
     */
    private void callOutGoingToIOS() {
        // Checked first so a poll tick after the outcome was decided sends no request.
        if (!isCalling) return;
        Map<String, String> params = new HashMap<>();
        params.put("account", number);
        RequestParams requestParams = MyHttpUtils.getRequestParams(params, "https://app.voip.example/skycall_app_mysql/call/get_call_status.php");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "-------ios-result=" + StringUtils.subStartToLastIndexOf(result));
                try {
                    JSONObject jsonObject = new JSONObject(StringUtils.subStartToLastIndexOf(result));
                    Object retCode = jsonObject.get("retCode");
                    int retCodes = 8;
                    if (!retCode.equals(null)) {
                        retCodes = (int) retCode;
                    }
                    switch (retCodes) {
                        case 0:
                            // Rechecked on each reply because another overlapping request may
                            // already have settled the status.
                            if (!isCalling) return;
                            String status = jsonObject.getString("status");
                            nextIOS(status);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortMessage(R.string.data_parse_abnormal);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged. Once the polling thread runs, its next tick sends a
                // fresh request.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Example: a first reply with status "0" starts the polling thread; later non-final replies
     * find it alive and leave it alone.
     */
    private void nextIOS(String status) {
        if (TextUtils.isEmpty(status)) return;
        if ("1".equals(status)) {//可以拨出电话
            isCalling = false;
            callOutGoing();
        } else if ("-1".equals(status)) {//挂断电话
            isCalling = false;
            finish();
        } else {
            LogUtils.i(TAG, "--------mMyThread.isAlive() = " + mMyThread.isAlive());
            // A Thread can be started only once, so replies arriving while it runs must not start
            // it again.
            if (!mMyThread.isAlive()) {
                mMyThread.start();
            }
        }
    }

    /**
     * Sleeps 5000 ms, then sends one status request, repeating while isCalling holds. Each request
     * is asynchronous, so replies can arrive alongside later ticks.
     */
    private Thread mMyThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isCalling) {
                try {
                    Thread.sleep(5000);
                    callOutGoingToIOS();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    private void callOutGoing() {
        if(!isCallingCallOutGoing){
            isCallingCallOutGoing = true;
            try {
                // If a pending incoming call is accepted instead, no outgoing call is placed and
                // no log entry is written.
                if (!LinphoneManager.getInstance().acceptCallIfIncomingPending()) {
                    // Example: number 1001 gives "sip:1001@" followed by Constant.HOST_LINPHONE.
                    String to = String.format("sip:%s@%s", number, Constant.HOST_LINPHONE);
                    LogUtils.i(TAG, "--------callOutgoing=" + to);
                    LinphoneManager.getInstance().newOutgoingCall(to, name);
                    insertContacts(name, number, Calls.OUTGOING_TYPE);
                    /**取消过渡的动画效果**/
                    overridePendingTransition(0, 0);
                }
            } catch (LinphoneCoreException exception) {
                // On a SIP core failure the screen closes, and the once-only guard stays set.
                exception.printStackTrace();
                finish();
            }
        }
    }

    /**
     * 添加通话记录
     *
     * @param name   名
     * @param number 号
     * @param type   类
     */
    private void insertContacts(String name, String number, int type) {
        // The entry is timestamped with the current time and typed by the caller; the only shown
        // caller passes OUTGOING_TYPE.
        ContentValues values = new ContentValues();
        values.put(Calls.CACHED_NAME, name);
        values.put(Calls.NUMBER, number);
        values.put(Calls.DATE, System.currentTimeMillis());
        values.put(Calls.TYPE, type);
        // Without WRITE_CALL_LOG granted, nothing is written and no event is posted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.i(TAG, "---1>没有写通话记录的权限，没有插入通话记录");
        } else {
            getContentResolver().insert(Calls.CONTENT_URI, values);
            LogUtils.i(TAG, "---2>插入了一条通话记录");
            // Event type 4 is posted only on the permitted path, after the insert call.
            EventBus.getDefault().post(new DialingFragEvents(4));
        }
    }

    /**
     * Type 1 closes the screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallOutGoingCurEvent event) {
        if (event != null) {
            int type = event.getType();
            switch (type) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared before interrupting so the woken polling thread sees false and ends.
        isCalling = false;
        if (mMyThread != null) {
            mMyThread.interrupt();
            mMyThread = null;
        }
        // The player is stopped, reset and released, then dropped so it cannot be reused.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        LogUtils.i(TAG, "--------=onDestroy");
    }

    @Override
    protected void setStatusBar() {
        // Uses a black status bar for this screen.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
    }
}
