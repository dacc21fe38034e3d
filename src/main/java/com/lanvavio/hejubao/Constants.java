/*
 * Static holder for runtime globals: the APK download directory name, and a flag for whether the
 * home screen is loading, set and read through unsynchronized static accessors.
 */
package com.lanvavio.hejubao;

/**
 * 运行时，全局变量统一放在这里
 */
public class Constants {

    /***apk所存放的文件路径**/
    public static final String APK_DOWNLOAD_DIR = "com.lanvavio.hezhanggui" ;

    private static boolean mIsLoaderHome = false;

    public static boolean getIsLoadingHome() {
        return mIsLoaderHome;
    }

    public static void setLoadingHome(boolean isLoaderHome) {
        mIsLoaderHome = isLoaderHome;
    }
}
