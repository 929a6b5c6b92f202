// Stand-in for the Umeng social share SDK's status codes handed to a share listener.
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
}
