/*
 * Drives the forgot-password, profile, message-switch, name, password, phone and logout screens
 * through their real taps and text, then checks the outcome against the backend. Each flow starts
 * from the launcher through a helper: forget() goes in logged out through the password login, and
 * personal() saves a token first and goes in through the My tab. canLogin and code talk to the
 * backend directly, to prove that a password really changed and to read the verification code that
 * a send tap produced. The refusal tests pin the order in which each screen checks its fields,
 * since only the first failing check shows its toast.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valnoza.dayitianxia.activity.ForgetActivity;
import com.valnoza.dayitianxia.activity.HomepageActivity;
import com.valnoza.dayitianxia.activity.PersonalActivity;
import com.valnoza.dayitianxia.anaphasis.AmendNameActivity;
import com.valnoza.dayitianxia.anaphasis.AmendPasswordActivity;
import com.valnoza.dayitianxia.anaphasis.OkPhoneActivity;
import com.valnoza.dayitianxia.anaphasis.PasswordverificationActivity;
import com.valnoza.dayitianxia.anaphasis.ResetPasswordActivity;
import com.valnoza.dayitianxia.anaphasis.ResetPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Forgot password and personal settings. */
public class PersonalSettingsTest extends AppTestBase {

    /**
     * Seeded account number, used for logins and code lookups; the settings screen shows it
     * masked, keeping the first three and last four digits ("138****0000").
     */
    static final String PHONE = "13800000000";

    /**
     * Logs in over the API rather than the UI and matches the JSON reply text for code 200, so it
     * shows whether the backend now accepts the given password.
     */
    boolean canLogin(String password) {
        return post("/api/v1/user/login", "name=" + PHONE + "&password=" + password).contains("\"code\":200");
    }

    /**
     * GONE and INVISIBLE both count as hidden here; only VISIBLE passes.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sending is asynchronous, so this polls the backend until a code exists for PHONE and then
     * reads it again with the same arguments to return it.
     */
    String code(Activity a, int phoneId, int sendId) {
        type(a, phoneId, PHONE);
        click(a, sendId);
        waitFor(() -> backend.lastCode(PHONE, 3) != null);
        return backend.lastCode(PHONE, 3);
    }

    /** From the launcher, through the password login's 忘记密码 link. */
    Activity forget() {
        // A fresh launch lands on the login choice screen; mmdl opens the password login and wjmm
        // opens the reset screen from there.
        Activity login = launch();
        click(login, R.id.mmdl);
        Activity password = next(login);
        click(password, R.id.wjmm);
        Activity a = next(password);
        assertTrue(a instanceof ForgetActivity);
        return a;
    }

    @Test
    public void forgotPasswordResets() {
        // The reset runs as three panels inside one activity: forget_yi for phone and code,
        // forget_er for the new password, and forget_san for the result.
        Activity a = forget();
        type(a, R.id.forget_yzm, code(a, R.id.forget_sjh, R.id.forger_hqyzm));
        click(a, R.id.forget_xyibu);
        assertTrue(shown(a, R.id.forget_er));
        type(a, R.id.forget_xmm, "654321");
        type(a, R.id.forget_qdxmm, "654321");
        click(a, R.id.forget_qd);
        // Confirming waits on the backend, so the third panel is polled for instead of checked at
        // once.
        waitFor(() -> shown(a, R.id.forget_san));
        assertTrue(!shown(a, R.id.forget_yi) && !shown(a, R.id.forget_er));
        assertTrue(canLogin("654321"));
        click(a, R.id.forget_fhdl);
        assertTrue(a.isFinishing());
        assertTrue(next(a) instanceof HomepageActivity);
    }

    @Test
    public void forgotPasswordRefusals() {
        // Each tap fails only its first check, so the fields are filled one at a time to reach
        // each refusal in turn.
        Activity a = forget();
        click(a, R.id.forget_xyibu);
        assertEquals("手机号不能为空", toast());
        String code = code(a, R.id.forget_sjh, R.id.forger_hqyzm);
        // Waiting for the send-success toast keeps it from being mistaken for the next refusal's
        // toast.
        waitFor(() -> "发送成功".equals(toast()));
        click(a, R.id.forget_xyibu);
        assertEquals("验证码不能为空", toast());
        type(a, R.id.forget_yzm, code);
        // With phone and code filled this tap moves to the second panel, which the new-password
        // checks below need.
        click(a, R.id.forget_xyibu);
        click(a, R.id.forget_qd);
        assertEquals("新密码不能为空", toast());
        type(a, R.id.forget_xmm, "654321");
        click(a, R.id.forget_qd);
        assertEquals("确定密码不能为空", toast());
        type(a, R.id.forget_qdxmm, "654320");
        click(a, R.id.forget_qd);
        waitFor(() -> "两次输入的密码不一致".equals(toast()));
        // After every refusal the second panel stays up and the old password still logs in, so
        // nothing was saved.
        assertTrue(shown(a, R.id.forget_er) && canLogin("123456"));
    }

    /** Logged in, from the launcher to the My tab's settings icon. */
    Activity personal() {
        // The token is saved before launching, so the launcher goes straight to the home screen;
        // waiting for the My tab's phone text makes sure the profile has loaded before settings
        // open.
        saveToken();
        Activity home = next(launch());
        click(home, R.id.rb_minethree);
        waitFor(() -> !text(home, R.id.my_sjh).isEmpty());
        click(home, R.id.my_shezhi);
        Activity a = next(home);
        assertTrue(a instanceof PersonalActivity);
        return a;
    }

    @Test
    public void personalSettingsShowProfileAndSwitchMessages() {
        // The message switch starts on: kai is visible and guan is hidden. Each tap swaps the two
        // views at once, and the backend's is_receive_msg is then polled until it reads 0 after
        // turning off and 1 after turning back on.
        Activity a = personal();
        assertEquals("138****0000", text(a, R.id.personal_sjh));
        assertTrue(text(a, R.id.okname).length() > 0);
        waitFor(() -> ((ImageView) a.findViewById(R.id.touxiang)).getDrawable() != null);
        assertTrue(shown(a, R.id.personal_kai) && !shown(a, R.id.personal_guan));
        String token = context().getSharedPreferences("Token", 0).getString("ApiToken", "");
        click(a, R.id.personal_kai);
        assertTrue(shown(a, R.id.personal_guan));
        waitFor(() -> post("/api/v1/user/info", "api_token=" + token).contains("\"is_receive_msg\":0"));
        click(a, R.id.personal_guan);
        waitFor(() -> post("/api/v1/user/info", "api_token=" + token).contains("\"is_receive_msg\":1"));
    }

    @Test
    public void changeNameAndPassword() {
        Activity a = personal();
        click(a, R.id.name);
        // The name editor is opened for a result. Robolectric does not return it by itself, so the
        // test starts the intent and then hands result code 88 and the result intent back with
        // receiveResult; only then does okname update.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        Activity amend = start(asked.intent);
        assertTrue(amend instanceof AmendNameActivity);
        // The editor opens with the current name already filled in.
        assertEquals(text(a, R.id.okname), text(amend, R.id.etname));
        type(amend, R.id.etname, "李四");
        click(amend, R.id.baocun);
        assertEquals(88, shadowOf(amend).getResultCode());
        shadowOf(a).receiveResult(asked.intent, 88, shadowOf(amend).getResultIntent());
        assertEquals("李四", text(a, R.id.okname));

        // A password change takes three screens: code verification, which finishes itself and
        // starts the reset, then the reset, which saves the password and finishes, then a done
        // screen.
        click(a, R.id.ff);
        Activity step1 = next(a);
        assertTrue(step1 instanceof AmendPasswordActivity);
        type(step1, R.id.verification_yzm, code(step1, R.id.verification_sjh, R.id.verification_hqyzm));
        click(step1, R.id.verification_denglu);
        waitFor(step1::isFinishing);
        Activity step2 = next(step1);
        assertTrue(step2 instanceof ResetPasswordActivity);
        type(step2, R.id.verification_password, "777777");
        type(step2, R.id.verification_okpassword, "777777");
        click(step2, R.id.next);
        waitFor(step2::isFinishing);
        assertTrue(canLogin("777777"));
        Activity done = next(step2);
        assertTrue(done instanceof OkPhoneActivity);
        click(done, R.id.verification_denglu);
        assertTrue(done.isFinishing());
    }

    @Test
    public void changePasswordRefusals() {
        // Check order, traced: a send tap with no phone asks for one; an 11-digit phone with no
        // code gets the empty-code toast; a 10-digit phone, with the code still empty, gets the
        // wrong-phone toast, so the phone format is checked before the code.
        Activity a = personal();
        click(a, R.id.ff);
        Activity step1 = next(a);
        click(step1, R.id.verification_hqyzm);
        assertEquals("请输入手机号", toast());
        type(step1, R.id.verification_sjh, "14712345678");
        click(step1, R.id.verification_denglu);
        assertEquals("验证码不能为空", toast());
        type(step1, R.id.verification_sjh, "1471234567");
        click(step1, R.id.verification_denglu);
        assertEquals("请输入正确的手机号", toast());
        type(step1, R.id.verification_yzm, "000000");
        type(step1, R.id.verification_sjh, PHONE);
        click(step1, R.id.verification_denglu);
        // A well-formed phone with the wrong code is refused by the backend, and the screen stays
        // open.
        waitFor(() -> "发送失败".equals(toast()));
        assertTrue(!step1.isFinishing());
    }

    @Test
    public void changePhoneScreensAndLogout() {
        Activity a = personal();
        // The phone-change screens advance on a bare tap of verification_denglu with no input, and
        // the last one finishes itself.
        click(a, R.id.e);
        Activity amend = next(a);
        click(amend, R.id.verification_denglu);
        Activity reset = next(amend);
        assertTrue(reset instanceof ResetPhoneActivity);
        click(reset, R.id.verification_denglu);
        Activity ok = next(reset);
        assertTrue(ok instanceof OkPhoneActivity);
        click(ok, R.id.verification_denglu);
        assertTrue(ok.isFinishing());

        // Logging out finishes settings and clears every entry in the Token preferences. It starts
        // the password login with NEW_TASK and CLEAR_TASK; the mask lets other flags be set as
        // well.
        click(a, R.id.tcdl);
        assertTrue(a.isFinishing());
        assertTrue(context().getSharedPreferences("Token", 0).getAll().isEmpty());
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(PasswordverificationActivity.class.getName(), login.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(start(login) instanceof PasswordverificationActivity);
    }
}
