/*
 * Checks a phone number, a real name or a nickname against whole-string patterns. Null input is
 * always rejected.
 */
package com.meldavan.qiguanbang.util;

public class VerifyHelper {

    /**
     * 11 位大陆手机号
     */
    public static boolean judgePhoneNumber(String phone) {
        // matches needs the whole string to fit, so exactly 11 digits starting 13 to 19 pass, and
        // any extra character fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 真实姓名：2 至 5 个汉字
     */
    public static boolean judgeRealName(String realName) {
        return realName != null && realName.matches("[\\u4e00-\\u9fa5]{2,5}");
    }

    /**
     * 昵称：2 至 16 个汉字、字母、数字或下划线
     */
    public static boolean isNicknameValid(String nickname) {
        // \w adds ASCII letters, digits and underscore to the CJK range.
        return nickname != null && nickname.matches("[\\u4e00-\\u9fa5\\w]{2,16}");
    }
}
