/*
 * Writes a bitmap to a JPEG file, tells the media scanner about it, and shows a toast with the
 * outcome.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageWriterHelper {

    /**
     * 把图片存为 dir/fileName.jpg，通知相册扫描，成功后提示 succeedMsg
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String dir, String fileName, String succeedMsg) {
        File folder = new File(dir);
        folder.mkdirs();
        // The ".jpg" suffix is added here, so fileName should be passed without one: "photo"
        // becomes photo.jpg.
        File file = new File(folder, fileName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            // Returning on failure skips both the scan broadcast and the success toast, so only
            // the failure message appears.
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, succeedMsg, Toast.LENGTH_SHORT).show();
    }
}
