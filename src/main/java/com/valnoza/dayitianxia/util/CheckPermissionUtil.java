/*
 * Runtime permission checks for Android 6.0 and later, reached through a lazily created shared
 * instance. Below API 23, where permissions are granted at install, each check method returns true
 * at once. On newer systems it asks the activity whether the permissions are granted and, if any
 * are not, starts a system request with request code 102. The return value reports only the state
 * before that request, so callers learn the user's answer later through the activity's permission
 * result callback.
 */
package com.valnoza.dayitianxia.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

public class CheckPermissionUtil {

    private static CheckPermissionUtil instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock keeps two threads from each building one.
     */
    public static CheckPermissionUtil getInstance() {
        if (instance == null) {
            synchronized (CheckPermissionUtil.class) {
                if (instance == null) {
                    instance = new CheckPermissionUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 兼容android 6.0 申请拨打电话的动态权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPhonePermission(AppCompatActivity activity) {
        boolean hasPermission = true;
        // The SDK_INT guard keeps the API 23 calls off older systems at runtime; @TargetApi only
        // silences the lint warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = activity.checkSelfPermission(Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                // Every method uses request code 102, so the result callback cannot tell from the
                // code alone which check made the request.
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 102);
            }
        }
        return hasPermission;
    }


    /**
     * 兼容android 6.0申请安装app的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkInstallApkPermission(AppCompatActivity activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions are checked, and either one missing turns the result false.
            // Both are then requested together: for example, read granted but write denied still
            // asks for read and write.
            boolean result = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!result) {
                hasPermission = false;
            }

            result = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!result) {
                hasPermission = false;
            }

            if (!hasPermission) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
        }
        return hasPermission;
    }

    /**
     * 兼容android 6.0 申请初始化应用所需的存储权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkInitAppPermission(AppCompatActivity activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These are the same two storage checks and the same request as in
            // checkInstallApkPermission, so the two methods behave alike.
            boolean result = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!result) {
                hasPermission = false;
            }

            result = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!result) {
                hasPermission = false;
            }
            if (!hasPermission) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            }
        }
        return hasPermission;
    }


    /**
     * 兼容android 6.0 申请Camera权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkCameraPermission(AppCompatActivity activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = activity.checkSelfPermission(Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            }
        }
        return hasPermission;
    }

    /**
     * 兼容android 6.0 申请读取相册（存储）权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkAlbumPermission(AppCompatActivity activity) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only read storage is checked and requested here, unlike the two storage methods
            // above that also cover write.
            hasPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
            }
        }
        return hasPermission;
    }
}
