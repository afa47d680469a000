/*
 * Exercises the home screen after a logged-in launch: switching among the three tab buttons, the
 * upgrade dialog offered when the server's version is newer than the installed one, the home tab's
 * banner, crowdfund card and goods list, and the daily sign-in screen. Most tests begin with
 * home(), which saves a token and waits for the card to load, then change server state through
 * post or by editing BackendServer's private content JSON by reflection, and read the screen again
 * after a pull or a click.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnoza.dayitianxia.activity.FundraisingActivity;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.SigninActivity;
import com.valnoza.dayitianxia.fragment.HomeFragment;
import com.valnoza.dayitianxia.fragment.ThinkTankFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The home screen, its home tab and the daily sign-in. */
public class HomeTest extends AppTestBase {

    /**
     * Set by home() and reused by tests that post orders as the same user.
     */
    String token;

    /** Logs in, opens the app and waits for the home tab's crowdfund card. */
    Activity home() {
        token = saveToken();
        Activity home = next(launch());
        // The card's participant count is filled only when the home reply is handled, so non-empty
        // text marks the tab as loaded.
        waitFor(() -> text(home, R.id.home_rs).length() > 0);
        return home;
    }

    static AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Matches only showing AlertDialogs whose title equals the text exactly;
            // String.valueOf turns a null title into "null" instead of throwing.
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    static Fragment shown(Activity activity) {
        // Returns the first fragment that is not hidden, which relies on the activity hiding
        // inactive tabs rather than removing them; null if every fragment is hidden.
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void tabsAndUpgrade() {
        Activity home = home();
        assertTrue(home instanceof HomepageActivity);
        assertTrue(shown(home) instanceof HomeFragment);
        assertTrue(checked(home, R.id.rb_moviesone));
        click(home, R.id.rb_moviestwo);
        assertTrue(shown(home) instanceof ThinkTankFragment);
        assertFalse(checked(home, R.id.rb_moviesone));
        click(home, R.id.rb_minethree);
        // Only the third button is checked, showing the three buttons act as one group.
        assertTrue(checked(home, R.id.rb_minethree) && !checked(home, R.id.rb_moviestwo));
        click(home, R.id.rb_moviesone);
        assertTrue(shown(home) instanceof HomeFragment);

        // the stand-in offers 1.3 over 1.2: update now -> download -> no signed APK -> failure toast
        waitFor(() -> dialog("发现新版本 ：1.3") != null);
        dialog("发现新版本 ：1.3").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog("正在更新") != null);
        TextView progress = dialog("正在更新").findViewById(R.id.tv_progress);
        waitFor(() -> "网络断开，请稍候再试".equals(toast()));
        // the file was downloaded and written (progress shown) before the signature check refused it
        assertTrue(progress.getText().toString().matches("9\\d%"));
    }

    @Test
    public void upgradeComparesVersionsPartByPart() throws Exception {
        // Reaches the server's private content JSON so the offered version can be changed in
        // place; later replies from the same server carry the change.
        java.lang.reflect.Field content = BackendServer.class.getDeclaredField("content");
        content.setAccessible(true);
        JsonObject upgrade = ((JsonObject) content.get(backend)).getAsJsonObject("upgrade");
        // the installed 1.2: 1.2.1 is newer, 1.1.9 is older though 119 > 12
        upgrade.addProperty("version", "1.2.1");
        // With 1.2.1 the offer must appear; with 1.1.9 it must not, which holds only if the parts
        // are compared as separate numbers rather than as one joined number.
        home();
        waitFor(() -> dialog("发现新版本 ：1.2.1") != null);
        upgrade.addProperty("version", "1.1.9");
        home();
        // No progress dialog still showing is taken as the sign that the home requests finished,
        // before asserting that no offer appeared.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertNull(dialog("发现新版本 ：1.1.9"));
    }

    @Test
    public void startTabFromExtra() {
        // The "xz" extra picks the starting tab: 2 opens the second tab, 1 the home tab.
        Activity thinkTank = start(new Intent(context(), HomepageActivity.class).putExtra("xz", 2));
        assertTrue(shown(thinkTank) instanceof ThinkTankFragment);
        assertTrue(checked(thinkTank, R.id.rb_moviestwo) && !checked(thinkTank, R.id.rb_moviesone));
        Activity home = start(new Intent(context(), HomepageActivity.class).putExtra("xz", 1));
        assertTrue(shown(home) instanceof HomeFragment);
        assertTrue(checked(home, R.id.rb_moviesone));
    }

    @Test
    public void noUpdateOfferedForTheInstalledVersion() throws Exception {
        java.lang.reflect.Field content = BackendServer.class.getDeclaredField("content");
        content.setAccessible(true);
        ((JsonObject) content.get(backend)).getAsJsonObject("upgrade").addProperty("version", "1.2");
        home();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // With equal versions no dialog of any kind may be left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void homeTab() throws Exception {
        Activity home = home();
        // These values come from the server's seeded data: two banner images, a target of 80000
        // with 30000 raised by 58 people.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.home_banner)).getChildCount());
        assertEquals("儿童健康筛查", text(home, R.id.home_title));
        assertEquals("30000元", text(home, R.id.home_ycjd));
        assertEquals("58人", text(home, R.id.home_rs));
        assertEquals("80000元", text(home, R.id.home_mb));
        ProgressBar bar = home.findViewById(R.id.progress_bar);
        // Strictly between zero and the maximum, as 30000 of 80000 is 37.5%.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax());
        RecyclerView goods = home.findViewById(R.id.home_recycler);
        waitFor(() -> goods.getChildCount() == 2);
        assertEquals("家用血压计", ((TextView) goods.getChildAt(0).findViewById(R.id.homesp_jieshao)).getText().toString());
        assertEquals("39元", ((TextView) goods.getChildAt(1).findViewById(R.id.homesp_jg)).getText().toString());

        // someone supports the card's crowdfund; pulling down reloads the card
        post("/api/v1/order/confirm", "api_token=" + token + "&item_id=2&type=1&num=1&amount=1000&pay_type=3");
        pull(home.findViewById(R.id.home_swipe));
        waitFor(() -> text(home, R.id.home_rs).equals("59人"));
        assertEquals("31000元", text(home, R.id.home_ycjd));

        // Clicking the card opens the crowdfund screen with the card's item id 2 in the "id"
        // extra.
        click(home, R.id.i);
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(FundraisingActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(2, card.getIntExtra("id", 0));
        click(home, R.id.home_qiandao);
        assertTrue(next(home) instanceof SigninActivity);
    }

    /** The card's bar is the card's crowdfund: 30000 of 80000, and after a 500 support and a pull, 30500. */
    @Test
    public void cardProgressIsTheCardsCrowdfund() {
        Activity home = home();
        ProgressBar bar = home.findViewById(R.id.progress_bar);
        // Compares ratios, not raw progress, so any bar maximum works: 30000/80000 = 0.375 now,
        // and 30500/80000 = 0.38125 after the 500 support below.
        assertEquals(30000.0 / 80000, (double) bar.getProgress() / bar.getMax(), 0.001);
        post("/api/v1/order/confirm", "api_token=" + token + "&item_id=2&type=1&num=1&amount=500&pay_type=3");
        pull(home.findViewById(R.id.home_swipe));
        waitFor(() -> text(home, R.id.home_rs).equals("59人"));
        assertEquals(30500.0 / 80000, (double) bar.getProgress() / bar.getMax(), 0.001);
    }

    @Test
    public void signIn() {
        Activity home = home();
        click(home, R.id.home_qiandao);
        Activity signin = next(home);
        click(signin, R.id.singnin_msqd);
        // The first sign-in shows the success panel, with 5 as the reward and a day count of 1
        // once that reply arrives.
        waitFor(() -> signin.findViewById(R.id.cgbj).getVisibility() == View.VISIBLE);
        assertEquals("5", text(signin, R.id.singnin_hdzc));
        waitFor(() -> text(signin, R.id.singnin_tian).equals("1"));
        // Closing the panel hides it; a second sign-in on the same day only toasts and leaves the
        // panel hidden.
        click(signin, R.id.singnin_shan);
        assertEquals(View.GONE, signin.findViewById(R.id.cgbj).getVisibility());
        click(signin, R.id.singnin_msqd);
        waitFor(() -> "明天再来吧！".equals(toast()));
        assertEquals(View.GONE, signin.findViewById(R.id.cgbj).getVisibility());
    }
}
