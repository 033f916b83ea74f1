/*
 * Robolectric tests of app start from WelcomeActivity, built on AppTestBase helpers. A first
 * launch reaches LoginActivity with the privacy dialog: its link opens the policy screen, its
 * positive button stores consent and requests permissions, and its negative button finishes login.
 * A relaunch after logging in goes straight to MainActivity with a SIP account set up.
 */
package com.selvirio.skycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.selvirio.skycall.activitys.LoginActivity;
import com.selvirio.skycall.activitys.MainActivity;
import com.selvirio.skycall.activitys.PrivacyPolicyActivity;
import com.selvirio.skycall.activitys.WelcomeActivity;
import com.selvirio.skycall.linphone.LinphoneManager;
import com.selvirio.skycall.linphone.LinphoneService;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchOpensLoginWithPrivacyDialog() throws Exception {
        launch(WelcomeActivity.class, null);
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The policy link is clicked while the dialog is still up, so the positive button can be
        // pressed afterwards on the same dialog object.
        dialog.findViewById(R.id.tv_dialog_pr_content_c).performClick();
        assertTrue(next() instanceof PrivacyPolicyActivity);
        dialog.findViewById(R.id.btn_dialog_alert_pos).performClick();
        assertTrue(SharedPreferencesUtils.getBoolean(app, "skycalluser", "isaggry"));
        // Accepting also makes login ask for permissions, and three are expected in that one
        // request.
        assertEquals(3, shadowOf(login).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void notToUseClosesLogin() throws Exception {
        launch(WelcomeActivity.class, null);
        Activity login = next();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_alert_neg).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggedInRelaunchOpensMainWithSipAccount() throws Exception {
        logIn("1");
        // The app is stopped after logging in, so the welcome screen is reached again with only
        // the stored login left.
        stopApp();
        launch(WelcomeActivity.class, null);
        assertTrue(next() instanceof MainActivity);
        startServices();
        assertTrue(LinphoneService.isReady());
        // The identity is built as sip:, the phone number, @ and Constant.HOST_LINPHONE.
        assertEquals("sip:" + PHONE + "@" + Constant.HOST_LINPHONE,
                LinphoneManager.getLc().getDefaultProxyConfig().getIdentity());
    }
}
