/*
 * Tests the crowdfund support and goods purchase flows from the home screen: detail pages,
 * quantity and total arithmetic, the WeChat, Alipay and balance payment choices, and the shipping
 * address list with adding and editing. home() saves a token into the token field, which later
 * direct API calls reuse, and purchase() goes on from there to a PurchaseActivity whose address
 * requests have finished. settle() and rows() wait for asynchronous replies, and lastOrder() reads
 * the backend's stored orders by reflection, so checks can look at what a payment tap actually
 * sent.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valnoza.dayitianxia.activity.FundraisingActivity;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.PaymentSActivity;
import com.valnoza.dayitianxia.activity.PurchaseActivity;
import com.valnoza.dayitianxia.activity.ShopActivity;
import com.valnoza.dayitianxia.activity.SuccessActivity;
import com.valnoza.dayitianxia.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

/** Crowdfund support, goods purchase and addresses. */
public class ShopTest extends AppTestBase {

    /**
     * Token saved by home(); it is only set after home() or purchase() has run.
     */
    String token;

    /**
     * Waiting for home_rs text means the home data request has answered.
     */
    Activity home() {
        token = saveToken();
        Activity home = next(launch());
        waitFor(() -> text(home, R.id.home_rs).length() > 0);
        return home;
    }

    /** Home -> first goods item -> ShopActivity -> buy now -> PurchaseActivity with its addresses loaded. */
    Activity purchase() {
        // The goods list must show exactly two rows, and the first opens its detail at a price of
        // ￥199 with two banner images.
        Activity home = home();
        RecyclerView goods = home.findViewById(R.id.home_recycler);
        waitFor(() -> goods.getChildCount() == 2);
        goods.getChildAt(0).performClick();
        Activity shop = next(home);
        waitFor(() -> text(shop, R.id.shop_mingzi).length() > 0);
        assertEquals("￥199", text(shop, R.id.shop_price));
        assertEquals(2, ((ViewGroup) shop.findViewById(R.id.shop_banner)).getChildCount());
        click(shop, R.id.shop_ljgm);
        Activity purchase = next(shop);
        settle();
        return purchase;
    }

    /** Waits until every request's loading dialog is gone, i.e. all replies are in. */
    static void settle() {
        // Finished means no ProgressDialog is still showing; other dialogs are ignored, and if no
        // request raised a dialog this returns at once.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * Waits for exactly count laid-out rows, not at least count.
     */
    static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** The seeded user's last order as the stand-in stored it. */
    JsonObject lastOrder() throws Exception {
        // Reads the private users list of the backend object by reflection, takes the first user,
        // and returns the last entry of its private orders list. It relies on those field names,
        // and an empty orders list throws.
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((List<?>) users.get(backend)).get(0);
        Field orders = user.getClass().getDeclaredField("orders");
        orders.setAccessible(true);
        List<?> list = (List<?>) orders.get(user);
        return (JsonObject) list.get(list.size() - 1);
    }

    @Test
    public void crowdfundSupport() throws Exception {
        // The crowdfund detail shows a ￥80000 target, 30000 raised and 58 supporters. The xmgz and
        // xmjs tabs swap ll_group and fundraising_tu.
        Activity home = home();
        click(home, R.id.i);
        Activity fund = next(home);
        waitFor(() -> text(fund, R.id.fundraising_rs).length() > 0);
        assertEquals("儿童健康筛查", text(fund, R.id.fundraising_biaoti));
        assertEquals("￥80000元", text(fund, R.id.fundraising_mbxz));
        assertEquals("30000元", text(fund, R.id.fundraising_ljzj));
        assertEquals("58人", text(fund, R.id.fundraising_rs));
        assertEquals(1, ((ViewGroup) fund.findViewById(R.id.ll_group)).getChildCount());
        click(fund, R.id.fundrsing_xmgz);
        assertEquals(View.GONE, fund.findViewById(R.id.ll_group).getVisibility());
        assertEquals(View.VISIBLE, fund.findViewById(R.id.fundraising_tu).getVisibility());
        click(fund, R.id.fundrsing_xmjs);
        assertEquals(View.VISIBLE, fund.findViewById(R.id.ll_group).getVisibility());

        click(fund, R.id.fundrasising_wyzc);
        Activity pay = next(fund);
        assertEquals("儿童健康筛查", text(pay, R.id.payment_tit));
        assertEquals("￥200", text(pay, R.id.payment_price));
        assertEquals("￥200.0", text(pay, R.id.payment_zfsum));
        // Quantity starts at 1: up twice and down once gives 2, so 2 × 200 totals ￥400.0.
        click(pay, R.id.payment_jia);
        click(pay, R.id.payment_jia);
        click(pay, R.id.payment_jian);
        assertEquals("2", text(pay, R.id.payment_gs));
        assertEquals("￥400.0", text(pay, R.id.payment_zfsum));
        click(pay, R.id.payment_qzf);
        // The WeChat attempt still records an order, with pay_type 1, before showing the no-client
        // toast.
        waitFor(() -> "您还未安装微信客户端".equals(toast()));
        assertEquals(1, lastOrder().get("pay_type").getAsInt());
        click(pay, R.id.zfbrb);
        click(pay, R.id.payment_qzf);
        settle();
        assertEquals("支付宝", toast());
        // Alipay records pay_type 2 with the amount formatted to two decimals ("400.00"), item 2
        // and status 0.
        JsonObject order = lastOrder();
        assertEquals(2, order.get("pay_type").getAsInt());
        assertEquals("400.00", order.get("amount").getAsString());
        assertEquals("2", order.get("item_id").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }

    /** Support and buy tapped with no detail loaded (its request failed): nothing opens. */
    @Test
    public void buyWithoutDetailOpensNothing() {
        // Id 99 has no detail, so the failed load leaves the support and buy taps with nothing to
        // open.
        Activity fund = start(new Intent(context(), FundraisingActivity.class).putExtra("id", 99));
        settle();
        click(fund, R.id.fundrasising_wyzc);
        assertNull(shadowOf(fund).getNextStartedActivity());
        Activity shop = start(new Intent(context(), ShopActivity.class).putExtra("id", 99));
        waitFor(() -> "内容不存在".equals(toast()));
        click(shop, R.id.shop_ljgm);
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void progressCountsWholeThousands() {
        // A balance order (pay_type 3) of 999 on item 2 raises the raised total from 30000 to
        // 30999. The bar counts whole thousands: max 80 from 80000, and progress 30, since 30999
        // is cut down to 30, not rounded to 31.
        Activity home = home();
        post("/api/v1/order/confirm", "api_token=" + token + "&item_id=2&type=1&num=1&amount=999&pay_type=3");
        click(home, R.id.i);
        Activity fund = next(home);
        waitFor(() -> text(fund, R.id.fundraising_ljzj).equals("30999元"));
        ProgressBar bar = fund.findViewById(R.id.progress_bar);
        assertEquals(80, bar.getMax());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void wechatPayEntryReportsTheResult() {
        // Started with only these extras, the entry screen shows the failure toast; a reply with
        // errCode 0 then shows success and finishes it.
        Activity entry = start(new Intent(context(), WXPayEntryActivity.class).putExtra("appId", "wx0000000000standin")
                .putExtra("prepayId", "wx1").putExtra("packageValue", "Sign=WXPay"));
        assertEquals("支付失败", toast());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        ((WXPayEntryActivity) entry).onResp(resp);
        assertEquals("支付成功", toast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void buyGoods() throws Exception {
        // With an address on file before loading, purchase_b shows it, with area and location
        // joined. Quantity 2 gives 2 × 199 = ￥398.0.
        post("/api/v1/user/addAddress", "api_token=" + saveToken() + "&name=张三&mobile=13900000000&area=示例省示例市&location=示例路1号");
        Activity purchase = purchase();
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_b).getVisibility());
        assertEquals("张三", text(purchase, R.id.purchase_mz));
        assertEquals("示例省示例市示例路1号", text(purchase, R.id.purchase_qd));
        assertEquals("家用血压计", text(purchase, R.id.purchase_tit));
        assertEquals("￥199.0", text(purchase, R.id.purchase_zfsum));
        click(purchase, R.id.purchase_jia);
        assertEquals("￥398.0", text(purchase, R.id.purchase_zfsum));
        click(purchase, R.id.purchase_srdz);
        Activity list = next(purchase);
        rows(list, R.id.receivinglist_recylerview, 1);
        assertEquals("13900000000", text(list, R.id.adapterrecy_sjh));

        click(purchase, R.id.purchase_qzf);
        waitFor(() -> "您还未安装微信客户端".equals(toast()));
        click(purchase, R.id.purchase_zfbrb);
        click(purchase, R.id.purchase_qzf);
        settle();
        assertEquals(2, lastOrder().get("pay_type").getAsInt());
        // Paying from the balance succeeds, records 398.00 and leaves the account at 9602.0. It
        // then finishes the purchase screen and opens the success page.
        click(purchase, R.id.purchase_qbrb);
        click(purchase, R.id.purchase_qzf);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals("398.00", lastOrder().get("amount").getAsString());
        assertTrue(post("/api/v1/user/info", "api_token=" + token).contains("\"account_invest\":9602.0"));
        assertTrue(purchase.isFinishing());
        Activity success = next(purchase);
        assertTrue(success instanceof SuccessActivity);
        click(success, R.id.success_fanhuei);
        assertTrue(next(success) instanceof HomepageActivity);
        assertTrue(success.isFinishing());
    }

    /** A price with decimals times the quantity totals to the cent, on both pay screens. */
    @Test
    public void decimalPriceTotals() {
        // Both screens take the price from the jg extra; three units give 9.9 × 3 = 29.7 and 19.9
        // × 3 = 59.7, shown without floating-point leftovers.
        Activity purchase = start(new Intent(context(), PurchaseActivity.class).putExtra("jg", "9.9"));
        click(purchase, R.id.purchase_jia);
        click(purchase, R.id.purchase_jia);
        assertEquals("￥29.7", text(purchase, R.id.purchase_zfsum));
        Activity pay = start(new Intent(context(), PaymentSActivity.class).putExtra("jg", "19.9"));
        click(pay, R.id.payment_jia);
        click(pay, R.id.payment_jia);
        assertEquals("￥59.7", text(pay, R.id.payment_zfsum));
    }

    @Test
    public void balancePaymentRefusedWhenShort() {
        // A 9900 balance order placed first spends the balance down, so the 199 purchase is
        // refused and the screen stays open.
        String t = saveToken();
        post("/api/v1/order/confirm", "api_token=" + t + "&amount=9900&pay_type=3");
        post("/api/v1/user/addAddress", "api_token=" + t + "&name=张三&mobile=13900000000&area=示例省&location=示例路1号");
        Activity purchase = purchase();
        click(purchase, R.id.purchase_qbrb);
        click(purchase, R.id.purchase_qzf);
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void quantityNeverBelowOne() {
        // Going down from 1 is refused with a toast and leaves the count and total alone; two taps
        // up then give 3 × 199 = ￥597.0.
        Activity purchase = purchase();
        click(purchase, R.id.purchase_jian);
        assertEquals("数量不能为0", toast());
        assertEquals("1", text(purchase, R.id.pruchase_gs));
        assertEquals("￥199.0", text(purchase, R.id.purchase_zfsum));
        click(purchase, R.id.purchase_jia);
        click(purchase, R.id.purchase_jia);
        assertEquals("3", text(purchase, R.id.pruchase_gs));
        assertEquals("￥597.0", text(purchase, R.id.purchase_zfsum));
    }

    @Test
    public void addresses() {
        // With no address on file, purchase_a shows instead of purchase_b.
        Activity purchase = purchase();
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_a).getVisibility());
        click(purchase, R.id.purchase_srdz);
        Activity empty = next(purchase);
        settle();
        click(empty, R.id.receivinglist_tjshdz);
        Activity add = next(empty);
        type(add, R.id.address_xm, "张三");
        type(add, R.id.address_sjh, "13900000000");
        type(add, R.id.address_dq, "示例省示例市");
        type(add, R.id.address_xx, "示例路1号");
        // A saved address finishes the add screen and reopens the list, now holding one row.
        click(add, R.id.address_baocuen);
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(add.isFinishing());
        Activity list = next(add);
        rows(list, R.id.receivinglist_recylerview, 1);
        assertEquals("示例省示例市示例路1号", text(list, R.id.adapterrecy_dq));

        click(list, R.id.receivinglist_bianji);
        Activity modify = next(list);
        assertEquals("张三", text(modify, R.id.modify_xm));
        type(modify, R.id.modify_xx, "示例路2号");
        // Saving an edit opens the list again, and it shows the changed location.
        click(modify, R.id.modify_qxxg);
        waitFor(() -> "修改成功".equals(toast()));
        Activity edited = next(modify);
        rows(edited, R.id.receivinglist_recylerview, 1);
        assertEquals("示例省示例市示例路2号", text(edited, R.id.adapterrecy_dq));
    }

    /** An address added meanwhile shows when the user comes back to the list and to the purchase. */
    @Test
    public void addressesReloadOnReturn() {
        // The address is added behind the screens' backs; callActivityOnRestart makes both the
        // list and the purchase screen reload, and the purchase screen then switches to
        // purchase_b.
        Activity purchase = purchase();
        click(purchase, R.id.purchase_srdz);
        Activity list = next(purchase);
        settle();
        post("/api/v1/user/addAddress", "api_token=" + token + "&name=张三&mobile=13900000000&area=示例省示例市&location=示例路1号");
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        rows(list, R.id.receivinglist_recylerview, 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(purchase);
        waitFor(() -> "张三".equals(text(purchase, R.id.purchase_mz)));
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_b).getVisibility());
    }
}
