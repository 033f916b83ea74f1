/*
 * Android service whose lifetime bounds LinphoneManager's: onCreate starts the manager before
 * publishing the service, and onDestroy unpublishes before destroying it, so isReady is true only
 * while the core exists.
 */
package com.selvirio.skycall.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SIP 后台服务：创建时启动 LinphoneManager，之后 isReady() 为 true
 */
public class LinphoneService extends Service {
    private static volatile LinphoneService instance;

    public static boolean isReady() {
        return instance != null;
    }

    public static LinphoneService instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinphoneManager.createAndStart(this);
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the core.
        return START_STICKY;
    }

    /** 服务不显示通知 */
    public void hideServiceNotification() {
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        instance = null;
        LinphoneManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
