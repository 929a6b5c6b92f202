package com.meldavan.qiguanbang.listener;

import com.meldavan.qiguanbang.util.LogHelper;

/**
 * Throttles clicks with one static lastClickTime shared by both checks and a 700 ms gap.
 * isClickEnable returns true when more than 700 ms have passed since the last check, and
 * isFastClick returns the opposite. Both store the current time on every call, even a rejected
 * one, so taps at 0, 500 and 1000 ms leave only the first enabled. lastClickTime starts at 0, so
 * the first call is always allowed. sleepThread blocks the calling thread for 1200 ms.
 */
public class InterceptFastClickHelper {
    private static long lastClickTime;
    private final static int MIN_SPACE_TIME = 700;

    /**
     * 测试判断是否在某个时间段内
     */
    public static boolean isClickEnable() {
        long time = System.currentTimeMillis();

        LogHelper.d("currentTime:" + String.valueOf(time));
        LogHelper.d("lastClickTime:" + String.valueOf(lastClickTime));
        boolean result;
        if (time - lastClickTime > MIN_SPACE_TIME) {
            result = true;
        } else {
            result = false;
        }
        lastClickTime = time;
        return result;
    }


    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > MIN_SPACE_TIME) {
            flag = false;
        } else {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static void sleepThread() {
        try {
            Thread.sleep(1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
