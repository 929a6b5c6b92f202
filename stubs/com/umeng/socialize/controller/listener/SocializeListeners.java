// Stand-in for the Umeng social share SDK's listeners: a share reports its start and its result.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** eCode is StatusCode.ST_CODE_SUCCESSED when the share went out. */
        void onComplete(SHARE_MEDIA platform, int eCode);
    }
}
