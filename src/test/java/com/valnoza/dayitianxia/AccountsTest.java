/*
 * Robolectric tests that drive the login, registration and SMS-code screens by typing into and
 * clicking their views. They then check toasts, started activities, the saved token in the Token
 * preferences and countdown labels. Codes are read back from backend by phone and type (2 for code
 * login, 1 for registration), and several tests chain screens through next() from the launcher.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.RegisterActivity;
import com.valnoza.dayitianxia.activity.VerificationActivity;
import com.valnoza.dayitianxia.anaphasis.AccountPasswordverification;
import com.valnoza.dayitianxia.anaphasis.PasswordverificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Start, SMS code, code login, password login, registration. */
public class AccountsTest extends AppTestBase {

    /**
     * Phone used by the code and password login tests; the password test expects 123456 to be
     * accepted for it.
     */
    static final String PHONE = "13800000000";

    /**
     * Empty string when no ApiToken is saved, so isEmpty() stands for logged out.
     */
    static String token() {
        return context().getSharedPreferences("Token", Context.MODE_PRIVATE).getString("ApiToken", "");
    }

    /**
     * Checks only the next started activity's class name, consuming it from the shadow's queue.
     */
    static void assertOpened(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Types the phone, taps the screen's send label and returns the code the stand-in issued. */
    String code(Activity a, int phoneId, int sendId, String phone, int type) {
        type(a, phoneId, phone);
        click(a, sendId);
        // lastCode stays null until the request has been handled, so the test waits for it before
        // reading.
        waitFor(() -> backend.lastCode(phone, type) != null);
        return backend.lastCode(phone, type);
    }

    /**
     * Shared so the launcher and the verification screen are held to the same flow: the screen
     * finishes, a token is saved, and HomepageActivity comes next.
     */
    void codeLogin(Activity a) {
        type(a, R.id.verification_yzm, code(a, R.id.verification_sjh, R.id.verification_hqyzm, PHONE, 2));
        click(a, R.id.verification_denglu);
        waitFor(a::isFinishing);
        assertFalse(token().isEmpty());
        assertTrue(next(a) instanceof HomepageActivity);
    }

    @Test
    public void startShowsLoginOrHomeBySavedToken() {
        Activity login = launch();
        assertTrue(login instanceof PasswordverificationActivity);
        assertFalse(login.isFinishing());
        // Without a saved token, the launcher stays as the login screen and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        saveToken();
        Activity again = launch();
        // With a token, a fresh launch finishes itself and opens HomepageActivity instead.
        assertTrue(again.isFinishing());
        assertOpened(again, HomepageActivity.class);
    }

    @Test
    public void smsCodeSentWithTypeAndLabelCountsDown() {
        Activity a = launch();
        code(a, R.id.verification_sjh, R.id.verification_hqyzm, PHONE, 2);
        waitFor(() -> "发送成功，请注意接收".equals(toast()));
        waitFor(() -> text(a, R.id.verification_hqyzm).matches("\\d+ S"));
        // The first number seen is the baseline; the next wait passes only when the label shows a
        // smaller number, which proves it counts down.
        int first = Integer.parseInt(text(a, R.id.verification_hqyzm).replace(" S", ""));
        waitFor(() -> text(a, R.id.verification_hqyzm).matches("\\d+ S")
                && Integer.parseInt(text(a, R.id.verification_hqyzm).replace(" S", "")) < first);
    }

    @Test
    public void smsCountdownStartsAfreshRunsOnceAndEndsWithItsScreen() throws Exception {
        // registration counts down from the tap, the code login screen from the reply
        List<Class<? extends Activity>> screens = List.of(RegisterActivity.class, VerificationActivity.class);
        int[][] ids = {{R.id.register_sjh, R.id.register_hqyzm}, {R.id.verification_sjh, R.id.verification_hqyzm}};
        String[] phones = {"13900000002", PHONE};
        for (int i = 0; i < ids.length; i++) {
            // the shared count where a countdown that ended earlier in this process leaves it
            Field count = screens.get(i).getDeclaredField("count");
            count.setAccessible(true);
            // Setting the static field before setup gives each screen the same starting state
            // regardless of earlier tests.
            count.setInt(null, -1);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens.get(i)).setup();
            Activity a = screen.get();
            int label = ids[i][1];
            // Threads alive now are excluded later, so only timers started by this screen are
            // counted.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            type(a, ids[i][0], phones[i]);
            click(a, label);
            waitFor(() -> text(a, label).matches("\\d+ S"));
            int first = Integer.parseInt(text(a, label).replace(" S", ""));
            // The second tap while counting must not start another timer or reset the label; the
            // wait needs the number to have dropped by at least two from the first reading.
            click(a, label);
            waitFor(() -> Integer.parseInt(text(a, label).replace(" S", "")) <= first - 2);
            List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
            // Exactly one new Timer thread proves the second tap did not start a second countdown.
            assertEquals(1, timers.size());
            screen.destroy();
            // Destroying the screen must end its timer thread, which the wait checks.
            waitFor(() -> !timers.get(0).isAlive());
        }
    }

    @Test
    public void phonePatternOnLauncher() {
        Activity a = launch();
        // Each bad number, including the empty one, is refused locally with the same toast; the
        // bad value serves as the assertion message.
        for (String bad : new String[]{"", "15412345678", "1381234567", "138123456789"}) {
            type(a, R.id.verification_sjh, bad);
            click(a, R.id.verification_hqyzm);
            assertEquals(bad, "请输入正确手机号", toast());
        }
        // a 147 number passes the pattern and reaches the stand-in, which knows no such user
        type(a, R.id.verification_sjh, "14712345678");
        click(a, R.id.verification_hqyzm);
        waitFor(() -> "该手机号未注册".equals(toast()));
    }

    @Test
    public void loginByPhoneAndCode() {
        codeLogin(launch());
    }

    @Test
    public void verificationScreenLogsInTheSameWay() {
        codeLogin(start(new Intent(context(), VerificationActivity.class)));
    }

    @Test
    public void codeLoginRefusals() {
        Activity a = launch();
        // Ten digits fails the phone check before the code is looked at; with a valid phone, the
        // empty code is refused next.
        type(a, R.id.verification_sjh, "1380000000");
        click(a, R.id.verification_denglu);
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.verification_sjh, PHONE);
        click(a, R.id.verification_denglu);
        assertEquals("验证码不能为空", toast());
        // A real code is requested first, so the refusal comes from backend checking the value x;
        // after it, no token is saved and the screen stays.
        code(a, R.id.verification_sjh, R.id.verification_hqyzm, PHONE, 2);
        type(a, R.id.verification_yzm, "x");
        click(a, R.id.verification_denglu);
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(token().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginByNameAndPassword() {
        Activity launcher = launch();
        click(launcher, R.id.mmdl);
        Activity a = next(launcher);
        assertTrue(a instanceof AccountPasswordverification);
        type(a, R.id.zhanghao, PHONE);
        type(a, R.id.mima, "wrong");
        click(a, R.id.denglu);
        // refused: the loading indicator goes, no token, the screen stays
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(token().isEmpty() && !a.isFinishing());
        type(a, R.id.mima, "123456");
        click(a, R.id.denglu);
        waitFor(a::isFinishing);
        assertFalse(token().isEmpty());
        assertOpened(a, HomepageActivity.class);
    }

    @Test
    public void passwordLoginEmptyFieldsRegisterLinkAndBack() {
        Activity launcher = launch();
        click(launcher, R.id.mmdl);
        Activity a = next(launcher);
        click(a, R.id.denglu);
        assertEquals("手机号不能为空", toast());
        type(a, R.id.zhanghao, PHONE);
        click(a, R.id.denglu);
        assertEquals("密码不能为空", toast());
        click(a, R.id.zhuce);
        assertOpened(a, RegisterActivity.class);
        click(a, R.id.sjhdl);
        assertTrue(a.isFinishing());
    }

    /**
     * Reaches registration through the launcher, the password-login button and its register link,
     * returning the activity started last.
     */
    Activity register() {
        Activity launcher = launch();
        click(launcher, R.id.mmdl);
        Activity account = next(launcher);
        click(account, R.id.zhuce);
        return next(account);
    }

    @Test
    public void registerWithSmsCode() {
        Activity a = register();
        String phone = "13900000001";
        type(a, R.id.register_xm, "张三");
        type(a, R.id.register_mm, "abc123");
        // Type 1 selects the registration code, unlike the 2 used for login.
        type(a, R.id.register_yzm, code(a, R.id.register_sjh, R.id.register_hqyzm, phone, 1));
        waitFor(() -> "发送成功".equals(toast()));
        click(a, R.id.register_zhuce);
        waitFor(a::isFinishing);
        assertEquals("注册成功", toast());
        assertOpened(a, HomepageActivity.class);
        // Logging in over HTTP with the new name and password checks that the account was really
        // stored.
        assertTrue(post("/api/v1/user/login", "name=张三&password=abc123").contains("\"code\":200"));
    }

    @Test
    public void registerEmptyFieldsAndAgreementLinks() {
        Activity a = register();
        int[] fields = {R.id.register_xm, R.id.register_mm, R.id.register_sjh, R.id.register_yzm};
        String[] toasts = {"姓名不能为空", "密码不能为空", "手机号不能为空", "验证码不能为空"};
        // Each tap is refused with the toast for the first still-empty field, and that field is
        // then filled, so the messages follow the order name, password, phone, code.
        for (int i = 0; i < fields.length; i++) {
            click(a, R.id.register_zhuce);
            assertEquals(toasts[i], toast());
            type(a, fields[i], "1");
        }
        String[] pages = {"secrecy", "service"};
        int[] links = {R.id.tv_secrecy, R.id.tv_service};
        for (int i = 0; i < links.length; i++) {
            click(a, links[i]);
            Activity page = next(a);
            assertTrue(page instanceof AgreementDisplayActivity);
            WebView web = page.findViewById(R.id.wb);
            // Each link opens the agreement page whose WebView last loaded the matching address.
            assertEquals("http://www.agreements.example/agreement/" + pages[i], shadowOf(web).getLastLoadedUrl());
        }
    }
}
