// Stand-in for the Umeng social share SDK's share image: made from a drawable resource or an image
// url, which nothing here reads.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
