/*
 * Covers the My tab and the screens behind it: the profile header and its balance toggle, links
 * that need a loaded profile, assets and order records, the refund link's seven-day window,
 * invitation codes and sharing, avatar changes by camera and album, and the identity flow. Tests
 * create users and orders by posting to BackendServer, save a token, launch into the home screen
 * with my(), then follow started intents with next and compare on-screen text with values read
 * back from the server. Several tests feed results to the activity by hand, through receiveResult,
 * registered content streams, granted permissions and files written where the app reads them.
 */
package com.valnoza.dayitianxia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralravan.ming.base.adapter.BaseAdapter;
import com.valnoza.dayitianxia.activity.InvitationActivity;
import com.valnoza.dayitianxia.adapter.InverstmentAdapter;
import com.valnoza.dayitianxia.bean.InvestmentBean;
import com.valnoza.dayitianxia.util.CheckPermissionUtil;
import com.valnoza.dayitianxia.util.FileHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** The My tab and the screens behind it, from the launcher against the backend stand-in. */
public class MyTabTest extends AppTestBase {

    /** The home screen the launcher opens with a saved token, on the My tab, its profile loaded. */
    private Activity my() {
        // Expects a token saved beforehand; the phone field fills only after the profile reply, so
        // non-empty text marks the load as done.
        Activity home = next(launch());
        click(home, R.id.rb_minethree);
        waitFor(() -> text(home, R.id.my_sjh).length() > 0);
        return home;
    }

    /** A pull on the My tab: the gesture, then the end of the spinner's animation (Robolectric draws no frames). */
    /** Drops the activities started so far (the home screen asks for permissions as it starts). */
    private static void drain(Activity activity) {
        // Each call consumes one pending intent, so the empty body is enough; afterwards a
        // getNextStartedActivity check sees only what the next click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private String field(String json, String name) {
        // Takes a value from flat JSON text: an optional opening quote, then everything up to a
        // quote, comma or closing brace, so "x":"abc" gives abc and "x":12 gives 12; an absent
        // name leaves the text unchanged.
        return json.replaceAll(".*\"" + name + "\":\"?([^\",}]*).*", "$1");
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A second user, registered through the stand-in's HTTP API; returns its token. */
    private String register(String mobile) {
        // Asking for a code first gives the server one to report through lastCode for type 1,
        // which registration then sends.
        post("/api/v1/sms/sendVerifyCode", "mobile=" + mobile + "&type=1");
        return field(post("/api/v1/user/register", "name=u" + mobile + "&password=654321&mobile=" + mobile
                + "&code=" + backend.lastCode(mobile, 1)), "api_token");
    }

    @Test
    public void profile() throws Exception {
        String token = saveToken();
        Activity home = my();
        // Only the first three and last four digits of the number stay visible.
        assertEquals("138****0000", text(home, R.id.my_sjh));
        assertEquals("测试用户", text(home, R.id.xingming));
        // A nonzero balance shows with one decimal, as Java prints a double.
        assertEquals("10000.0", text(home, R.id.my_jine));
        ImageView avatar = home.findViewById(R.id.my_toxiang);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        click(home, R.id.my_kaiyan);
        assertEquals(View.GONE, home.findViewById(R.id.my_jine).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_jinexing).getVisibility());
        click(home, R.id.my_biyan);
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_jine).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_jinexing).getVisibility());

        // After one sign-in on the server the pulled profile must read 10000 plus 5; the spinner
        // stays on until that reply arrives and then stops.
        post("/api/v1/sign", "api_token=" + token); // 5 given: the total sums all three balances
        pull(home.findViewById(R.id.my_swipe));
        SwipeRefreshLayout swipe = home.findViewById(R.id.my_swipe);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> text(home, R.id.my_jine).equals("10005.0"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void linksNeedTheProfile() {
        // A token the server rejects leaves the profile unloaded, so every link below must toast
        // and start nothing.
        context().getSharedPreferences("Token", 0).edit().putString("ApiToken", "expired").commit();
        Activity home = next(launch());
        click(home, R.id.rb_minethree);
        drain(home);
        for (int id : new int[]{R.id.my_shezhi, R.id.lgrsz, R.id.l1, R.id.ljl, R.id.lwdyq, R.id.shenfenyanzheng}) {
            // Cleared so each check reads the toast of this click alone.
            ShadowToast.reset();
            click(home, id);
            assertEquals("请检查网络后重试", toast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void assetsAndRecords() {
        String token = saveToken();
        // A 100 order with pay_type 3 is taken from the balance, so 10000 becomes 9900.0.
        post("/api/v1/order/confirm", "api_token=" + token + "&pay_type=3&amount=100&num=1&type=1&item_id=1&title=众筹一号");
        Activity home = my();
        assertEquals("9900.0", text(home, R.id.my_jine));

        click(home, R.id.l1);
        Activity assets = next(home);
        assertEquals("9900.0", text(assets, R.id.assets_rc));
        // Zero amounts show as the fixed text 00.00 rather than in the one-decimal form.
        assertEquals("00.00", text(assets, R.id.assets_fh));
        assertEquals("00.00", text(assets, R.id.assets_zs));

        click(home, R.id.ljl);
        Activity records = next(home);
        RecyclerView list = records.findViewById(R.id.invesment_ddxx);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // With no frames drawn the list creates no rows, so a manual measure and layout at 480 by
        // 800 produces the first one.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("￥100.00", rowText(row, R.id.adapter_inverstment_zcje));
        assertEquals("众筹一号", rowText(row, R.id.adapter_inverstment_tzxm));
        // The time column must equal the created_at the server reports for that order, read with
        // the same regex.
        assertEquals(field(post("/api/v1/myOrder", "api_token=" + token), "created_at"), rowText(row, R.id.adapter_inverstment_zcsj));
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_inverstment_sqtk).getVisibility());
    }

    /** The refund link: today is 2025-03-01 on the (instrumented) clock; records of February. */
    @Test
    @Config(instrumentedPackages = "com.valnoza.dayitianxia.adapter")
    public void refundLinkForSevenDaysAcrossMonthEnd() {
        // Noon on 1 March 2025 in the local zone; instrumenting the adapter package in the Config
        // above lets its reads of the time follow this clock.
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2025, 3, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        InverstmentAdapter adapter = new InverstmentAdapter(context());
        // Orders late on the 28th and at midnight on the 22nd keep the link, while the 21st, eight
        // dates back, hides it; midnight on the 22nd is seven and a half days in hours, so the
        // window counts calendar dates across the month end.
        InvestmentBean bean = new Gson().fromJson("{data:[{amount:'1',title:'t',created_at:'2025-02-28 23:00:00'},"
                + "{amount:'1',title:'t',created_at:'2025-02-22 00:00:00'},{amount:'1',title:'t',created_at:'2025-02-21 23:59:59'}]}", InvestmentBean.class);
        adapter.setList(bean.getData());
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each position gets a fresh holder, and visibility is read straight from it without
            // any layout.
            BaseAdapter.BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context()), 0);
            adapter.onBindViewHolder(holder, i);
            shown[i] = holder.get(R.id.adapter_inverstment_sqtk).getVisibility();
        }
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.GONE}, shown);
    }

    @Test
    public void zeroBalanceShowsZeros() {
        // A newly registered user has no balance, which must show as 00.00, with that user's own
        // masked number.
        context().getSharedPreferences("Token", 0).edit().putString("ApiToken", register("13900000001")).commit();
        Activity home = my();
        assertEquals("139****0001", text(home, R.id.my_sjh));
        assertEquals("00.00", text(home, R.id.my_jine));
    }

    @Test
    public void invitation() throws Exception {
        // The second user's invite code is the valid one entered later; ZZZZZZ is the one the
        // server must refuse.
        String code2 = field(post("/api/v1/user/info", "api_token=" + register("13900000002")), "invite_code");
        String token = saveToken();
        Activity home = my();
        click(home, R.id.lwdyq);
        Activity invitation = next(home);
        assertEquals(field(post("/api/v1/user/info", "api_token=" + token), "invite_code"), text(invitation, R.id.invitation_yqm));
        // The enter-a-code row shows while this user has not entered any code yet.
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.pdyqm).getVisibility());

        // A long press saves an image into the media store and shares it through a chooser
        // wrapping a send intent with that image's URI.
        assertTrue(invitation.findViewById(R.id.c).performLongClick());
        Intent chooser = shadowOf(invitation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        click(invitation, R.id.invitation_txyqm);
        Activity code = next(invitation);
        type(code, R.id.code_yqm, "ZZZZZZ");
        click(code, R.id.code_qdyq);
        waitFor(() -> "请检查邀请码是否正确！".equals(toast()));
        // A refused code clears the input field.
        assertEquals("", text(code, R.id.code_yqm));
        type(code, R.id.code_yqm, code2);
        click(code, R.id.code_qdyq);
        waitFor(code::isFinishing);
        assertEquals("填写成功", toast());

        // After a successful entry a pull reloads the profile, and the reopened invitation screen
        // then hides the enter-a-code row.
        pull(home.findViewById(R.id.my_swipe));
        SwipeRefreshLayout swipe = home.findViewById(R.id.my_swipe);
        waitFor(() -> !swipe.isRefreshing());
        click(home, R.id.lwdyq);
        assertEquals(View.GONE, next(home).findViewById(R.id.pdyqm).getVisibility());
    }

    /** The media store cannot save the screenshot: nothing is shared, and the page stays. */
    @Test
    public void invitationShareSkippedWhenImageNotSaved() {
        Activity invitation = start(new Intent(context(), InvitationActivity.class).putExtra("yqm", "ABC123"));
        shadowOf(invitation.getContentResolver()).setNextDatabaseIdForInserts(0);
        // The stream for the image's URI fails on close, so saving cannot complete and the long
        // press below must start no share.
        shadowOf(invitation.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                throw new IOException("no space left");
            }
        });
        assertTrue(invitation.findViewById(R.id.c).performLongClick());
        assertNull(shadowOf(invitation).getNextStartedActivity());
    }

    private byte[] bytes(String url) throws Exception {
        // Reads raw bytes from the server, both for sample images and to read back an uploaded
        // avatar.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps the avatar, then a button of the popup it opens; returns what that button started. */
    private static Intent avatarPopup(Activity home, int button) {
        click(home, R.id.my_toxiang);
        // The latest popup comes from the application's shadow; pressing a button must both act
        // and dismiss the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(button).performClick());
        assertFalse(popup.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void avatarByCamera() throws Exception {
        String token = saveToken();
        // With the camera permission already granted, the popup's camera button starts capture at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = my();
        ImageView avatar = home.findViewById(R.id.my_toxiang);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Object before = avatar.getDrawable();

        Intent camera = avatarPopup(home, R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Simulates the photo by writing an image into FileHelper's temp file before delivering
        // RESULT_OK.
        Files.write(FileHelper.getInstance().getTempFile().toPath(), bytes(backend.baseUrl() + "/img/avatar7.png"));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must work on the very URI the camera was told to write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        byte[] cropped = bytes(backend.baseUrl() + "/img/avatar8.png");
        // Writing the cropped bytes to the crop path and returning RESULT_OK starts the upload,
        // whose reply is toasted as the new avatar URL.
        Files.write(new File(FileHelper.getInstance().getCropPath()).toPath(), cropped);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> ("" + toast()).startsWith(backend.baseUrl() + "/avatar/"));
        String url = toast();
        // The server must hold exactly the cropped bytes at that URL, and the profile's avatar
        // field must name it.
        assertArrayEquals(cropped, bytes(url));
        assertEquals(url, field(post("/api/v1/user/info", "api_token=" + token), "avatar"));
        // Compares against the earlier drawable, so only a reloaded image passes.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != before);
    }

    /** The album's upload: the picked image, re-encoded to revoeye/a.jpg, goes as "picture" with the token. */
    @Test
    public void avatarUploadRequest() throws Exception {
        String token = saveToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both storage permissions and mounted external storage are needed before the album path
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = my();
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Backing the picked URI with a registered stream lets the content resolver open it.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes(backend.baseUrl() + "/img/avatar9.png")));

        Intent pick = avatarPopup(home, R.id.btn_album);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(((ImageView) home.findViewById(R.id.my_toxiang)).getDrawable() instanceof BitmapDrawable);
        waitFor(() -> ("" + toast()).startsWith(backend.baseUrl() + "/avatar/"));
        String url = toast();
        // Compares the upload with the file written on external storage, not with the bytes that
        // were picked.
        assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "revoeye/a.jpg").toPath()), bytes(url));
        assertEquals(url, field(post("/api/v1/user/info", "api_token=" + token), "avatar"));
    }

    /** The album check asks for reading storage, not for the camera. */
    @Test
    public void albumPermissionIsStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only read access is granted, so a true result shows the album check needs nothing else.
        assertTrue(CheckPermissionUtil.getInstance().checkAlbumPermission((AppCompatActivity) launch()));
    }

    @Test
    public void identity() {
        saveToken();
        Activity home = my();
        click(home, R.id.shenfenyanzheng);
        Activity papers = next(home);
        click(papers, R.id.bt);
        Activity identity = next(papers);
        // Clears what the identity screen started while opening, so the check after the click sees
        // only what the click starts.
        drain(identity);
        click(identity, R.id.btnext); // the identity service calls back at once: nothing verified
        assertNull(shadowOf(identity).getNextStartedActivity());
        // With nothing verified the screen neither moves on nor closes.
        assertFalse(identity.isFinishing());
    }
}
