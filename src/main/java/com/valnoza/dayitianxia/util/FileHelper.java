/*
 * A process-wide singleton whose dir field is recomputed from the fragment's activity at the start
 * of toCamera and startPhotoZoom. getTempFile and getCropPath build names under that dir, so
 * before either call dir is null and they yield the bare relative names temp.jpg and crop.jpg.
 */
package com.valnoza.dayitianxia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Takes a photo into a temp file (result 1004) and crops it into a second file (result 1008).
 * Both files sit in the app's external files dir, or its cache dir when there is none.
 */
public class FileHelper {

    private static final FileHelper INSTANCE = new FileHelper();
    private File dir;

    public static FileHelper getInstance() {
        return INSTANCE;
    }

    private FileHelper() {
    }

    public File getTempFile() {
        return new File(dir, "temp.jpg");
    }

    public String getCropPath() {
        return new File(dir, "crop.jpg").getPath();
    }

    public void toCamera(Fragment fragment) {
        Context context = setDir(fragment);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        output(context, intent, getTempFile());
        fragment.startActivityForResult(intent, 1004);
    }

    /**
     * The source file goes through the same uri conversion as the output, so on Android N and
     * later both are content URIs from one provider.
     */
    public void startPhotoZoom(Fragment fragment, File file) {
        Context context = setDir(fragment);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri(context, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        output(context, intent, new File(getCropPath()));
        fragment.startActivityForResult(intent, 1008);
    }

    private Context setDir(Fragment fragment) {
        Context context = fragment.getActivity();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the cache-dir
        // fallback.
        dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return context;
    }

    private void output(Context context, Intent intent, File file) {
        Uri uri = uri(context, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera or crop app read and write the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Uri uri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .apk.InstallProvider and must match the
            // provider declared for the app, or the lookup fails.
            return MvpApkInstallProvider.getUriForFile(context, context.getPackageName() + ".apk.InstallProvider", file);
        }
        return Uri.fromFile(file);
    }
}
