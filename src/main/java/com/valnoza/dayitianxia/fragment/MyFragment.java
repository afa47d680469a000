/*
 * Shows the user's account page. It fetches the profile with the stored API token, then fills in
 * the masked phone number, name, avatar and summed balance, and routes taps on the rows to other
 * screens. initView must bind the views before initData wires the listeners and sends the first
 * request. Replies come back through success and fail, keyed by request type: 0 is the profile and
 * 5 is an avatar upload. The profile bean kept in data1 is shared state, and several navigation
 * handlers refuse to open until it is set. An avatar change starts from a popup, goes through the
 * album or through camera and then crop in onActivityResult, and ends in a multipart upload whose
 * reply updates the avatar image.
 */
package com.valnoza.dayitianxia.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.bumptech.glide.Glide;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.activity.AboutusActivity;
import com.valnoza.dayitianxia.activity.AssetsActivity;
import com.valnoza.dayitianxia.activity.InvestmentActivity;
import com.valnoza.dayitianxia.activity.InvitationActivity;
import com.valnoza.dayitianxia.activity.PersonalActivity;
import com.valnoza.dayitianxia.deal.AllordersActivity;
import com.valnoza.dayitianxia.activity.XinxiActivity;
import com.valnoza.dayitianxia.authentication.AuthenticationuppapersActivity;
import com.valnoza.dayitianxia.bean.MyBean;
import com.valnoza.dayitianxia.bean.SctxBean;
import com.valnoza.dayitianxia.util.CheckPermissionUtil;
import com.valnoza.dayitianxia.util.FileHelper;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyFragment extends BaseFragment {

    private AppCompatActivity mActivity;
    private ImageView mShezhi;
    private LinearLayout Mlgywm;
    private LinearLayout Mlgrsz;
    private LinearLayout Mljl;
    private LinearLayout Mjiaoyi;
    private ImageView Mmy_kaiyan;
    private ImageView Mmy_biyan;
    private TextView Mmy_jine;
    private TextView Mmy_jinexing;
    private LinearLayout Ml1;
    private LinearLayout Ml2;
    private LinearLayout Mlwdyq;
    /**
     * Read once in initData and sent as api_token with every profile request and every avatar
     * upload.
     */
    private String apiToken;
    /**
     * Profile from the last successful type-0 reply. It stays null until then, and handlers that
     * pass its values to other screens check it first.
     */
    private MyBean.DataBean data1;
    private TextView Mmy_sjh;
    private String phonenum;
    private String Mmobile;
    private ImageView Mmy_toxiang;
    private ImageView Mmy_xinxi;
    private SwipeRefreshLayout Mmy_swipe;
    private TextView mXingming;
    private LinearLayout mSfyz;
    private TextView Mmyzhzc;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here. This reference is later handed to the permission helpers and
        // used for its ContentResolver.
        mActivity = (AppCompatActivity) getActivity(); //获取所属activity
    }
    @Override
    public int getLayoutId() {
        return R.layout.my_layout;
    }

    @Override
    protected void initData() {



        SharedPreferences sp = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
        // A missing token yields an empty string, and that string is still sent as api_token; the
        // request is not skipped.
        apiToken = sp.getString("ApiToken", "");

        // The map is built once and captured by the refresh listener, so pull-to-refresh resends
        // the same token even if the stored one changes later.
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_token",apiToken);

        // Request type 0 marks the profile fetch. success and fail branch on this number, so it
        // must match there.
        net(true,false).post(0, Api.grzx,hashMap);

        mShezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first profile reply arrives, data1 is null and the tap only shows a
                // retry toast instead of opening the screen with empty extras.
                if (data1!=null){
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("sjh",data1.getMobile());
                    intent.putExtra("xingming",data1.getName());
                    intent.putExtra("touxiang",data1.getAvatar());
                    intent.putExtra("kaiguan",data1.getIs_receive_msg());
                    getActivity().startActivity(intent);
                }else {

                    toast("请检查网络后重试");
                }


            }
        });

        Mlgywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutusActivity.class);
                startActivity(intent);
            }
        });

        Mlgrsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler opens the same screen with the same extras as the settings icon
                // above, so both entry points give the personal screen identical data.
                if (data1!=null){
                    Intent intent = new Intent(getActivity(), PersonalActivity.class);

                    intent.putExtra("sjh",data1.getMobile());
                    intent.putExtra("xingming",data1.getName());
                    intent.putExtra("touxiang",data1.getAvatar());
                    intent.putExtra("kaiguan",data1.getIs_receive_msg());
                    getActivity().startActivity(intent);
                }else {
                    toast("请检查网络后重试");
                }


            }
        });

        Mmy_xinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), XinxiActivity.class);
                getActivity().startActivity(intent);

            }
        });


        Ml1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data1!=null){
                    Intent intent = new Intent(getActivity(), AssetsActivity.class);

                    // Passes the three balance components separately. The summed figure shown on
                    // this page is computed in success.
                    intent.putExtra("rc",data1.getAccount_invest());
                    intent.putExtra("fh",data1.getAccount_bonus());
                    intent.putExtra("zss",data1.getAccount_give());

                    getActivity().startActivity(intent);
                }else {
                    toast("请检查网络后重试");
                }


            }
        });


        Mmy_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reuses request type 0. The spinner is stopped in both success and
                // fail, so a failed fetch does not leave it spinning.
                net(true,false).post(0, Api.grzx,hashMap);

            }
        });


        Mljl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data1!=null){
                    Intent intent = new Intent(getActivity(), InvestmentActivity.class);

                    getActivity().startActivity(intent);
                }else {
                    toast("请检查网络后重试");
                }


            }
        });

        Mlwdyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data1 != null) {

                    // The inviter is read as an int and passed under the key zzc, alongside the
                    // invite code under yqm.
                    int inviter = data1.getInviter();
                    Intent intent = new Intent(getActivity(), InvitationActivity.class);
                    intent.putExtra("yqm",data1.getInvite_code());
                    intent.putExtra("zzc",inviter);
                    getActivity().startActivity(intent);
                }else {
                    toast("请检查网络后重试");
                }
            }
        });

        Mjiaoyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllordersActivity.class);

                getActivity().startActivity(intent);
            }
        });


        mSfyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data1 != null) {
                    Intent intent = new Intent(getActivity(), AuthenticationuppapersActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    toast("请检查网络后重试");
                }

            }
        });



        Mmy_kaiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open-eye icon hides the amount and shows its masked counterpart. The
                // closed-eye handler below reverses all four visibilities, so only one pair is
                // ever shown.
                Mmy_kaiyan.setVisibility(View.GONE);
                Mmy_biyan.setVisibility(View.VISIBLE);
                Mmy_jine.setVisibility(View.GONE);
                Mmy_jinexing.setVisibility(View.VISIBLE);

            }
        });

        Mmy_biyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Mmy_biyan.setVisibility(View.GONE);
                Mmy_kaiyan.setVisibility(View.VISIBLE);
                Mmy_jinexing.setVisibility(View.GONE);
                Mmy_jine.setVisibility(View.VISIBLE);
            }
        });

        Mmy_toxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUserIcon();
            }
        });
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    //拍照路劲不出现file://问题
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();



    }

    /**
     * Created lazily on the first call and reused on later calls.
     */
    PopupWindow headPortraitPop;
    //显示更换用户头像弹窗
    private void popUserIcon() {
        View view = getLayoutInflater().inflate(R.layout.yzz_popu_user_icon, null);
        Button photoCamera = view.findViewById(R.id.btn_camera);
        Button photoAlbum = view.findViewById(R.id.btn_album);
        Button cancel = view.findViewById(R.id.btn_cancel);

        if (headPortraitPop == null) {
            headPortraitPop = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            headPortraitPop.setBackgroundDrawable(getResources().getDrawable(R.color.color_ccc));
            headPortraitPop.setOutsideTouchable(true);
            headPortraitPop.setTouchable(true);
        }
        // Each call toggles the window: it is shown if hidden and dismissed if already showing.
        if (headPortraitPop.isShowing()) {
            headPortraitPop.dismiss();
        } else {
            headPortraitPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        photoAlbum.setOnClickListener(new View.OnClickListener() { //相册
            @Override
            public void onClick(View v) {
                // The album opens only when the permission check passes, but the popup is
                // dismissed either way, so a refused check simply closes it.
                if (CheckPermissionUtil.getInstance().checkInitAppPermission(mActivity)) {
                    //打开相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The result returns to onActivityResult with request code 1 and is handled by
                    // the requestAlbumCode case.
                    startActivityForResult(intent, requestAlbumCode);
                }
                headPortraitPop.dismiss();
            }
        });

        photoCamera.setOnClickListener(new View.OnClickListener() { //相机
            @Override
            public void onClick(View v) {
                // The camera helper starts capture for this fragment. Its result arrives as
                // request code 1004 and then goes on to cropping.
                if (CheckPermissionUtil.getInstance().checkCameraPermission(mActivity)) {
                    //打开相机
                    FileHelper.getInstance().toCamera(MyFragment.this);
                }
                headPortraitPop.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                headPortraitPop.dismiss();
            }
        });
    }



    @Override
    protected void initView(View view) {
        // Each field is looked up by id here, before initData runs, because the listeners set
        // there dereference these fields.
        mShezhi = get(R.id.my_shezhi);
        Mlgywm = get(R.id.lgywm);
        Mlgrsz = get(R.id.lgrsz);
        Mljl = get(R.id.ljl);
        Mjiaoyi = get(R.id.jiaoyi);
        Mmy_kaiyan = get(R.id.my_kaiyan);
        Mmy_biyan = get(R.id.my_biyan);
        Mmy_jine = get(R.id.my_jine);
        Mmy_jinexing = get(R.id.my_jinexing);
        Ml1 = get(R.id.l1);
        Mlwdyq = get(R.id.lwdyq);
        Mmy_sjh = get(R.id.my_sjh);
        Mmy_toxiang = get(R.id.my_toxiang);
        Mmy_xinxi = get(R.id.my_xinxi);
        Mmy_swipe = get(R.id.my_swipe);
        mXingming = get(R.id.xingming);
        mSfyz = get(R.id.shenfenyanzheng);

    }


    private File uploadFile;

    /**
     * Kept final with a constant initializer so that it is a compile-time constant and can serve
     * as a switch case label in onActivityResult.
     */
    private final int requestAlbumCode = 1; //请求相册
    private int requestCameraCode = 2; //请求相机
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    private File file;
    private Uri imageUri;
    private File tempFile;
    private File myCaptureFile;
    private File mTmpFile;
    Intent intent;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e( "onActivityResult: ",requestCode+"" );
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) { //获取成功
            switch (requestCode) {
                case 1004://相机返回
                    // Camera capture returns here. The captured temp file is sent to cropping, and
                    // the crop result comes back later as code 1008.
                    FileHelper.getInstance().startPhotoZoom(this, FileHelper.getInstance().getTempFile()); //截取图片
                    break;
                case requestAlbumCode: //相册返回
                    // intent.getData() is the content URI of the picked image.
                    System.out.println("打印一下：" + intent.getData().toString());

                    ContentResolver contentResolver = mActivity.getContentResolver();
                    try {
                        InputStream picked = contentResolver.openInputStream(intent.getData());
                        // Decodes the full image into memory. The stream is closed right after
                        // decoding because only the Bitmap is needed from here on.
                        Bitmap decodeStream = BitmapFactory.decodeStream(picked);
                        picked.close();

                        // Writes a quality-50 JPEG copy to temp.jpg on external storage before the
                        // preview is set.
                        File file = getFile(decodeStream);
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        String mediaType="multipart/form-data";
                        RequestBody body=RequestBody.create(MediaType.parse(mediaType), file);
                        multipartBuilder.addFormDataPart("api_token",apiToken);
                        multipartBuilder.addFormDataPart("picture",file.getName(),body);
                        List<MultipartBody.Part> partList = multipartBuilder.build().parts();
                        // The preview is shown immediately from the decoded bitmap, before the
                        // server confirms the upload.
                        Mmy_toxiang.setImageBitmap(decodeStream);

                        // saveFile writes its own quality-80 JPEG named a.jpg and performs the
                        // actual upload as request type 5.
                        saveFile(decodeStream,"a.jpg");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1008: //裁剪返回
                    // The crop helper's output path is uploaded as is, with no re-encoding.
                    uploadFile = new File(FileHelper.getInstance().getCropPath());
                    final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    String mediaType="multipart/form-data";
                    RequestBody mFile=RequestBody.create(MediaType.parse(mediaType), uploadFile);
                    multipartBuilder.addFormDataPart("api_token",apiToken);
                    multipartBuilder.addFormDataPart("picture",uploadFile.getName(),mFile);
                    List<MultipartBody.Part> parts = multipartBuilder.build().parts();
                    // Type 5 routes the reply to the avatar branch of success. The parts carry the
                    // token field and the image under the name picture.
                    net(true,false).posts(5,parts);



                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. loadInBackground
     * runs the query synchronously on the calling thread. The method returns an empty string when
     * no row comes back or when the query throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String path = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor != null && cursor.moveToNext()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // moveToNext above has already landed on the first row, so moveToFirst keeps the
                // read on that same row.
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
    /*
     * 保存图片到SD卡并上传为头像
     */
    public void saveFile(Bitmap bm, String fileName) {
        try {

            // mkdir creates only the last directory, so it relies on the external storage root
            // already existing.
            String path = getSDPath() + "/revoeye/";
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            // The name is fixed, so each save overwrites the previous file. For example, two album
            // picks both end up as a.jpg, and the second replaces the first.
            myCaptureFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            // Quality 80 out of 100 for the uploaded copy, compared with 50 for the temp.jpg
            // written by getFile.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String mediaType="multipart/form-data";
            RequestBody file=RequestBody.create(MediaType.parse(mediaType), myCaptureFile);
            multipartBuilder.addFormDataPart("api_token",apiToken);
            multipartBuilder.addFormDataPart("picture",myCaptureFile.getName(),file);
            List<MultipartBody.Part> parts2 = multipartBuilder.build().parts();
            // Same multipart layout and request type as the crop upload, so both paths share one
            // reply handler in success.
            net(true,false).posts(5,parts2);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /*
     * 获取SD卡路径
     */
    public static String getSDPath() {
        File sdDir = null;
        // External storage counts only when its state is exactly MEDIA_MOUNTED; otherwise sdDir
        // stays null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir.toString();
    }


    @Override
    public void success(int requestType, String data) {
        super.success(requestType, data);
        if (requestType == 0) {
            Log.e("TAG", "s:0 " + data);
            Gson gson = new Gson();
            MyBean myBean = gson.fromJson(data, MyBean.class);
            // Storing the bean here is what lets the navigation handlers that are gated on data1
            // open their screens.
            data1 = myBean.getData();

            String mobile = data1.getMobile();
            // Masks the middle of an 11-digit number: 13812345678 gives 138 + **** + 5678. The
            // substrings need at least 11 characters, or substring throws.
            String astr = mobile.substring(0, 3);
            String bstr = mobile.substring(7, 11);
            phonenum = astr + "****" + bstr;
            Mmy_sjh.setText(phonenum);
            mXingming.setText(data1.getName());

            Log.e("头像",data1.getAvatar());
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(this).load(data1.getAvatar()).into( Mmy_toxiang);

            Double account_invest = data1.getAccount_invest();
            Double account_bonus = data1.getAccount_bonus();
            Double account_give = data1.getAccount_give();
            // Sum of the three balances. A zero total shows 00.00, and any other total uses
            // Double's string form; for example, 100.5 + 20.0 + 0.0 shows 120.5.
            Double total = account_invest + account_bonus + account_give;
            if (total==0) {
                Mmy_jine.setText("00.00");
            } else {
                Mmy_jine.setText(total + "");
            }

            // Stops the spinner whether the load came from initData or from a pull.
            Mmy_swipe.setRefreshing(false);
        }else if (requestType==5){
            Log.e("TAG","s:5 "+data);
            Gson gson = new Gson();
            SctxBean sctxBean = gson.fromJson(data, SctxBean.class);
            // The raw response code is toasted for every upload reply, but only 200 replaces the
            // avatar.
            int code = sctxBean.getCode();
            Toast.makeText(getContext(),code+"",Toast.LENGTH_SHORT).show();
            if (code==200){
               // On success, the server-side avatar URL replaces the local preview set in
               // onActivityResult.
               String avatar = sctxBean.getData().getQiniuAvatar();
                Glide.with(this).load(avatar).into(Mmy_toxiang);
                Toast.makeText(getContext(),avatar,Toast.LENGTH_SHORT).show();

            }

        }

    }

    @Override
    public void fail(int requestType, String data) {
        super.fail(requestType, data);
        // Failures log and stop the refresh spinner. data1 and the displayed values keep their
        // previous state.
        if (requestType == 0) {

            Log.e("TAG", "fail:0 " + data);
            Mmy_swipe.setRefreshing(false);
        }else if (requestType==5){
            Log.e("TAG", "fail: 5"+data );

        }
    }


    /**
     * Compresses the bitmap at quality 50 into memory, then copies it through a 100 KB buffer into
     * temp.jpg at the external storage root. FileOutputStream truncates, so each call replaces the
     * previous temp.jpg. Errors are printed and the File object is returned anyway.
     */
    public File getFile(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        InputStream isBm = new ByteArrayInputStream(bos.toByteArray());
        File pic = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        try {
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            byte[] buff = new byte[100 * 1024];
            int len = 0;
            while ((len = isBm.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pic;
    }
}
