/*
 * Shows the official-account screen and, on a long press of the code image, saves the bundled
 * image to the gallery.
 */
package com.meldavan.qiguanbang.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.common.Constants;
import com.meldavan.qiguanbang.common.MerchantActivity;
import com.meldavan.qiguanbang.util.ImageWriterHelper;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;

@EActivity(R.layout.activity_attention_wechat)
public class AttentionWeChatActivity extends MerchantActivity {
    public static final String SAVE_TAG = "已保存二维码图片";

    @Override
    protected void initData() {
        super.initData();

        titleTv.setText(R.string.attention_wechat_activity_title);
    }

    @LongClick({R.id.wechat_2d_code_iv})
    protected void saveCodeToAlbum() {
        // Decoded from the drawable resource on every long press rather than read back from the
        // image view.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wechat_2d_code_img);

        // Passes the target folder from Constants, a file name and SAVE_TAG to the helper.
        ImageWriterHelper.saveImageToGallery(AttentionWeChatActivity.this, bitmap, Constants.IMG_DIR_PATH, "wechat_2d_code_img", SAVE_TAG);
    }
}
