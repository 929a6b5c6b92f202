package com.meldavan.qiguanbang.common;

import android.os.Environment;

import java.io.File;

/**
 * Local folders of the app on external storage. Every path ends with "/", and the folders are
 * made when this class loads, so a camera app can write into them at once.
 */
public class Constants {

	public static final String APP_DIR_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/com.meldavan.qiguanbang/";

	/** 保存到相册的图片 **/
	public static final String IMG_DIR_PATH = APP_DIR_PATH + "img/";

	/** 发帖时拍的照片 **/
	public static final String CAMERA_PHOTO_PATH = APP_DIR_PATH + "camera/";

	/** 头像 **/
	public static final String AVATAR_IMAGE_LOCAL_PATH = APP_DIR_PATH + "avatar/";

	static {
		new File(IMG_DIR_PATH).mkdirs();
		new File(CAMERA_PHOTO_PATH).mkdirs();
		new File(AVATAR_IMAGE_LOCAL_PATH).mkdirs();
	}
}
