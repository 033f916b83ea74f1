/*
 * Tests recharge, the recharge log and global answer against BackendStub as server, with the
 * PayTask stub standing in for Alipay; that stub answers unpaid unless setNextResult sets the next
 * answer. An order is made by picking an amount or package, then a payment type, then pressing the
 * pay button. BackendStub.payOrder is what marks an order paid, so balances and logs change only
 * after it. rechargeTab logs in and waits for the three packages, item lays a list out before
 * taking a row, and dial captures the dial intent a button starts.
 */
package com.selvirio.skycall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selvirio.skycall.events.RechargeFragEvents;
import com.selvirio.skycall.stubs.BackendStub;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 12-14: recharge, recharge log, global answer. */
public class MoneyTest extends AppTestBase {

    @Test
    public void rechargeShowsBalanceAndPaysByWeChatAndAlipay() throws Exception {
        Activity main = rechargeTab();
        TextView balance = main.findViewById(R.id.txt_recharge_frag_balance);
        // A fresh account shows 0.00, but the value comes from the server, hence the wait instead
        // of an immediate read.
        waitUntil(() -> "0.00".equals(balance.getText().toString()));
        // There are six fixed amounts, and position 2 is the 50 that the WeChat order below uses.
        assertEquals(6, list(main, R.id.recyclerview_frag_recharge_money).getAdapter().getItemCount());
        assertEquals("50", text(item(main, R.id.recyclerview_frag_recharge_money, 2), R.id.txt_item_recharge_money));
        // assertEquals(i > 0, visible) expects the tag hidden on package row 0 and shown on rows 1
        // and 2.
        for (int i = 0; i < 3; i++) {
            View tag = item(main, R.id.recyclerview_frag_recharge_yjt, i).findViewById(R.id.img_item_yjt_recharge_tag);
            assertEquals(i > 0, tag.getVisibility() == View.VISIBLE);
        }
        // 微信：50 元，下单后交给微信 SDK（未安装，未付款）
        item(main, R.id.recyclerview_frag_recharge_money, 2).performClick();
        click(main, R.id.layout_fragment_recharge_wx);
        click(main, R.id.btn_frag_recharge_paytype);
        waitUntil(() -> BackendStub.lastOrder() != null);
        Map<String, String> p = BackendStub.lastParams("charge/wxpay/wxpay_order.php");
        assertEquals("50", p.get("fee"));
        // A plain amount is sent with vos_order_type 0, while the package order below sends 1
        // together with a suite_id.
        assertEquals("0", p.get("vos_order_type"));
        // With no WeChat app present, the sendReq line in the log is the only sign the order was
        // handed over.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("sendReq")));
        // The hand-over leaves the balance at 0.00; only payOrder on the next line credits the 50.
        assertEquals("0.00", BackendStub.balance(PHONE));
        BackendStub.payOrder(BackendStub.lastOrder());
        // 支付宝：最后一个套餐，替身答未付款
        click(main, R.id.layout_fragment_recharge_aplipay);
        // The payment type is picked before the package here, the reverse of the WeChat order.
        // Package row 2 goes out as suite_id 3 with fee 240.
        item(main, R.id.recyclerview_frag_recharge_yjt, 2).performClick();
        click(main, R.id.btn_frag_recharge_paytype);
        waitForToast(main.getString(R.string.frag_recharge_pay_faile));
        p = BackendStub.lastParams("charge/alipay/alipay_order.php");
        assertEquals("1", p.get("vos_order_type"));
        assertEquals("3", p.get("suite_id"));
        assertEquals("240", p.get("fee"));
        // 50.00 is the paid WeChat order alone, because the 240 Alipay order stayed unpaid. The
        // Mine page shows the same figure with its unit.
        waitUntil(() -> "50.00".equals(balance.getText().toString()));
        assertEquals("50.00" + main.getString(R.string.frag_recharge_unit),
                text(main.findViewById(R.id.layout_fragment_mine), R.id.txt_fragment_mine_account_balance));
    }

    @Test
    public void payWithoutPackagesWaitsForAnAmount() throws Exception {
        // The old value is kept so the finally block can restore it for later tests.
        String suites = BackendStub.setting("suites", ""); // 服务器没有套餐
        try {
            Activity main = logIn("1");
            main.findViewById(R.id.rb_activity_main_recharge).performClick();
            waitUntil(() -> BackendStub.lastParams("get/get_suite.php") != null);
            // This press comes with no amount picked and no package to fall back on. The order
            // made after choosing amount 0 then carries fee 10.
            click(main, R.id.btn_frag_recharge_paytype);
            item(main, R.id.recyclerview_frag_recharge_money, 0).performClick();
            click(main, R.id.btn_frag_recharge_paytype);
            waitForToast(main.getString(R.string.frag_recharge_pay_faile));
            assertEquals("10", BackendStub.lastParams("charge/alipay/alipay_order.php").get("fee"));
        } finally {
            BackendStub.setting("suites", suites);
        }
    }

    @Test
    public void balanceArrivingAfterMainClosedIsDropped() throws Exception {
        rechargeTab();
        Map<String, String> old = BackendStub.lastParams("user/get_balance.php");
        synchronized (BackendStub.class) { // 后台先不答复，等主界面关闭
            // RechargeFragEvents(1) makes the recharge tab ask for the balance again, and the app
            // is stopped right after, inside the same block.
            EventBus.getDefault().post(new RechargeFragEvents(1));
            stopApp();
        }
        // The != is a reference check, so any newly recorded get_balance request ends the wait,
        // even one with equal parameters.
        waitUntil(() -> BackendStub.lastParams("user/get_balance.php") != old);
        Thread.sleep(500); // 答复到达
        // There is no assertion here. Idling the main looper runs what the late reply queued for
        // the main thread, and the test passes if that does not throw with the main screen gone.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rechargeLogListsOnlyPaidOrders() throws Exception {
        Activity main = rechargeTab();
        // Only the next payV2 gets 9000; the second order below falls back to the stub's unpaid
        // answer.
        PayTask.setNextResult("9000"); // 这一单付了款
        item(main, R.id.recyclerview_frag_recharge_money, 0).performClick();
        click(main, R.id.btn_frag_recharge_paytype);
        waitForToast(main.getString(R.string.frag_recharge_pay_sucess));
        String paid = BackendStub.lastOrder();
        BackendStub.payOrder(paid);
        item(main, R.id.recyclerview_frag_recharge_money, 1).performClick();
        click(main, R.id.btn_frag_recharge_paytype);
        waitForToast(main.getString(R.string.frag_recharge_pay_faile));
        // The failed try has to be a separate order, or a single log row would prove nothing.
        assertTrue(!paid.equals(BackendStub.lastOrder()));
        click(main, R.id.txt_layout_includ_f_sure);
        Activity log = next();
        RecyclerView rows = list(log, R.id.recyclerview_recharge_log);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The one row expected is the paid 10.00 Alipay order from amount 0.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = item(log, R.id.recyclerview_recharge_log, 0);
        assertEquals("10.00元", text(row, R.id.txt_item_recharge_log_price));
        assertEquals("支付宝支付", text(row, R.id.txt_item_recharge_log_paytype));
        assertEquals(main.getString(R.string.frag_recharge_alipay_body), text(row, R.id.txt_item_recharge_log_name));
    }

    @Test
    public void globalAnswerWithoutPackageShowsResponseAndTutorial() throws Exception {
        Activity answer = globalAnswer(logIn("1"));
        click(answer, R.id.btn_acty_global_answer_start);
        // No package has been bought, so starting shows the no-package text, and the next click
        // opens the tutorial in a WebView.
        waitForToast("没有套餐");
        click(answer, R.id.txt_layout_includ_b_sure);
        WebView web = next().findViewById(R.id.webview_frag_homepage_aaaa);
        assertEquals("https://app.voiceline.example/skycall_app_mysql/get/course.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void globalAnswerListsPackageDialsAndRenews() throws Exception {
        Activity main = rechargeTab();
        // Package row 0 is bought and paid, so global answer lists exactly one package: 30 days in
        // total, none used.
        item(main, R.id.recyclerview_frag_recharge_yjt, 0).performClick();
        click(main, R.id.btn_frag_recharge_paytype);
        waitUntil(() -> BackendStub.lastOrder() != null);
        BackendStub.payOrder(BackendStub.lastOrder());
        Activity answer = globalAnswer(main);
        waitUntil(() -> list(answer, R.id.recy_acty_global_answer).getAdapter().getItemCount() == 1);
        View row = item(answer, R.id.recy_acty_global_answer, 0);
        assertEquals("30天/", text(row, R.id.tv_acty_global_answer_setmeal_day));
        assertEquals("总量30天", text(row, R.id.tv_acty_global_answer_setmeal_totalday));
        assertEquals("0天", text(row, R.id.tv_acty_global_answer_setmeal_useday));
        // Start and close each open the dialer with a fixed code instead of placing a call.
        assertEquals("**21*95013802#", dial(answer, R.id.btn_acty_global_answer_start));
        assertEquals("##21#", dial(answer, R.id.btn_acty_global_answer_close));
        // Renew closes global answer and brings main back on the recharge tab with the pay button
        // shown.
        row.findViewById(R.id.tv_acty_global_answer_setmeal_renew).performClick();
        assertTrue(answer.isFinishing());
        waitUntil(() -> ((RadioButton) main.findViewById(R.id.rb_activity_main_recharge)).isChecked());
        waitUntil(() -> main.findViewById(R.id.btn_frag_recharge_paytype).isShown());
    }

    private String dial(Activity answer, int button) {
        click(answer, button);
        // peek leaves the intent queued, while getNextStartedActivity removes it, so each dial
        // call sees only its own intent. The return value is the part after tel:.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel", intent.getData().getScheme());
        return intent.getData().getSchemeSpecificPart();
    }

    private Activity rechargeTab() throws Exception {
        Activity main = logIn("1");
        main.findViewById(R.id.rb_activity_main_recharge).performClick(); // 单选按钮无点击监听
        waitUntil(() -> list(main, R.id.recyclerview_frag_recharge_yjt).getAdapter().getItemCount() == 3);
        return main;
    }

    private Activity globalAnswer(Activity main) throws Exception {
        // The global answer button is on the Mine tab, so that tab is selected first.
        main.findViewById(R.id.rb_activity_main_mine).performClick();
        click(main, R.id.btn_fragment_mine_global_answer);
        return next();
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** 列表排版后取第 pos 个条目 */
    private static View item(Activity a, int id, int pos) {
        RecyclerView rv = list(a, id);
        // findViewHolderForAdapterPosition finds only laid-out rows, so the list gets an exact
        // 1080x4000 measure and layout first. A position with no holder would throw a
        // NullPointerException on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
