/*
 * Tests the Mine page and what it opens, all against BackendStub: language switching with its
 * restart, the about, policy, rate and tutorial pages, the navigation buttons, the update check,
 * feedback and contact, and password change. Dialog controls are looked up in whichever dialog
 * ShadowDialog saw last. For that reason clickForDialog waits for a new dialog when one opens only
 * after a server answer. Saving a language is followed by rerunning Application.onCreate, so later
 * steps see the app as freshly started.
 */
package com.selvirio.skycall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.selvirio.skycall.activitys.*;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.events.MineFragmentEvent;
import com.selvirio.skycall.stubs.BackendStub;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    private static View dialog(int id) {
        // Reads from the most recent dialog, so this must be called after the wanted dialog has
        // opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Clicks a Mine button and waits for the dialog the server's answer opens. */
    private void clickForDialog(Activity main, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, id);
        // The comparison is by reference, and before is null if no dialog has been shown yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
    }

    private static View item(Activity lang, int position) {
        RecyclerView list = lang.findViewById(R.id.recyclerview_activity_language);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(Activity lang, int position) {
        // The picked language is marked by the image in its row being visible.
        return item(lang, position).findViewById(R.id.img_item_language).getVisibility() == View.VISIBLE;
    }

    /** Picks a language and saves; its System.exit is stopped here, then the app restarts as a new process would. */
    private void chooseAndSave(Activity lang, int position) {
        item(lang, position).performClick();
        SecurityManager old = System.getSecurityManager();
        // checkPermission is emptied so other checks are let through, including restoring the old
        // manager in finally, while checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            lang.findViewById(R.id.txt_layout_includ_b_sure).performClick();
            // fail throws an AssertionError, which is not a RuntimeException, so a save that does
            // not exit escapes the catch and fails the test.
            fail("no exit");
        } catch (RuntimeException e) {
            // The exit exception may arrive wrapped by the click dispatch, so the innermost cause
            // is checked for status 0.
            Throwable t = e;
            while (t.getCause() != null) t = t.getCause();
            assertEquals("exit 0", t.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void languageFromMineRestartsInEnglish() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_language);
        Activity lang = next();
        // Row 0 is ticked before the change; row 1, English, is ticked after it.
        assertTrue(checked(lang, 0));
        assertFalse(checked(lang, 1));
        chooseAndSave(lang, 1);
        assertEquals("English", SharedPreferencesUtils.getString(app, "skycalluser", "languagetype"));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The whole flag set is compared, so the restart must carry exactly NEW_TASK and
        // CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("en", MyApplication.langue);
        launch(WelcomeActivity.class, restart);
        Activity main2 = next();
        // The user is still logged in, so the relaunch goes to MainActivity, now with English
        // texts.
        assertTrue(main2 instanceof MainActivity);
        click(main2, R.id.btn_fragment_mine_language);
        Activity lang2 = next();
        assertEquals("Choose language", text(lang2, R.id.txt_layout_includ_b_title));
        assertTrue(checked(lang2, 1));
        clickForDialog(main2, R.id.btn_fragment_contant_us);
        // The chosen language also reaches server requests as langue.
        assertEquals("en", BackendStub.lastParams("set/contact_us.php").get("langue"));
    }

    @Test
    public void languageFromLoginReturnsToLogin() throws Exception {
        // Consent and permissions are preset so no privacy dialog or permission request gets in
        // the way.
        SharedPreferencesUtils.putBoolean(app, "skycalluser", "isaggry", true);
        grantAll();
        launch(WelcomeActivity.class, null);
        Activity login = next();
        click(login, R.id.btn_activity_login_language);
        chooseAndSave(next(), 1);
        // Saving from login finishes that screen and opens a fresh LoginActivity in English.
        assertTrue(login.isFinishing());
        Activity login2 = next();
        assertTrue(login2 instanceof LoginActivity);
        assertEquals("Log in", text(login2, R.id.btn_activity_login_login));
    }

    @Test
    public void aboutPolicyRatesAndTutorialLoadTheirPages() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_about);
        Activity about = next();
        // The version shown is the installed package's versionName.
        assertEquals("版本号：1.0", text(about, R.id.txt_activity_about_version));
        click(about, R.id.txt_activity_about_b);
        // Each page opens a new activity, so assertUrl takes it from next() and reads its
        // WebView's last loaded URL.
        assertUrl(R.id.webview_frag_homepage_a, Constant.BASE_URL + "set/privacy_policy.html");
        click(main, R.id.btn_fragment_mine_rate_query);
        assertUrl(R.id.webview_acty_rate_query, Constant.BASE_URL + "get/rate_query.html");
        click(main, R.id.btn_fragment_mine_global_answer);
        // With no package bought, the global answer screen's sure click leads to the tutorial
        // page.
        click(next(), R.id.txt_layout_includ_b_sure);
        assertUrl(R.id.webview_frag_homepage_aaaa, "https://app.voiceline.example/skycall_app_mysql/get/course.html");
    }

    private void assertUrl(int id, String url) throws Exception {
        assertEquals(url, shadowOf((WebView) next().findViewById(id)).getLastLoadedUrl());
    }

    @Test
    public void minePageShowsAccountAndOpensScreens() throws Exception {
        Activity main = mine();
        assertEquals(PHONE, text(main, R.id.text_fragment_mine_phone));
        assertEquals("0.00元", text(main, R.id.txt_fragment_mine_account_balance));
        ImageView head = main.findViewById(R.id.image_fragment_mine_pic);
        // The head picture loads asynchronously, and the wait ends once it is a bitmap.
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
        // The events built with 2 and 4 carry a new phone and a new balance. The balance is then
        // shown with 元 and also saved as surplusmoney.
        MineFragmentEvent phone = new MineFragmentEvent(2), money = new MineFragmentEvent(4);
        phone.setPhone("13900000002");
        money.setBalance("12.50");
        EventBus.getDefault().post(phone);
        EventBus.getDefault().post(money);
        waitUntil(() -> text(main, R.id.txt_fragment_mine_account_balance).equals("12.50元"));
        assertEquals("13900000002", text(main, R.id.text_fragment_mine_phone));
        assertEquals("12.50", SharedPreferencesUtils.getString(app, "skycalluser", "surplusmoney"));
        Object[][] screens = {{R.id.btn_fragment_mine_call_type, CallTypeActivity.class},
                {R.id.btn_fragment_mine_bind_phone, BindPhoneActivity.class}, {R.id.btn_fragment_mine_about, AboutActivity.class},
                {R.id.btn_fragment_mine_language, LanguageActivity.class}, {R.id.btn_fragment_mine_rate_query, RateQueryActivity.class},
                {R.id.btn_fragment_mine_global_answer, GlobalAnswerActivity.class},
                {R.id.btn_fragment_mine_leakage_to_remind, LeakageToRemindActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each click is matched with its
        // own started screen.
        for (Object[] screen : screens) {
            click(main, (Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void checkUpdateComparesServerAndInstalledVersions() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_updata);
        // The installed and server versions are both 1.0 here, so the check gives only the
        // up-to-date toast.
        waitForToast("已是最新版本");
        // Lowering the installed version to 0.9 makes the same check open a dialog with the
        // server's version and size. Its positive button then starts an ACTION_VIEW for the
        // download.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        clickForDialog(main, R.id.btn_fragment_mine_updata);
        assertEquals("1.0 (12.5M)", ((TextView) dialog(R.id.txt_dialog_alert_msg)).getText().toString());
        dialog(R.id.btn_dialog_alert_pos).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://app.example/skycall_app_mysql/download/skycall.apk", view.getDataString());
    }

    @Test
    public void feedbackAndContactUsReachTheServer() throws Exception {
        Activity main = mine();
        click(main, R.id.btn_fragment_mine_feedback);
        ((EditText) dialog(R.id.et_dialog_edit_a)).setText("通话清晰");
        dialog(R.id.btn_dialog_alert_pos).performClick();
        waitForToast("感谢您的反馈");
        assertEquals("通话清晰", BackendStub.lastParams("set/suggestion.php").get("content"));
        clickForDialog(main, R.id.btn_fragment_contant_us);
        // The expected text is the contact_us entry of the backend settings file named by the
        // skycall.backend.settings property, read as UTF-8.
        Properties settings = new Properties();
        settings.load(new FileReader(System.getProperty("skycall.backend.settings"), StandardCharsets.UTF_8));
        assertEquals(settings.getProperty("contact_us"), ((TextView) dialog(R.id.txt_dialog_alert_msg)).getText().toString());
    }

    @Test
    public void changePasswordNeedsSixCharactersAndTheOldOne() throws Exception {
        Activity main = mine();
        // Five characters are refused before any request is made.
        changePwd(main, PWD, "abc12");
        waitForToast("密码不能少于6位");
        assertNull(BackendStub.lastParams("set/change_pwd.php"));
        // A wrong old password is refused, and the stored hash stays as it was.
        changePwd(main, "nottheold", "newpass1");
        waitForToast("原密码错误");
        assertEquals(PWD_SHA256, SharedPreferencesUtils.getString(app, "skycalluser", "password"));
        // With the right old password, the server gets the new one as plain text, while the app
        // stores its SHA-256 hex digest.
        changePwd(main, PWD, "newpass1");
        waitForToast("密码修改成功");
        assertEquals("newpass1", BackendStub.password(PHONE));
        assertEquals("1660382def1e8814b7d54af9a621432e74baafa07427070adf615559e05241a0", // SHA-256 of "newpass1"
                SharedPreferencesUtils.getString(app, "skycalluser", "password"));
    }

    private static void changePwd(Activity main, String old, String pwd) {
        click(main, R.id.btn_fragment_mine_change_pwd);
        ((EditText) dialog(R.id.et_dialog_edit_a)).setText(old);
        ((EditText) dialog(R.id.et_dialog_edit_b)).setText(pwd);
        dialog(R.id.btn_dialog_alert_pos).performClick();
    }
}
