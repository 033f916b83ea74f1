/*
 * Keeps one process-wide LinphoneCore, created with a config file in the app's files directory,
 * and uses it to place and accept SIP calls. It also turns the core's call-state callbacks into
 * EventBus events for the UI. createAndStart must run before getInstance, getLc or the call
 * methods are used. destroy tears the core down and clears the shared instance.
 * getLcIfManagerNotDestroyedOrNull is the getter that tolerates the manager being absent.
 */
package com.selvirio.skycall.linphone;

import android.content.Context;

import com.selvirio.skycall.beans.CallOutGoingCurEvent;
import com.selvirio.skycall.events.PhoneBookEvents;
import com.selvirio.skycall.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;

/**
 * 持有 LinphoneCore，拨号/接听，并把通话状态通过 EventBus 通知界面
 */
public class LinphoneManager implements LinphoneCoreListener {
    private static final String TAG = "LinphoneManager";
    /**
     * volatile so that a reference written by createAndStart or cleared by destroy, both
     * synchronized, is seen by the unsynchronized getters on other threads.
     */
    private static volatile LinphoneManager instance;
    private final LinphoneCore mLc;

    private LinphoneManager(Context context) {
        // The manager registers itself as the core's listener, so callState below receives this
        // core's call events.
        mLc = LinphoneCoreFactory.instance().createLinphoneCore(this, context.getFilesDir() + "/.linphonerc");
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        instance = new LinphoneManager(context);
        return instance;
    }

    public static LinphoneManager getInstance() {
        return instance;
    }

    public static LinphoneCore getLc() {
        return getInstance().mLc;
    }

    public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        // Reading the field once into a local means a destroy on another thread between the null
        // check and the field access cannot cause a null dereference.
        LinphoneManager m = instance;
        return m == null ? null : m.mLc;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        // The core is destroyed before the field is cleared, and both steps run under the class
        // lock that createAndStart also takes.
        instance.mLc.destroy();
        instance = null;
    }

    public void newOutgoingCall(String to, String displayName) throws LinphoneCoreException {
        LinphoneAddress address = LinphoneCoreFactory.instance().createLinphoneAddress(to);
        address.setDisplayName(displayName);
        mLc.invite(address);
    }

    /** 有待接听的来电时接听并返回 true */
    public boolean acceptCallIfIncomingPending() {
        // Returns false without looking at calls when no incoming invite is pending; otherwise it
        // accepts the first call in IncomingReceived state and returns true.
        if (!mLc.isIncomingInvitePending()) return false;
        for (LinphoneCall call : mLc.getCalls()) {
            if (call.getState() == LinphoneCall.State.IncomingReceived) {
                mLc.acceptCall(call);
                break;
            }
        }
        return true;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        LogUtils.i(TAG, "----callState=" + state + " " + call.getRemoteAddress().asStringUriOnly() + " " + message);
        // CallEnd and Error both post the close-screen event, Error additionally posts the redial
        // event, and Connected posts the connected event; every other state is only logged.
        if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
            EventBus.getDefault().post(new CallOutGoingCurEvent(1));//通话结束，关闭通话界面
            if (state == LinphoneCall.State.Error) {
                EventBus.getDefault().post(new PhoneBookEvents(5));//呼叫失败，重拨
            }
        } else if (state == LinphoneCall.State.Connected) {
            EventBus.getDefault().post(new PhoneBookEvents(6));//已接通
        }
    }
}
