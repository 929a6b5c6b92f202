/*
 * Sets up process-wide services when the app starts: the service factory, the image loader, the
 * channel database and device parameters, then push-notification click handling and update-check
 * settings. Channel setup reads login state and user id from the generated preferences object, so
 * that object is built first in onCreate. Channel lists are seeded locally and published into a
 * static key–value map for other screens. Server requests then refresh them asynchronously, and
 * those callbacks write only to the database. Two static maps hold shared state: activities to be
 * finished together, and objects passed between activities, fragments and services.
 */
package com.meldavan.qiguanbang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.selvovex.android.SelvovexApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.action.news.ChannelActionImpl;
import com.meldavan.qiguanbang.activity.MainActivity_;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.dataBase.ChannelDao;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.dataBase.DatabaseHelper;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.service.ServiceFactory;
import com.meldavan.qiguanbang.service.news.channel.ChannelJsonResponseHandler;
import com.meldavan.qiguanbang.util.DeviceParamsHelper;
import com.meldavan.qiguanbang.util.LogHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EApplication;
import org.apache.log4j.Logger;

@EApplication
public class MerchantApplication extends SelvovexApplication {

	/**
	 * Keyed by activity name; registering a second activity under the same name replaces the
	 * first, which destoryActivity will then no longer finish.
	 */
	private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
	private ChannelFavoriteDao channelFavoriteDao;
	private ChannelDao channelDao;
	/**
	 * Static store read through getData; initChannel fills it with the two channel lists at
	 * startup.
	 */
	private static Map<String, Object> dataMap = new HashMap<>();

	/**
	 * Null until onCreate assigns it, so nothing may read it from attachBaseContext.
	 */
	protected Config_ config;

	private ChannelActionImpl channelAction;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built before the init calls below because initChannel and the channel queries read login
		// state and user id from it.
		config = new Config_(this);
		Logger log = Logger.getLogger(MerchantApplication.class);
		initService();
		initImageLoader();
		initDatabase();

		DeviceParamsHelper.init(this);

		initUmengPush();
		// umeng update
		UmengUpdateAgent.setUpdateCheckConfig(false);
		log.info("MerchantApplication onCreate ok!");
	}

    protected void initUmengPush(){
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // started from the application context, so a new task is required
                Intent intent = new Intent(context, MainActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Copies the "u" value from the push message's extra data into the intent under
                // the same key, for MainActivity_ to read.
                intent.putExtra("u", msg.extra.get("u"));
                startActivity(intent);
            }
        };

        PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

	/**
	 * 初始化服务
	 *
	 */
	private void initService() {
		ServiceFactory.init(this);
	}

	private void initImageLoader() {
		// Default display options: placeholder drawables while loading and on failure, memory and
		// disk caching, and RGB_565 bitmaps at 2 bytes per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_picture_loading) // resource or drawable
				.showImageOnFail(R.drawable.ic_picture_loadfailed) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		File cacheDir = StorageUtils.getCacheDirectory(this, true);
		// 2 * 1024 * 1024 = 2,097,152 bytes, a 2 MB bound for the in-memory LRU cache of decoded
		// bitmaps.
		int cacheSize = 2 * 1024 * 1024;
		// The disk cache sits in the app cache directory with hashed file names, 50 MB and
		// 100-file limits. LIFO order loads the most recently requested images first. The later
		// defaultDisplayImageOptions call, with the options built above, is the one in effect.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(400, 400) // width, height
				.diskCacheExtraOptions(400, 400, null)
				// Can slow ImageLoader, use it carefully (Better don't use it)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(cacheSize))
				.memoryCacheSize(cacheSize)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.defaultDisplayImageOptions(options)
				.build();
		// Must run before any ImageLoader display call elsewhere in the app.
		ImageLoader.getInstance().init(config);
	}

	private void initDatabase() {
		DatabaseHelper helper = DatabaseHelper.getHelper(this);
		helper.getWritableDatabase();
		// The action object must exist before the three query methods below, which all call
		// through it.
		channelAction = new ChannelActionImpl(this);
		initChannel();
		// These requests complete asynchronously after onCreate returns; their results reach the
		// database but not the lists initChannel already put into dataMap.
		queryAllChannel();
		queryUserSubscribeChannel();
		queryUserOtherChannel();
	}

	private void initChannel() {
		channelFavoriteDao = new ChannelFavoriteDao(this);
		channelDao = new ChannelDao(this);
		// First-run seeding copies the default subscribed and other lists from the channel table
		// into the favorites table under user id "0". Saving the flag afterward makes later
		// launches skip this block.
		if (!config.isChannelInitialized().get()) {
			List<Channel> daoDefaultSubscribeList = channelDao.querySubscribeChannel();
			List<Channel> daoDefauleOtherList = channelDao.queryOtherChannel();
			channelFavoriteDao.updateSubscribeList("0",daoDefaultSubscribeList);
			channelFavoriteDao.updateOtherList("0", daoDefauleOtherList);
			config.edit().isChannelInitialized().put(true).apply();
		}
		// Loads the lists for the current user id and publishes them under the two keys read
		// through getData.
		List<Channel> subscribeChannels = channelFavoriteDao.getSubscribeList(config.userId().get());
		List<Channel> otherChannels = channelFavoriteDao.getOtherList(config.userId().get());
		addData("APP_DATA_KEY_SUBSCRIBE_CHANNEL_LIST", subscribeChannels);
		addData("APP_DATA_KEY_OTHER_CHANNEL_LIST", otherChannels);
	}

	/**
	 * 将所有频道数据存入本地数据库
	 *
	 */
	private void queryAllChannel() {
		// On success the parsed list is passed to channelDao.updateChannelList; on failure only a
		// debug log is written.
		channelAction.queryAllChannel(new SimpleCallBackListener<ChannelJsonResponseHandler>() {
			@Override
			public void onSuccess(ChannelJsonResponseHandler response) {
				List<Channel> channels = response.getParsedItems();
				channelDao.updateChannelList(channels);
			}

			@Override
			public void onFailure(int statusCode, String exception) {
				LogHelper.d("获取频道数据失败");
			}
		});

	}

	/**
	 * 获取用户关注频道数据
	 *
	 */
	private void queryUserSubscribeChannel() {
		// Runs only for a logged-in user; otherwise no request is made.
		if (config.isLogin().get()) {
			channelAction.queryUserSubscribeChannel(new SimpleCallBackListener<ChannelJsonResponseHandler>() {
				@Override
				public void onSuccess(ChannelJsonResponseHandler response) {
					List<Channel> channels = response.getParsedItems();
					// The user id is read when the response arrives, not when the request was
					// sent.
					channelFavoriteDao.updateSubscribeList(config.userId().get(), channels);
				}

				@Override
				public void onFailure(int statusCode, String exception) {
					LogHelper.d("获取用户关注频道数据失败");
				}
			});
		}
	}

	/**
	 * 获取用户推荐频道数据
	 *
	 */
	private void queryUserOtherChannel() {
		if (config.isLogin().get()) {
			channelAction.queryUserOtherChannel(new SimpleCallBackListener<ChannelJsonResponseHandler>() {
				@Override
				public void onSuccess(ChannelJsonResponseHandler response) {
					List<Channel> channels = response.getParsedItems();
					channelFavoriteDao.updateOtherList(config.userId().get(), channels);
				}

				@Override
				public void onFailure(int statusCode, String exception) {
					LogHelper.d("获取用户推荐频道数据失败");
				}
			});
		}
	}

	@Override
	protected String getLogFilePath() {
		// If isExternalStorageEmulated() is true the log goes to the app's external "logs"
		// directory, otherwise to the internal files directory; the file is app.log either way.
		return isExternalStorageEmulated() ? getExternalFilesDir("logs").getAbsolutePath() + "/app.log" : getFilesDir().getAbsolutePath() + "/app.log";
	}

	//如果方法数超过65535，加上该配置才能正常启动APP
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
		// before any init code above needs them.
		MultiDex.install(this);
	}

	@Override
	protected boolean isShowSelvovexLog() {
		// Follows the build's DEBUG flag, so Selvovex logging is off in release builds.
		return BuildConfig.DEBUG;
	}

	/**
	 * 装载需要销毁的Activity
	 *
	 * @param activity
	 * @param activityName
	 */
	public static void addDestoryActivity(Activity activity, String activityName) {
		// The activity stays referenced here until destoryActivity clears the map.
		destoryMap.put(activityName, activity);
	}

	/**
	 * 销毁Activity
	 */
	public static void destoryActivity() {
		// Entries are removed once finished, so the map holds no finished activity.
		Set<String> keys = destoryMap.keySet();
		for (String key : keys) {
			// Activities are finished in HashMap iteration order, which is undefined.
			destoryMap.get(key).finish();
		}
		destoryMap.clear();
	}

	/**
	 * 添加跨activity、Fragment和service传递的对象
	 * @param key
	 * @param value
     */
	public static void addData(String key,Object value){
		// A later put under the same key replaces the earlier value; values last for the life of
		// the process.
		dataMap.put(key,value);
	}

	/**
	 * 获取添加的对象
	 * @param key
	 * @return
     */
	public static Object getData(String key){
		// Returns null for a key never added; callers cast to the stored type.
		return dataMap.get(key);
	}
}
