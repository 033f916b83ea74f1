/*
 * Base activity for runtime permission checks. checkPermission stores a listener and a message
 * resource, then calls the listener at once if every permission is already held, or asks the
 * system for only the missing ones. The system's answer arrives in onRequestPermissionsResult,
 * which calls the listener when all were granted and shows the stored message otherwise. Only one
 * check can be outstanding, because a new call replaces the stored listener and message.
 */
package com.selvirio.skycall.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selvirio.skycall.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限：全部已授予时立即回调，否则先申请，授予后再回调
 */
public class PermissionActivity extends Activity {

    public interface CheckPermListener {
        //权限全部通过后的回调
        void superPermission();
    }

    /**
     * Identifies this class's request, so onRequestPermissionsResult ignores results that carry
     * any other request code.
     */
    private static final int RC_PERM = 123;
    private CheckPermListener mListener;
    private int mRationale;

    public void checkPermission(CheckPermListener listener, int resString, String... mPerms) {
        mListener = listener;
        mRationale = resString;
        List<String> denied = new ArrayList<>();
        for (String perm : mPerms) {
            // An empty permission list leaves denied empty, so the listener is called immediately.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            onPermissionsAllGranted();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), RC_PERM);
        }
    }

    public void onPermissionsAllGranted() {
        if (mListener != null) {
            mListener.superPermission();
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        T.showShort(this, mRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERM) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        //请求被打断时结果为空，按未授予处理
        if (denied.isEmpty() && permissions.length > 0) {
            onPermissionsAllGranted();
        } else {
            onPermissionsDenied(requestCode, denied);
        }
    }
}
