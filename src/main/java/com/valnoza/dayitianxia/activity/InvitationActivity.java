/*
 * Shows an invitation code taken from the launching intent and offers three actions: the back view
 * finishes the screen, one text opens CodeActivity, and a long press on screenshotArea shares a
 * picture of the window. The long-press handler sets two views GONE, renders the whole decor view
 * into its drawing cache, stores that bitmap in the shared MediaStore image collection, and makes
 * the views VISIBLE again. It then passes the returned content URI to shareImg, which builds an
 * ACTION_SEND intent for it. The "zzc" extra decides whether the Mpdyqm block is visible.
 */
package com.valnoza.dayitianxia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.valnoza.dayitianxia.R;

//邀请码页面
public class InvitationActivity extends BaseAppCompatActivity {

    private static String pendingText;
    private RelativeLayout screenshotArea;
    private ImageView Minvitation_fanhuei;
    private TextView Minvitation_txyqm;
    private TextView Minvitation_yqjl;
    private TextView Minvitation_yqm;
    private Bitmap bmp;
    private String imagePath;
    private RelativeLayout Mpdyqm;


    @Override
    protected void initData() {
        // getStringExtra returns null when the caller sent no "yqm" extra, so the code view then
        // shows no text.
        String yqm = getIntent().getStringExtra("yqm");
        // A missing "zzc" extra reads as 0, so Mpdyqm is shown unless the caller passes a non-zero
        // value.
        int zzc = getIntent().getIntExtra("zzc",0);
        Minvitation_yqm.setText(yqm);

        if (zzc==0){
            Mpdyqm.setVisibility(View.VISIBLE);
        }else {
            Mpdyqm.setVisibility(View.GONE);
        }

        //返回
        Minvitation_fanhuei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //填写邀请码
        Minvitation_txyqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //邀请码页面
                Intent intent = new Intent(InvitationActivity.this, CodeActivity.class);
                startActivity(intent);
            }
        });

        //长按截屏并分享
        screenshotArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both views are set GONE before the capture and set VISIBLE again at the two
                // calls after the MediaStore insert, so they stay hidden for the whole capture
                // step.
                Minvitation_yqjl.setVisibility(View.GONE);
                Minvitation_fanhuei.setVisibility(View.GONE);
                // The decor view is the root of the whole window, so the captured bitmap covers
                // the full window, not just the long-pressed area.
                View decorview = getWindow().getDecorView();
                decorview.setDrawingCacheEnabled(true);
                decorview.buildDrawingCache();
                Bitmap bitmap = decorview.getDrawingCache();
                // insertImage writes the bitmap as a new image with the title "标题" and no
                // description, and returns the new row's content URI as a string, or null if the
                // insert fails.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "标题",null);
                Minvitation_yqjl.setVisibility(View.VISIBLE);
                Minvitation_fanhuei.setVisibility(View.VISIBLE);
                // A failed insert gives null: shareImg then shares nothing.
                Uri imageUri = inserted == null ? null : Uri.parse(inserted);
                // The title is not empty, so shareImg shows a chooser, and both the subject and
                // the text are attached because neither is empty.
                shareImg("大医天下", "a", "sdfgyhjkl;", imageUri);

                // Returning true consumes the long press.
                return true;
            }
        });
    }


    @Override
    protected void initView() {
        Minvitation_fanhuei = get(R.id.invitation_fanhuei);
        Minvitation_txyqm = get(R.id.invitation_txyqm);
        Minvitation_yqjl = get(R.id.invitation_yqjl);
        Minvitation_yqm = get(R.id.invitation_yqm);
        Mpdyqm = get(R.id.pdyqm);

        screenshotArea = get(R.id.c);

    }

    /**
     * 分享图片
     * @param title
     * @param subject
     * @param content
     * @param imgUri
     */
    private void shareImg(String title,String subject,String content,Uri imgUri){
        // With no URI nothing is shared, and the user sees no message.
        if(imgUri==null){
            return ;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // A null or empty subject or text is left out of the intent rather than sent as an empty
        // extra.
        if(subject!=null&&!"".equals(subject)){
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(content!=null&&!"".equals(content)){
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // A non-empty title wraps the intent in a chooser with that heading; otherwise the intent
        // is started directly.
        if(title!=null&&!"".equals(title)){
            startActivity(Intent.createChooser(intent, title));
        }else{
            startActivity(intent);
        }
    }

    private void screenshot() {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation;
    }

}
