/*
 * Robolectric tests of the account flows, each driven through the real screens: log in, permission
 * denial, registration, password reset, changing the bound phone and log out. Screens are reached
 * with click and next from AppTestBase, and each test checks the toasts shown, the preferences the
 * app saved, the requests and accounts held by BackendStub and, for log in, the saved SIP account
 * and the contacts in PhoneProvider.
 */
package com.selvirio.skycall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selvirio.skycall.activitys.*;
import com.selvirio.skycall.linphone.*;
import com.selvirio.skycall.stubs.BackendStub;
import com.selvirio.skycall.stubs.PhoneProvider;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * A number distinct from PHONE, used as the newly registered number and as the new bound
     * number.
     */
    private static final String NEW = "13900000002";

    /** Launcher to login screen, privacy policy agreed. */
    private Activity loginScreen() throws Exception {
        SharedPreferencesUtils.putBoolean(app, "skycalluser", "isaggry", true);
        launch(WelcomeActivity.class, null);
        return next();
    }

    private void expect(Activity a, int button, int message) {
        // Only the latest toast is compared, so a message equal to the one already showing would
        // match at once; the tests below never expect the same message twice in a row.
        click(a, button);
        waitForToast(a.getString(message));
    }

    @Test
    public void logInSavesAccountAndSipAndOpensMain() throws Exception {
        String id = BackendStub.addAccount(PHONE, PWD, "1");
        grantAll();
        Activity login = loginScreen();
        int ok = R.id.btn_activity_login_login;
        // With both fields empty the phone message comes; once the phone is filled the password
        // message comes.
        expect(login, ok, R.string.input_phone_com);
        type(login, R.id.et_activity_login_usertel, PHONE);
        expect(login, ok, R.string.input_pwd_com);
        type(login, R.id.et_activity_login_password, "wrong1");
        click(login, ok);
        // The wrong password is reported with the server's own message and no screen is started.
        waitForToast("密码错误");
        assertNull(shadowOf(app).peekNextStartedActivity());
        type(login, R.id.et_activity_login_password, PWD);
        // The field is static and outlives a test, so it is cleared first; otherwise the wait
        // below could pass on a value set earlier.
        Constant.HOST_LINPHONE = ""; // not what an earlier test's login left
        click(login, ok);
        assertTrue(next() instanceof MainActivity);
        // sip_url "sip.skycall.example:5060" from the server: its host as stubs/hosts resolves it, with its port
        waitUntil(() -> "127.0.0.1:5060".equals(Constant.HOST_LINPHONE));
        // peek leaves the service intent queued, so startServices can still create it.
        assertEquals(LinphoneService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        startServices();
        // saveNewAccount makes the proxy config the default last, after its auth info
        waitUntil(() -> LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null
                && LinphoneManager.getLc().getDefaultProxyConfig() != null);
        // Exactly one SIP account, the one this login saved.
        assertEquals(1, LinphonePreferences.instance().getAccountCount());
        // Preferences the login stores from the server's answer: the account id the stub created,
        // the balance as text with two decimals, the app version and the phone number.
        assertEquals(List.of(id, "0.00", "1.0", PHONE),
                List.of(pref("account_id"), pref("surplusmoney"), pref("app_version"), pref("phonenumber")));
        // The avatar path ends in the account id with .png and the download link ends in .apk.
        assertTrue(pref("headicon").endsWith("/" + id + ".png") && pref("download_url").endsWith(".apk"));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "skycalluser", "isLogin"));
        var lc = LinphoneManager.getLc();
        assertEquals("sip:" + PHONE + "@" + Constant.HOST_LINPHONE, lc.getDefaultProxyConfig().getIdentity());
        var auth = lc.getAuthInfosList()[0];
        // Username and password are checked as one joined string so a mismatch shows both in the
        // message.
        assertEquals(PHONE + " " + PWD, auth.getUsername() + " " + auth.getPassword());
        // an empty phone book still gets the call line contact
        waitUntil(() -> PhoneProvider.contacts().contains("SkyCall专线"));
    }

    /** The user denies all on the permission screen the app opened last. */
    private void deny(Activity a) {
        // Robolectric records the last permission request; the result has one entry per requested
        // permission, all denied, and is delivered through the activity that request started, as
        // the system dialog would.
        var req = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", req.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void deniedPermissionLogsNobodyIn() throws Exception {
        BackendStub.addAccount(PHONE, PWD, "1");
        Activity login = loginScreen();
        // No permission was granted, so the login screen asks on start; that first request is
        // denied.
        deny(login);
        type(login, R.id.et_activity_login_usertel, PHONE);
        type(login, R.id.et_activity_login_password, PWD);
        click(login, R.id.btn_activity_login_login);
        // Pressing log in asks again; denying it again gives the second toast, the phone-state
        // message, and nothing is sent to login.php.
        deny(login);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.phone_state), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(BackendStub.lastParams("login.php"));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        grantAll();
        click(loginScreen(), R.id.btn_activity_login_register);
        Activity reg = next();
        int get = R.id.button_activity_register_againget, submit = R.id.button_activity_register_regiseter;
        expect(reg, submit, R.string.input_phone_com);
        // The get-code button refuses this number with the right-phone message, while NEW is
        // accepted below.
        type(reg, R.id.et_activity_register_phone, "12345678901");
        expect(reg, get, R.string.acty_change_bindphone_rightphone);
        type(reg, R.id.et_activity_register_phone, NEW);
        // Submit checks the code field before the password field.
        expect(reg, submit, R.string.input_authcode_com);
        expect(reg, get, R.string.acty_change_bindphone_sendsucess);
        // The code the stub sent by SMS to NEW.
        String code = BackendStub.lastSmsCode(NEW);
        type(reg, R.id.et_activity_register_auth_code, code);
        expect(reg, submit, R.string.input_pwd_com);
        type(reg, R.id.et_activity_register_pwd, PWD);
        // A wrong code is refused by the server and no password is stored for NEW.
        type(reg, R.id.et_activity_register_auth_code, "9" + code);
        click(reg, submit);
        waitForToast("验证码错误");
        assertNull(BackendStub.password(NEW));
        type(reg, R.id.et_activity_register_auth_code, code);
        click(reg, submit);
        // Registration ends on the login screen with NEW and the plain password filled in, while
        // the password preference holds only the SHA-256 of PWD.
        Activity login = next();
        assertEquals(PWD_SHA256, pref("password"));
        assertEquals(NEW, text(login, R.id.et_activity_login_usertel));
        assertEquals(PWD, text(login, R.id.et_activity_login_password));
        // The new account can log in at once and gets its SIP account.
        click(login, R.id.btn_activity_login_login);
        assertTrue(next() instanceof MainActivity);
        startServices();
        waitUntil(() -> LinphonePreferences.instance().getAccountCount() == 1);
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        BackendStub.addAccount(PHONE, PWD, "1");
        grantAll();
        click(loginScreen(), R.id.textView_activity_login_forget_password);
        Activity forget = next();
        int get = R.id.button_activity_forget_pwd_againget, submit = R.id.button_activity_forget_pwd_submit;
        type(forget, R.id.et_activity_forget_pwd_phone, PHONE);
        // The code is requested first, so submit finds a phone number and fails on the empty code,
        // then on the empty password.
        expect(forget, get, R.string.acty_change_bindphone_sendsucess);
        String code = BackendStub.lastSmsCode(PHONE);
        expect(forget, submit, R.string.input_authcode_com);
        type(forget, R.id.et_activity_forget_pwd_auth_code, code);
        expect(forget, submit, R.string.input_pwd_com);
        type(forget, R.id.et_activity_forget_pwd_pwd, PWD + "9");
        click(forget, submit);
        // The backend now holds the new password, and the login screen comes back with the number
        // and that password filled in.
        Activity login = next();
        assertEquals(PWD + "9", BackendStub.password(PHONE));
        assertEquals(PHONE, text(login, R.id.et_activity_login_usertel));
        assertEquals(PWD + "9", text(login, R.id.et_activity_login_password));
    }

    @Test
    public void changeBoundPhoneUpdatesPrefsBindScreenAndMine() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_bind_phone);
        Activity bind = next();
        // The bind screen shows its label, a colon, a space and the current number.
        String current = bind.getString(R.string.acty_bind_phone_curnmb) + ": ";
        assertEquals(current + PHONE, text(bind, R.id.txt_bind_phone_phone));
        click(bind, R.id.btn_bind_phone_change);
        Activity change = next();
        int get = R.id.button_change_bind_phne_againget, submit = R.id.button_change_bind_phne_submit;
        // A seven-digit number is refused before any code is sent.
        type(change, R.id.et_change_bind_phne_phone, "1390000");
        expect(change, get, R.string.acty_change_bindphone_rightphone);
        type(change, R.id.et_change_bind_phne_phone, NEW);
        expect(change, get, R.string.acty_change_bindphone_sendsucess);
        // Submit without a code is refused even after the code was sent.
        expect(change, submit, R.string.input_authcode_com);
        type(change, R.id.et_change_bind_phne_auth_code, BackendStub.lastSmsCode(NEW));
        click(change, submit);
        // A successful change finishes the change screen; the backend moves the account to NEW
        // with its password kept, and the bind screen and Mine tab below show NEW without being
        // relaunched.
        waitUntil(change::isFinishing);
        assertEquals(PWD, BackendStub.password(NEW));
        assertEquals(NEW, pref("phonenumber"));
        assertEquals(current + NEW, text(bind, R.id.txt_bind_phone_phone));
        assertEquals(NEW, text(main, R.id.text_fragment_mine_phone));
    }

    @Test
    public void logOutTellsServerAndReturnsToLogin() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_exit);
        assertTrue(next() instanceof LoginActivity);
        // The server is told which account left, by the id kept in preferences; isLogin is cleared
        // and the main screen finishes.
        assertEquals(pref("account_id"), BackendStub.lastParams("logout.php").get("account_id"));
        assertFalse(SharedPreferencesUtils.getBoolean(app, "skycalluser", "isLogin"));
        assertTrue(main.isFinishing());
    }
}
