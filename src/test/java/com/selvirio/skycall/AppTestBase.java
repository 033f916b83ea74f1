/*
 * JUnit base class that runs each test under Robolectric: before each test it resets BackendStub
 * and PhoneProvider, registers PhoneProvider for the contacts and call-log authorities, and gives
 * every media source a 300 ms length. Helpers let a test launch screens, build the screen or
 * services the app last started, type, click and poll until a condition holds while the main
 * looper runs. The activity and service controllers it creates are kept and ended after each test,
 * and a second check fails the test if any plain HTTP request reached BackendStub.
 */
package com.selvirio.skycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvirio.skycall.activitys.WelcomeActivity;
import com.selvirio.skycall.linphone.LinphonePreferences;
import com.selvirio.skycall.stubs.BackendStub;
import com.selvirio.skycall.stubs.PhoneProvider;
import com.selvirio.skycall.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone's part for the tests: the host stand-ins, starting what the app starts, waiting for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The account the shared logIn helper creates and signs in with.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PWD = "secret1";
    /** SHA-256 of PWD: what the app keeps of the password */
    protected static final String PWD_SHA256 = "5b11618c2e44027877d0cd0921ed166b9f176f50587fc91e7534dd2946db77d6";
    protected Application app;
    /**
     * Controllers of everything launched or started here, ended in stopApp.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        BackendStub.start();
        // reset clears accounts and recorded requests left by the previous test.
        BackendStub.reset();
        PhoneProvider.reset();
        Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
        // MediaInfo(300, 0): every source lasts 300 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void stopApp() {
        // Each end runs in its own try so one failing teardown does not stop the rest; activities
        // are ended before services.
        List<Runnable> ends = new ArrayList<>();
        activities.forEach(controller -> ends.add(() -> controller.pause().stop().destroy()));
        services.forEach(controller -> ends.add(controller::destroy));
        for (Runnable end : ends) {
            try {
                end.run();
            } catch (RuntimeException ignored) {
                // already gone, or a late answer reached a closed screen while the process ends
            }
        }
        // Clearing lets stopApp be called during a test, as CallTest does, without ending the same
        // controllers again after it.
        activities.clear();
        services.clear();
    }

    @After
    public void nothingWentOverPlainHttp() {
        assertEquals(List.of(), BackendStub.plainHttpRequests());
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch on the phone would.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Builds the activity the app started last, as the phone would. */
    protected Activity next() throws ClassNotFoundException {
        // Waits up to the waitUntil timeout, then consumes the intent so the next call sees the
        // following start; the intent is passed on so the screen reads its extras.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Creates and starts the services the app started. */
    protected void startServices() throws ClassNotFoundException {
        Intent intent;
        // Drains the queue: each started service is created and given onStartCommand with flags 0
        // and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            services.add(controller);
        }
    }

    protected void waitUntil(BooleanSupplier condition) {
        // Polls every 20 ms of real time for up to 20 s, running the main looper's due work before
        // each check, so results that background threads post to the main thread get handled.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline: a condition that became true during the last sleep
        // still passes, otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * setText runs the field's text listeners as typing would.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so clicking a view without one
        // fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    protected String pref(String key) {
        // All preferences the tests read live in the skycalluser file.
        return SharedPreferencesUtils.getString(app, "skycalluser", key);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logged in, on the Mine tab. */
    protected Activity mine() throws Exception {
        Activity main = logIn("1");
        main.findViewById(R.id.rb_activity_main_mine).performClick(); // the tab group listens, not the button
        return main;
    }

    protected void grantAll() {
        // Granting these up front means the app finds them held and the tests need no permission
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.WRITE_CALL_LOG);
    }

    /** From the launcher: log in with an existing account, and end on the main screen with the SIP account saved. */
    protected Activity logIn(String appType) throws Exception {
        // appType is stored by the backend as the account's type.
        BackendStub.addAccount(PHONE, PWD, appType);
        SharedPreferencesUtils.putBoolean(app, "skycalluser", "isaggry", true);
        grantAll();
        launch(WelcomeActivity.class, null);
        Activity login = next();
        type(login, R.id.et_activity_login_usertel, PHONE);
        type(login, R.id.et_activity_login_password, PWD);
        click(login, R.id.btn_activity_login_login);
        Activity main = next();
        startServices();
        // One saved SIP account marks the end of log in, after the services the login started have
        // run.
        waitUntil(() -> LinphonePreferences.instance().getAccountCount() == 1);
        return main;
    }
}
