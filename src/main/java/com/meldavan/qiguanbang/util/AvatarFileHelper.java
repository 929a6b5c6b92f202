/*
 * Writes a bitmap as a JPEG at quality 100 into the given directory, creating any missing folders
 * first.
 */
package com.meldavan.qiguanbang.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarFileHelper {

    /**
     * 把头像存为 dir/fileName（JPEG）
     */
    public static void saveFile(Context context, String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
