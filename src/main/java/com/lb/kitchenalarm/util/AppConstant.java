package com.lb.kitchenalarm.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds app-wide constants and shared static state. The storage paths are built once, when the
 * class loads, from the external storage root. The ad flag and the two lists are mutable statics
 * that any class can read and change, with no locking.
 */
public class AppConstant {
    public static final String PUSHMSG="pushmsg";
    public static final String Service_DOMAIN="https://api.service.example/";

    // 数据存储根目录
    private static final String SDCARD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator + "expresscarpooling";
    /**
     * These sub-folders share one root, so cached, image and update files sit together.
     */
    public static final String NET_DATA_PATH = SDCARD_PATH + File.separator
            + "net_cache";
    //图片保存目录
    public static final String IMAGESAVE = SDCARD_PATH + File.separator + "image";

    public static final String IMAGESAVE2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/service";

    //更新文件保存路径
    public static final String UPDATE_FILE_PATH = SDCARD_PATH + File.separator + "update" + File.separator + "apk";

    public static boolean isAdShow = true;//是否显示广告
    public static List<String> dates = new ArrayList<>();//月经日期
    public static List<String> datesOfOvulation = new ArrayList<>();//排卵期
}
