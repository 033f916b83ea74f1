/*
 * Robolectric tests of the phone book and of calling: sorting, filtering and index jumps in the
 * contact list, how the saved call type picks the screen a tap opens, SIP calls with call-log rows
 * and redialling, answering a pending incoming call, polling a callee of account type "2", the
 * callback waiting screen, and the missed-calls list. Each test seeds PhoneProvider contacts and
 * BackendStub accounts, logs in through AppTestBase, taps contacts by display name and plays the
 * far end through the SIP core's receiveCall, remoteAnswered, remoteHungUp and remoteFailed.
 * after() ties an action to the backend request it must cause.
 */
package com.selvirio.skycall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.selvirio.skycall.activitys.*;
import com.selvirio.skycall.linphone.LinphoneManager;
import com.selvirio.skycall.stubs.*;
import com.selvirio.skycall.utils.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.linphone.core.*;
import org.robolectric.shadows.ShadowLooper;

public class CallTest extends AppTestBase {
    /**
     * Numbers of seeded contacts, the display name of the call line contact the app adds, and the
     * call status endpoint that is polled.
     */
    private static final String ZHANG = "13900000011", LEE = "13900000013", IOS = "13900000021", LINE = "SkyCall专线",
            STATUS = "call/get_call_status.php";
    /**
     * last is the screen opened by the latest tap.
     */
    private Activity main, last;

    /**
     * Lets after() take actions that throw checked exceptions.
     */
    private interface Step {
        void run() throws Exception;
    }

    private void start() throws Exception {
        // Pairs of display name and number; some numbers are a single digit.
        String[] c = {"张三", ZHANG, "Alice", "1", "李四", LEE, "bob", "2", "8号", "3", "王五", "4", "陈六", "5", "苹果", IOS};
        for (int i = 0; i < c.length; i += 2) PhoneProvider.addContact(c[i], c[i + 1]);
        main = logIn("1");
        // The phone book is ready once the call line contact shows.
        waitUntil(() -> names().contains(LINE));
    }

    private ListView list() {
        return main.findViewById(R.id.listView_users_fragment_maillist);
    }

    @SuppressWarnings("unchecked")
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++)
            names.add(((Map<String, String>) list().getAdapter().getItem(i)).get("display_name"));
        return names;
    }

    private Activity tap(String name) throws Exception {
        // The position is looked up by name on each tap, since filtering and reloads change it.
        list().performItemClick(null, names().indexOf(name), 0);
        return last = next();
    }

    private static LinphoneCall call() {
        return LinphoneManager.getLc().getCurrentCall();
    }

    private void waitForSip(String number) {
        waitUntil(() -> call() != null);
        // The remote URI must be the number at the SIP host saved at login.
        assertEquals("sip:" + number + "@" + Constant.HOST_LINPHONE, call().getRemoteAddress().asStringUriOnly());
    }

    /** 做 action, 等到 endpoint 收到新的请求, 返回其参数 */
    private Map<String, String> after(String endpoint, Step action) throws Exception {
        // Keeps the map last recorded for the endpoint; the wait compares by reference with !=, so
        // it ends once the stub records a different map object.
        Map<String, String> old = BackendStub.lastParams(endpoint);
        action.run();
        waitUntil(() -> BackendStub.lastParams(endpoint) != old);
        return BackendStub.lastParams(endpoint);
    }

    @Test
    public void phoneBookSortsFiltersJumpsAndAddsLineOnce() throws Exception {
        start();
        // Latin and Chinese names sort together by pinyin, ignoring case, and the digit-led name
        // comes last under '#'.
        assertEquals(List.of("Alice", "bob", "陈六", "李四", "苹果", LINE, "王五", "张三", "8号"), names());
        type(main, R.id.filter_activity_help, "li");
        // "li" matches a Latin name containing it and a Chinese name whose pinyin contains it.
        assertEquals(List.of("Alice", "李四"), names());
        type(main, R.id.filter_activity_help, "");
        assertEquals(9, names().size());
        View bar = main.findViewById(R.id.sidebarView_fragment_maillist);
        // A touch at 2.5 of 27 slots maps to slot 2, "C", and the list jumps to the first C entry
        // at position 2.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0)); // "C"
        ShadowLooper.idleMainLooper();
        assertEquals(2, list().getFirstVisiblePosition());
        // Ends every screen and service, then relaunches from the welcome screen; the wait is tied
        // to the call-line request of this second launch.
        stopApp();
        after("call/get_call_line.php", () -> {
            launch(WelcomeActivity.class, null);
            main = next();
        });
        waitUntil(() -> names().contains(LINE));
        // Gives any late insert time to happen before counting; across two launches the call line
        // contact exists once.
        SystemClock.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(PhoneProvider.contacts(), LINE));
    }

    @Test
    public void manyNamesUnderHashStillSort() throws Exception {
        for (int i = 0; i < 40; i++) {
            // 40 names starting with a digit and 40 Latin names, A to Z and round again.
            PhoneProvider.addContact(i + "号", "136" + (10000000 + i));
            PhoneProvider.addContact((char) ('A' + i % 26) + "name" + i, "137" + (10000000 + i));
        }
        main = logIn("1");
        // 81 = 80 seeded contacts plus the call line contact.
        waitUntil(() -> names().size() == 81); // 加上专线
        assertEquals("Aname0", names().get(0));
        // All 40 digit-led names sort after the 40 Latin names and the call line contact.
        assertTrue(names().subList(0, 41).stream().noneMatch(n -> n.endsWith("号")));
        assertTrue(names().subList(41, 81).stream().allMatch(n -> n.endsWith("号")));
    }

    @Test
    public void callTypeDecidesHowAContactIsDialled() throws Exception {
        start();
        // The Mine tab opens the call-type screen, which stays open behind the screens that taps
        // open, so its options can be clicked again later.
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        click(main, R.id.btn_fragment_mine_call_type);
        Activity type = next();
        click(type, R.id.layout_call_type_callback);
        assertEquals("callback", pref("call_type"));
        // In callback mode a tap opens the waiting screen with the number and display name as
        // extras.
        Intent wait = ((CallWaitActivity) tap("张三")).getIntent();
        assertEquals(List.of(ZHANG, "张三"), List.of(wait.getStringExtra("phone"), wait.getStringExtra("dialerName")));
        click(type, R.id.layout_call_type_auto);
        assertEquals("callauto", pref("call_type"));
        click(type, R.id.layout_call_type_dile_directly);
        assertEquals("diledirectly", pref("call_type"));
        // Direct dialling opens the SIP outgoing screen instead.
        assertTrue(tap("张三") instanceof CallOutGoingCurActivity);
    }

    @Test
    public void sipCallLogsClosesOnHangUpAndRedialsFourTimesUnlessConnected() throws Exception {
        start();
        list().performItemClick(null, names().indexOf("张三"), 0);
        // Counted before the call, so the new row is the one at index rows.
        int rows = PhoneProvider.callLog().size();
        Activity out = next();
        waitForSip(ZHANG);
        assertEquals(rows + 1, PhoneProvider.callLog().size());
        ContentValues row = PhoneProvider.callLog().get(rows);
        // Type "2" is the outgoing type of Android's call log.
        assertEquals(List.of(ZHANG, "2"), List.of(row.getAsString("number"), row.getAsString("type")));
        LinphoneCore lc = LinphoneManager.getLc();
        // A remote hang-up closes the outgoing screen at once.
        lc.remoteHungUp(call());
        assertTrue(out.isFinishing());
        out = tap("张三");
        // Five busy failures in a row: after each of the first four a new outgoing screen is
        // started to redial, after the fifth none is.
        for (int i = 0; i < 5; i++) {
            waitForSip(ZHANG);
            lc.remoteFailed(call(), "Busy");
            assertTrue(out.isFinishing());
            ShadowLooper.idleMainLooper();
            out = i < 4 ? next() : null;
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        tap("张三");
        waitForSip(ZHANG);
        // A call that was answered is not redialled when it later fails.
        lc.remoteAnswered(call());
        lc.remoteFailed(call(), "Dropped");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_CALL_LOG); // 没有写通话记录的权限：照样拨出，不写记录
        rows = PhoneProvider.callLog().size();
        tap("李四");
        waitForSip(LEE);
        assertEquals(rows, PhoneProvider.callLog().size());
    }

    @Test
    public void pendingIncomingCallIsAnsweredInsteadOfDialling() throws Exception {
        start();
        // An incoming call from LEE is pending when another contact is tapped.
        LinphoneCall incoming = LinphoneManager.getLc().receiveCall("sip:" + LEE + "@" + Constant.HOST_LINPHONE);
        tap("张三");
        waitUntil(() -> incoming.getState() == LinphoneCall.State.StreamsRunning);
        // The tap answers it until its media streams run and places no second call.
        assertEquals(1, LinphoneManager.getLc().getCalls().length);
    }

    @Test
    public void iosCalleeIsPolledUntilAnsweredOrRefused() throws Exception {
        // Account type "2" makes the app poll the call status endpoint before dialling this
        // callee.
        BackendStub.addAccount(IOS, "pwd", "2");
        start();
        // While no status is set the poll runs and no SIP call exists.
        after(STATUS, () -> tap("苹果"));
        assertNull(call());
        // Status "1" lets the SIP call go to IOS.
        BackendStub.setCallStatus(IOS, "1");
        waitUntil(() -> call() != null);
        waitForSip(IOS);
        LinphoneManager.getLc().remoteHungUp(call());
        after(STATUS, () -> tap("苹果"));
        // Status "-1" closes the outgoing screen without a call.
        BackendStub.setCallStatus(IOS, "-1");
        waitUntil(last::isFinishing);
        assertNull(call());
        after(STATUS, () -> tap("苹果"));
        // Hanging up during polling tells the server status "-1" with the caller's own account id.
        Map<String, String> told = after("call/update_call_status.php", () -> click(last, R.id.outgoing_hang_up));
        assertTrue(last.isFinishing());
        assertEquals(List.of("-1", pref("account_id")), List.of(told.get("status"), told.get("account")));
    }

    @Test
    public void callbackCallWaitsThenOffersRetryAndBack() throws Exception {
        start();
        // Set straight in preferences instead of through the call-type screen.
        SharedPreferencesUtils.putString(app, "skycalluser", "call_type", "callback");
        Map<String, String> sent = after("call/callback.php", () -> tap("张三"));
        Activity wait = last;
        // The callback request names the own number as caller and the contact as callee.
        assertEquals(List.of(PHONE, ZHANG, pref("account_id")), List.of(sent.get("caller"), sent.get("callee"), sent.get("account_id")));
        // Each check first advances the looper clock by 100 ms so the screen's timers progress:
        // first the two waiting texts show without the back button, later back and call-again
        // replace the first text.
        waitUntil(() -> idle100() && shown(wait, R.id.textView1_activity_call_wait));
        assertTrue(shown(wait, R.id.textView2_activity_call_wait) && !shown(wait, R.id.button_activity_call_wite_back));
        waitUntil(() -> idle100() && shown(wait, R.id.button_activity_call_wite_back));
        assertTrue(shown(wait, R.id.button_activity_call_wite_again_call) && !shown(wait, R.id.textView1_activity_call_wait));
        // Calling again sends a new callback request and hides the back button.
        after("call/callback.php", () -> click(wait, R.id.button_activity_call_wite_again_call));
        assertFalse(shown(wait, R.id.button_activity_call_wite_back));
        click(wait, R.id.button_activity_call_wite_back);
        assertTrue(wait.isFinishing());
        BackendStub.reset(); // 服务器上已没有该账户
        // With the account gone the callback request fails: the busy toast shows and the screen
        // finishes.
        Activity failed = tap("李四");
        waitForToast(failed.getString(R.string.net_work_busy));
        assertTrue(failed.isFinishing());
    }

    private static boolean idle100() {
        // Advances the main looper's clock by 100 ms, running what falls due, and returns true so
        // it can lead an && in a wait condition.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void missedCallsListNamesNumbersTimesAndCallBack() throws Exception {
        start();
        // today is the date part, the first 10 characters of a yyyy-MM-dd HH:mm time.
        String other = "13700000099", today = TimeUtil.getTime(System.currentTimeMillis()).substring(0, 10);
        String leeId = BackendStub.addAccount(LEE, "pwd", "1"), otherId = BackendStub.addAccount(other, "pwd", "1");
        // LEE asks for a callback to PHONE and the other account asks for PHONE's call type, both
        // sent straight to the backend; both end up in PHONE's missed calls.
        post("call/callback.php", "account_id=" + leeId + "&caller=" + LEE + "&callee=" + PHONE);
        post("call/get_call_type.php", "my_account=" + otherId + "&account=" + PHONE);
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        click(main, R.id.btn_fragment_mine_leakage_to_remind);
        RecyclerView recy = next().findViewById(R.id.recy_acty_leakage_to_remnd);
        // Waits until row 1 is bound with the contact name; row 0 is the later request, and with
        // no contact its name shows the number.
        waitUntil(() -> item(recy, 1) != null && "李四".equals(text(item(recy, 1), R.id.name)));
        assertEquals(List.of(other, other), List.of(text(item(recy, 0), R.id.name), text(item(recy, 0), R.id.number)));
        assertEquals(LEE, text(item(recy, 1), R.id.number));
        // The time is today's date with hours and minutes.
        assertTrue(text(item(recy, 1), R.id.time).matches(today + " \\d\\d:\\d\\d"));
        // The row's call icon opens the outgoing screen for that number and dials it over SIP.
        assertTrue(item(recy, 1).findViewById(R.id.img_call).performClick());
        assertEquals(LEE, ((CallOutGoingCurActivity) next()).getIntent().getStringExtra("number"));
        waitForSip(LEE);
    }

    private static View item(RecyclerView recy, int pos) {
        // Measures and lays out at 480 by 480 px so holders bind without a window; a position
        // outside that area has no holder and gives null.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        recy.measure(w, w);
        recy.layout(0, 0, 480, 480);
        RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** 另一个账户直接向后台发请求 */
    private static void post(String endpoint, String body) throws Exception {
        // Sent over HTTPS as another account would send it; the backend must answer 200.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.voip.example/skycall_app_mysql/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
