/*
 * Checks the launcher screen's hints and controls when no token is saved, then walks screens
 * reached from the My tab and screens opened straight from an intent. For each it asserts that one
 * root view was laid out and that its back control finishes it. Agreement rows are checked by the
 * URL their web view last loaded, and screens that start another are followed with next.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnoza.dayitianxia.activity.AboutusActivity;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.SuccessActivity;
import com.valnoza.dayitianxia.activity.WithdrawalActivity;
import com.valnoza.dayitianxia.activity.XinxiActivity;
import com.valnoza.dayitianxia.anaphasis.PasswordverificationActivity;
import com.valnoza.dayitianxia.authentication.AuthenticationuppapersliuActivity;
import com.valnoza.dayitianxia.authentication.AuthenticationuppaperssanActivity;
import com.valnoza.dayitianxia.authentication.AuthenticationuppaperssiActivity;
import com.valnoza.dayitianxia.authentication.AuthenticationuppaperswuActivity;
import com.valnoza.dayitianxia.authentication.Okyzcg_Activity;
import com.valnoza.dayitianxia.deal.AllordersActivity;
import com.valnoza.dayitianxia.deal.PaymenttermActivity;
import com.valnoza.dayitianxia.deal.PaymenttermcodeActivity;

import org.junit.Test;

/** The launcher the manifest declares, and the screens that only open and close. */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensWithItsViews() {
        Activity login = launch();
        // Without a saved token the launcher stays on the login screen and starts nothing.
        assertTrue(login instanceof PasswordverificationActivity);
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("请输入手机号", ((TextView) login.findViewById(R.id.verification_sjh)).getHint().toString());
        assertEquals("请输入验证码", ((TextView) login.findViewById(R.id.verification_yzm)).getHint().toString());
        assertEquals("获取验证码", text(login, R.id.verification_hqyzm));
        // isShown also needs every ancestor visible, so these controls must really be on screen,
        // not merely present.
        for (int id : new int[]{R.id.verification_denglu, R.id.sjhdl, R.id.mmdl}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }

    /** From the My tab: messages, About with its agreement rows, and transactions with its two tabs. */
    @Test
    public void myTabScreensOpenAndClose() {
        // With a token saved, the launcher starts the home screen, which next opens.
        saveToken();
        Activity home = next(launch());
        click(home, R.id.rb_minethree);

        click(home, R.id.my_xinxi);
        Activity xinxi = next(home);
        assertTrue(xinxi instanceof XinxiActivity);
        click(xinxi, R.id.xinxi_fanhuei);
        assertTrue(xinxi.isFinishing());

        click(home, R.id.lgywm);
        Activity about = next(home);
        assertTrue(about instanceof AboutusActivity);
        // Both rows open the agreement screen with different pages, each read back from its web
        // view.
        click(about, R.id.hh);
        assertEquals("http://www.medapp.example/agreement/secrecy", url(next(about)));
        click(about, R.id.hhh);
        assertEquals("http://www.medapp.example/agreement/service", url(next(about)));
        click(about, R.id.aboutus_fanhuei);
        assertTrue(about.isFinishing());

        click(home, R.id.jiaoyi);
        Activity deals = next(home);
        assertTrue(deals instanceof AllordersActivity);
        // The two tab buttons swap which marker and which list are visible; each click shows one
        // pair and hides the other.
        click(deals, R.id.gwtd1);
        assertEquals(View.VISIBLE, deals.findViewById(R.id.tab2).getVisibility());
        assertEquals(View.GONE, deals.findViewById(R.id.tab1).getVisibility());
        assertEquals(View.VISIBLE, deals.findViewById(R.id.thinktank_recuclerViewe).getVisibility());
        assertEquals(View.GONE, deals.findViewById(R.id.thinktank_recuclerView).getVisibility());
        click(deals, R.id.zztd);
        assertEquals(View.VISIBLE, deals.findViewById(R.id.tab1).getVisibility());
        assertEquals(View.VISIBLE, deals.findViewById(R.id.thinktank_recuclerView).getVisibility());
        assertEquals(View.GONE, deals.findViewById(R.id.thinktank_recuclerViewe).getVisibility());
        click(deals, R.id.transaction_fanhuei);
        assertTrue(deals.isFinishing());
    }

    /** Screens no other screen starts: each opens with its layout; a back control closes it. */
    @Test
    public void standaloneScreensOpenAndClose() {
        // Each row pairs a screen with its back control id; 0 marks screens checked only for their
        // layout, with no control clicked.
        Object[][] screens = {
                {WithdrawalActivity.class, R.id.withdrawal_fanhuei},
                {PaymenttermActivity.class, R.id.transaction_fanhuei},
                {PaymenttermcodeActivity.class, R.id.transaction_fanhuei},
                {AuthenticationuppaperssiActivity.class, 0},
                {AuthenticationuppaperswuActivity.class, 0},
                {AuthenticationuppapersliuActivity.class, 0},
        };
        for (Object[] screen : screens) {
            Activity activity = open((Class<?>) screen[0]);
            // The cast unboxes the Integer that the array literal stored.
            if ((int) screen[1] != 0) {
                click(activity, (int) screen[1]);
                assertTrue(activity.isFinishing());
            }
        }
        // This screen's button leads on to the next step, which must also lay out its content.
        Activity san = open(AuthenticationuppaperssanActivity.class);
        click(san, R.id.bt);
        assertTrue(laidOut(next(san)) instanceof Okyzcg_Activity);

        Activity success = open(SuccessActivity.class);
        click(success, R.id.success_fanhuei);
        // Leaving the success screen toasts, starts the home screen and finishes itself.
        assertEquals("支付成功", toast());
        assertEquals(HomepageActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    private static Activity open(Class<?> type) {
        return laidOut(start(new Intent(context(), type)));
    }

    private static Activity laidOut(Activity activity) {
        // Exactly one child under android.R.id.content shows the screen set a single content
        // layout; zero would mean none was set.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        return activity;
    }

    private static String url(Activity page) {
        // Only the agreement screen is accepted; its URL comes from the web view's shadow, since
        // nothing is rendered.
        assertTrue(page instanceof AgreementDisplayActivity);
        return shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl();
    }
}
