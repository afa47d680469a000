/*
 * Hosts the four main tabs as fragments in one frame and runs the in-app update. initData binds
 * the views, asks for storage permissions, adds all four fragments once, shows the tab picked by
 * the "xz" extra, and posts the installed versionName under request code 0. success() parses the
 * reply. When compareVersions finds the server's version newer, it builds an UpdateManager. That
 * manager shows a notice dialog, downloads the APK on a worker thread, checks the APK's signature
 * against the installed package and starts the installer. Tab clicks arrive through onViewClicked,
 * which swaps the visible fragment and the checked radio layout.
 */
package com.valnoza.dayitianxia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.valnoza.dayitianxia.util.MvpApkInstallProvider;
import com.valnoza.dayitianxia.R;
import com.valnoza.dayitianxia.bean.UpgradeBean;
import com.valnoza.dayitianxia.fragment.HomeFragment;
import com.valnoza.dayitianxia.fragment.MyFragment;
import com.valnoza.dayitianxia.fragment.ThinkTankFragment;
import com.valnoza.dayitianxia.fragment.VideoFragment;
import com.google.gson.Gson;
import com.kyle.radiogrouplib.NestedRadioGroup;
import com.kyle.radiogrouplib.NestedRadioLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public class HomepageActivity extends BaseAppCompatActivity {

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.rb_moviesone)
    NestedRadioLayout rbMoviesone;
    @BindView(R.id.one1)
    LinearLayout one1;
    @BindView(R.id.san1)
    LinearLayout san1;
    @BindView(R.id.rb_moviestwo)
    NestedRadioLayout rbMoviestwo;
    @BindView(R.id.rb_vodio)
    NestedRadioLayout rbVodio;
    @BindView(R.id.grouptwo)
    LinearLayout grouptwo;
    @BindView(R.id.rb_minethree)
    NestedRadioLayout rbMinethree;
    @BindView(R.id.groupthree)
    LinearLayout groupthree;
    @BindView(R.id.homebackground)
    RelativeLayout homebackground;
    @BindView(R.id.rg_group)
    NestedRadioGroup rgGroup;
    /**
     * Created once in initData and kept for the activity's lifetime. Tab switches show and hide
     * these same instances, so each fragment keeps its state instead of being rebuilt.
     */
    private HomeFragment homeFragment;
    private ThinkTankFragment thinkTankFragment;
    private MyFragment myFragment;
    private VideoFragment videoFragment;
    /**
     * Installed versionName, read once in initData. Both the upgrade request and the comparison in
     * success() use it.
     */
    private String verName;
    /**
     * Set from the upgrade reply in success() before an UpdateManager is built. UpdateManager
     * copies them into its own fields when it is constructed, so a later change here does not
     * reach an existing manager.
     */
    private String url, introduction;

    /**
     * Left empty: views are bound by ButterKnife.bind in initData.
     */
    @Override
    protected void initView() {

    }

    //读写权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

    /**
     * Request code shared by verifyStoragePermissions and checkPermission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * 动态获取内存存储权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Asks for the permissions in PERMISSIONS_STORAGE only when the checked permission is not
        // granted. The answer arrives asynchronously, so initData carries on before the user
        // replies.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        verifyStoragePermissions(this);
        // Must run before the radio layouts are used below; until then rbMoviesone and rbMoviestwo
        // are null.
        ButterKnife.bind(this);
        checkPermission(HomepageActivity.this);//动态获取权限
        homeFragment = new HomeFragment();
        thinkTankFragment = new ThinkTankFragment();
        myFragment = new MyFragment();
        videoFragment = new VideoFragment();
        verName = getVerName(this);
        // Token saved under the "ApiToken" key of the private "Token" preferences. The default
        // value is sent when nothing is stored.
        SharedPreferences preferences = getSharedPreferences("Token", Context.MODE_PRIVATE);
        String api_token = preferences.getString("ApiToken", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_token", api_token);
        hashMap.put("version", verName);
        // Request code 0 routes the reply to the requestCode == 0 branch of success().
        net(true, false).post(0, Api.appshengji, hashMap);
        Intent intent = getIntent();
        // Picks the starting tab: 2 opens thinkTankFragment, while 1 and every other value,
        // including a missing extra (default 0), open homeFragment.
        int xz = intent.getIntExtra("xz", 0);
        if (xz == 2) {
            // All four fragments go into the same frame in one transaction and only the chosen one
            // is shown. Later tab switches only toggle visibility.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, homeFragment)
                    .add(R.id.frame, thinkTankFragment)
                    .add(R.id.frame, videoFragment)
                    .add(R.id.frame, myFragment)
                    .show(thinkTankFragment)
                    .hide(homeFragment)
                    .hide(videoFragment)
                    .hide(myFragment)
                    .commit();
            // Marks the tab that matches the fragment just shown.
            rbMoviestwo.setChecked(true);
        } else if (xz == 1) {
            // Same outcome as the final else branch; only the order of the show and hide calls
            // differs.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, homeFragment)
                    .add(R.id.frame, thinkTankFragment)
                    .add(R.id.frame, videoFragment)
                    .add(R.id.frame, myFragment)
                    .hide(thinkTankFragment)
                    .show(homeFragment)
                    .hide(videoFragment)
                    .hide(myFragment)
                    .commit();
            rbMoviesone.setChecked(true);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, homeFragment)
                    .add(R.id.frame, thinkTankFragment)
                    .add(R.id.frame, videoFragment)
                    .add(R.id.frame, myFragment)
                    .show(homeFragment)
                    .hide(thinkTankFragment)
                    .hide(videoFragment)
                    .hide(myFragment)
                    .commit();
            rbMoviesone.setChecked(true);
        }
    }

    /**
     * Each case shows one fragment, hides the other three and leaves exactly one of the four radio
     * layouts checked, so the visible fragment and the checked tab stay in step. Any ID not listed
     * falls through the switch and changes nothing.
     */
    @OnClick({R.id.rb_minethree, R.id.rb_moviesone, R.id.rb_moviestwo, R.id.rb_vodio})
    @SuppressLint("NewApi")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_minethree:
                getSupportFragmentManager().beginTransaction().show(myFragment).hide(homeFragment).hide(videoFragment).hide(thinkTankFragment).commit();
                rbMoviesone.setChecked(false);
                rbMoviestwo.setChecked(false);
                rbVodio.setChecked(false);
                rbMinethree.setChecked(true);
                break;
            case R.id.rb_moviesone:
                getSupportFragmentManager().beginTransaction().show(homeFragment).hide(thinkTankFragment).hide(videoFragment).hide(myFragment).commit();
                rbMoviesone.setChecked(true);
                rbMoviestwo.setChecked(false);
                rbVodio.setChecked(false);
                rbMinethree.setChecked(false);
                break;
            case R.id.rb_moviestwo:
                getSupportFragmentManager().beginTransaction().show(thinkTankFragment).hide(homeFragment).hide(videoFragment).hide(myFragment).commit();
                rbMoviesone.setChecked(false);
                rbMoviestwo.setChecked(true);
                rbVodio.setChecked(false);
                rbMinethree.setChecked(false);
                break;
            case R.id.rb_vodio:
                getSupportFragmentManager().beginTransaction().show(videoFragment).hide(homeFragment).hide(myFragment).hide(thinkTankFragment).commit();
                rbMoviesone.setChecked(false);
                rbMoviestwo.setChecked(false);
                rbMinethree.setChecked(false);
                rbVodio.setChecked(true);
                break;
        }
    }

    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        // Only the upgrade request uses code 0 here; its JSON is parsed into UpgradeBean with
        // Gson.
        if (requestCode == 0) {
            Gson gson = new Gson();
            UpgradeBean upgradeBean = gson.fromJson(result, UpgradeBean.class);
            UpgradeBean.DataBean data = upgradeBean.getData();
            data.getTitle();
            // These fields must be set before UpdateManager is constructed, because its field
            // initializers copy url and introduction at that moment.
            introduction = data.getIntroduction();
            url = data.getUrl();
            data.getIs_force();
            String version = data.getVersion();
            Log.i("aaa", data.getUrl());
            // An update is offered only when the server's version is newer than the installed
            // versionName, compared part by part: "1.2.1" and "1.10" are both newer than "1.2".
            if (compareVersions(verName, version) < 0) {
                // Its Handler attaches to the Looper of the thread that runs this constructor, and
                // download progress is posted back to that thread.
                UpdateManager manager = new UpdateManager(HomepageActivity.this);
                manager.showNoticeDialog(version, verName);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homepe;
    }

    //apk安装类
    public class UpdateManager {
        /**
         * Carries one update from notice to install: showNoticeDialog leads to showDownloadDialog,
         * which starts downloadAPK. The worker thread reports only through mHandler, which updates
         * the progress views, installs, or shows a toast. The class is non-static so it can read
         * the activity's url and introduction and call getPackageName.
         */
        private Context mContext;

        /**
         * Message codes the download thread sends to mHandler.
         */
        private static final int DOWNLOADING = 1;
        private static final int DOWNLOADED = 2;
        private static final int DOWNLOAD_FAILED = 3;

        /**
         * Copied from the activity's fields when the manager is constructed.
         */
        private String apkUrl = url;
        private String updateDescription = introduction;
        /**
         * File written by downloadAPK and later opened by installAPK; both build their File from
         * this same path.
         */
        private final String saveFileName = Environment.getExternalStorageDirectory() + "/大医天下.apk";
        /**
         * Directory that downloadAPK creates if it is missing before writing the file.
         */
        private static final String savePath = "/sdcard/updateAPK/";

        private ProgressBar mProgress;
        private TextView tv_progress;
        /**
         * Written by the download thread and read by mHandler on each DOWNLOADING message. The
         * handler shows whatever value is current when it runs, so some steps may be skipped on
         * screen.
         */
        private int progress;

        /**
         * While false, both dialogs get a dismiss button: "later" on the notice and "cancel" on
         * the progress dialog.
         */
        private boolean forceUpdate = false;
        /**
         * Set by the progress dialog's cancel button and checked by the download loop after each
         * chunk is written.
         */
        private boolean cancelFlag = false;

        /**
         * alertDialog1 is the update notice; alertDialog2 is the progress dialog, which mHandler
         * dismisses once the download has been verified.
         */
        private AlertDialog alertDialog1;
        private AlertDialog alertDialog2;

        public UpdateManager(Context context) {
            this.mContext = context;
        }

        public void showNoticeDialog(String version, String verName) {

            // verName is the installed versionName; equal or lower server versions return silently.
            if (compareVersions(version, verName) <= 0) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("发现新版本 ：" + version);
            // The message is the server's introduction followed directly by the installed
            // versionName.
            builder.setMessage(updateDescription + getAppVersionName(mContext));
            builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showDownloadDialog();
                }
            });
            //非强制更新才有稍后更新选项
            if (!forceUpdate) {
                builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            alertDialog1 = builder.create();
            // Not cancelable, so the back key or an outside tap does not close it; the user must
            // press a button.
            alertDialog1.setCancelable(false);
            alertDialog1.show();
        }

        public void showDownloadDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("正在更新");
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            // mProgress and tv_progress come from this layout and must be set before downloadAPK
            // starts, because mHandler writes to them on the first DOWNLOADING message.
            View view = inflater.inflate(R.layout.update_progress, null);
            mProgress = view.findViewById(R.id.update_progress);
            tv_progress = view.findViewById(R.id.tv_progress);
            builder.setView(view);
            //非强制更新才有取消选项
            if (!forceUpdate) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes at once, but the worker only stops when it next checks
                        // cancelFlag. A cancelled download sends no message, so neither an install
                        // nor a toast follows.
                        cancelFlag = true;
                    }
                });
            }
            alertDialog2 = builder.create();
            alertDialog2.setCancelable(false);
            alertDialog2.show();
            // Called after the dialog is shown, so the progress views exist before any progress
            // message arrives.
            downloadAPK();
        }

        public void downloadAPK() {
            // Network and file work run on a new thread, and every outcome is reported through
            // mHandler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(apkUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // -1 when the server sends no Content-Length.
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // createNewFile keeps an existing file, and the FileOutputStream then
                        // truncates it, so an earlier download is overwritten.
                        File apkFile = new File(saveFileName);
                        apkFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        boolean completed = false;
                        byte buf[] = new byte[1024];
                        do {
                            // Reads up to 1024 bytes; -1 marks the end of the stream, and the
                            // check below leaves the loop before that value is written.
                            int numread = is.read(buf);
                            count += numread;
                            // The float cast avoids integer division, which would stay 0 until the
                            // end. Example: 512000 of 1024000 bytes gives 50. With no Content-Length
                            // the length is -1 and the progress stays 0.
                            progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOADING);
                            if (numread <= 0) {//下载完成通知安装
                                completed = true;
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelFlag);
                        // A cancel exits the loop with completed still false; the streams are
                        // closed on both paths.
                        fos.close();
                        is.close();
                        if (completed) {
                            // Only a finished download is checked. It is installed only when its
                            // package name and signatures match the running app; otherwise the
                            // file is deleted and failure is reported.
                            if (hasSameSignature(apkFile)) {
                                mHandler.sendEmptyMessage(DOWNLOADED);
                            } else {
                                apkFile.delete();
                                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, from connecting through writing, ends in DOWNLOAD_FAILED.
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        /**
         * Reads the signing certificates of the downloaded archive and of the installed package
         * and compares them with Arrays.equals, which needs the same count, the same order and
         * each Signature equal. An unparsable archive, no signatures, or a different package name
         * returns false before the installed package is queried.
         */
        private boolean hasSameSignature(File apkFile) {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                return Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        // 安装apk
        private void installAPK() {
            // Rebuilt from saveFileName, the same path downloadAPK wrote to.
            File apkfile = new File(saveFileName);
            Intent i = new Intent();
            // NEW_TASK lets the installer start from any Context, not only an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider适配安装代码
                Uri apkUri = MvpApkInstallProvider.getUriForFile(mContext, getPackageName() + ".apk.InstallProvider", apkfile);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Gives the installer read access to this content URI for this intent only.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            mContext.startActivity(i);
        }

        /**
         * Runs on the Looper of the thread that built the UpdateManager, so the progress bar, the
         * text and the dialogs are touched there rather than on the download thread.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DOWNLOADING:
                        // 设置进度条位置
                        mProgress.setProgress(progress);
                        // Progress 50 is shown as "50%".
                        tv_progress.setText(progress + "%");
                        break;
                    case DOWNLOADED:
                        if (alertDialog2 != null) {
                            alertDialog2.dismiss();
                        }
                        // The progress dialog is closed first, then the installer intent is
                        // started.
                        installAPK();
                        break;
                    case DOWNLOAD_FAILED:
                        Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails, otherwise the manifest's versionCode.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo pi;
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionCode;
    }

    /**
     * versionName from the manifest; success() compares it with the server's version.
     */
    public static String getVerName(Context context) {
        // Returned unchanged if the package lookup throws.
        String verName = "";
        try {
            verName = context.
                    getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return verName;
    }

    //获取版本号
    public static long getAppVersionCode(Context context) {
        // Same lookup as getVersionCode, but through the application context, with the int
        // versionCode widened to long; 0 on failure.
        long versionCode = 0;
        try {
            // 获取软件版本号，
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("aaa", e.getMessage());
        }
        return versionCode;
    }

    //获取版本名
    public static String getAppVersionName(Context context) {
        // Used in the notice dialog's message; keeps its initial value when the lookup fails.
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("aaa", e.getMessage());
        }
        return versionName;
    }

    /**
     * Compares two dotted version names part by part as numbers, a missing part counting as 0:
     * negative when a is older than b, 0 when equal, positive when newer.
     */
    public static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regular expression, where "." alone matches any
        // character.
        String[] x = a.split("\\."), y = b.split("\\.");
        // Loops to the longer array's length, and the shorter side counts 0 for each missing part.
        // "1.2" vs "1.2.0" compares 1=1, 2=2, 0=0 and returns 0. "1.2" vs "1.10" stops at 2 vs 10
        // and returns a negative value.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Parts are compared as numbers, so "01" equals "1". A part with letters, or an empty
            // part as in "1..2", makes Long.parseLong throw NumberFormatException to the caller.
            int d = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    //下载新的apk文件
    public static class ApkLoadTask implements Serializable {
        /**
         * Serializable holder for one APK download: display name, save name, URL, total length,
         * progress text and percent, a monitoring switch and a public filePath. It only stores
         * values and downloads nothing itself.
         */
        private String showName;

        public String getShowName() {
            return showName;
        }

        void setShowName(String showName) {
            this.showName = showName;
        }

        private String fileName;  //apk本地保存名称

        void setApkSaveFileName(String fileName) {
            this.fileName = fileName;
        }

        private String apkUrl;

        String getApkUrl() {
            return apkUrl;
        }

        void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        private long totalLength; //apk总长度
        private String msg; //进度信息
        private int progress; //进度百分比
        private boolean isNeedMonitorStatus = true;

        public String getMsg() {
            return msg;
        }

        public int getProgress() {
            return progress;
        }

        boolean isNeedMonitorStatus() {
            return isNeedMonitorStatus;
        }

        void setNeedMonitorStatus(boolean needMonitorStatus) {
            isNeedMonitorStatus = needMonitorStatus;
        }

        public String filePath;
    }

    /**
     * 动态检查权限
     */
    private void checkPermission(final Activity activity) {
        // Asks for read and write storage access together when write access is not yet granted.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, // 存储权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Any exception from the check or the request is printed and swallowed, so initData
        // continues.
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
