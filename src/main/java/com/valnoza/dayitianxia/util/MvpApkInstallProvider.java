package com.valnoza.dayitianxia.util;

import android.support.v4.content.FileProvider;

/**
 * 安装app
 */
public class MvpApkInstallProvider extends FileProvider {
}
