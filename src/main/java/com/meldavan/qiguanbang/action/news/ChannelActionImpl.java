/*
 * Loads and changes news channel subscriptions for the current user, and builds local and JSON
 * forms of the channel order. Each instance method starts an AsyncTask that calls
 * ChannelServiceImpl off the main thread and delivers the handler on the main thread. The three
 * query methods use SimpleCallBackListener and postExecute, while subscribe, cancel, sort and
 * isSubscribe use LoginCallBackListener and postExecuteWithQtoken. Where a user id is needed, it
 * is read from the inherited config inside doInBackground. Two static helpers need no instance:
 * one seeds the local favorite table from ChannelDao, the other serialises two channel lists into
 * order JSON.
 */
package com.meldavan.qiguanbang.action.news;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.common.Config_;
import com.meldavan.qiguanbang.dataBase.ChannelDao;
import com.meldavan.qiguanbang.dataBase.ChannelFavoriteDao;
import com.meldavan.qiguanbang.entity.news.Channel;
import com.meldavan.qiguanbang.entity.news.ChannelFavorite;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.channel.ChannelJsonResponseHandler;
import com.meldavan.qiguanbang.service.news.channel.ChannelServiceImpl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelActionImpl extends BaseAction {

    /**
     * Shared by all tasks this instance starts; the user id is passed to it on each call that
     * needs one.
     */
    private ChannelServiceImpl channelService;

    public ChannelActionImpl(Context context) {
        super(context);
        channelService = new ChannelServiceImpl(context);
    }

    /**
     * Fetches every channel without a user id, and the result goes through postExecute, not the
     * Qtoken variant.
     */
    public void queryAllChannel(final SimpleCallBackListener<ChannelJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ChannelJsonResponseHandler>() {
            @Override
            protected ChannelJsonResponseHandler doInBackground(Void... params) {
                return channelService.queryAllChannel();
            }

            @Override
            protected void onPostExecute(ChannelJsonResponseHandler channelJsonResponseHandler) {
                super.onPostExecute(channelJsonResponseHandler);
                postExecute(listener, channelJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Queries the user's channels with the SUBSCRIBE_ON flag; queryUserOtherChannel is identical
     * except that it passes SUBSCRIBE_OFF.
     */
    public void queryUserSubscribeChannel(final SimpleCallBackListener<ChannelJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ChannelJsonResponseHandler>() {
            @Override
            protected ChannelJsonResponseHandler doInBackground(Void... params) {
                // userId is read on the background thread when the task runs, not when the method
                // is called.
                return channelService.queryUserChannel(config.userId().get(), Channel.SUBSCRIBE_ON);
            }

            @Override
            protected void onPostExecute(ChannelJsonResponseHandler channelJsonResponseHandler) {
                super.onPostExecute(channelJsonResponseHandler);
                postExecute(listener, channelJsonResponseHandler);
            }
        }.execute();
    }

    public void queryUserOtherChannel(final SimpleCallBackListener<ChannelJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, ChannelJsonResponseHandler>() {
            @Override
            protected ChannelJsonResponseHandler doInBackground(Void... params) {
                return channelService.queryUserChannel(config.userId().get(), Channel.SUBSCRIBE_OFF);
            }

            @Override
            protected void onPostExecute(ChannelJsonResponseHandler channelJsonResponseHandler) {
                super.onPostExecute(channelJsonResponseHandler);
                postExecute(listener, channelJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Sends the current user id together with channelId; cancelSubscribeChannel mirrors this with
     * the cancel call.
     */
    public void subscribeChannel(final int channelId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return channelService.subscribeChannel(config.userId().get(), channelId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecuteWithQtoken(listener, simpleJsonResponseHandler);
            }
        }.execute();
    }

    public void cancelSubscribeChannel(final int channelId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return channelService.cancelSubscribeChannel(config.userId().get(), channelId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecuteWithQtoken(listener, simpleJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * The json string is sent exactly as given; getSortChannelJson below builds a string with
     * results, id and type keys.
     */
    public void sortChannel(final String json, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return channelService.sortChannel(json);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler simpleJsonResponseHandler) {
                super.onPostExecute(simpleJsonResponseHandler);
                postExecuteWithQtoken(listener, simpleJsonResponseHandler);
            }
        }.execute();
    }

    /**
     * Runs synchronously on the caller's thread and builds its own Config_ and DAOs, so no
     * instance is needed. Seeding happens only when the user's favorite list is null or empty; an
     * existing list is left untouched.
     */
    public static void initTbChannelFavorite(Context context) {
        Config_ config = new Config_(context);
        String userId = config.userId().get();
        ChannelFavoriteDao tbFavoriteDao = new ChannelFavoriteDao(context);
        ChannelDao channelDao = new ChannelDao(context);

        List<ChannelFavorite> channelFavoriteList = tbFavoriteDao.getChannelFavoriteList(userId);
        if (channelFavoriteList == null || channelFavoriteList.size() == 0) {
            // Subscribed channels are written first, then the other channels, both under the user
            // id read again from config.
            List<Channel> subscribeChanelList = channelDao.querySubscribeChannel();
            tbFavoriteDao.updateSubscribeList(config.userId().get(), subscribeChanelList);

            List<Channel> otherChannelList = channelDao.queryOtherChannel();
            tbFavoriteDao.updateOtherList(config.userId().get(), otherChannelList);
        }
    }

    /**
     * Subscribed channels come first, then the others, each list in its own order. For example,
     * subList [id 3] and otherList [id 7] give
     * {"results":[{"id":3,"type":SUBSCRIBE_ON},{"id":7,"type":SUBSCRIBE_OFF}]}, with the
     * constants' values in place of their names.
     */
    public static String getSortChannelJson(List<Channel> subList, List<Channel> otherList) {
        JSONObject object = new JSONObject();
        JSONArray results = new JSONArray();

        // Stays "" unless serialisation completes. A null list makes the for-each throw
        // NullPointerException, which the catch below absorbs, so "" is returned.
        String result = "";

        try {
            for (Channel tbChannel : subList
                    ) {
                JSONObject o = new JSONObject();
                o.put("id", tbChannel.getId());
                o.put("type", Channel.SUBSCRIBE_ON);
                results.put(o);
            }

            for (Channel tbChannel : otherList
                    ) {
                JSONObject o = new JSONObject();
                o.put("id", tbChannel.getId());
                o.put("type", Channel.SUBSCRIBE_OFF);
                results.put(o);
            }

            object.put("results", results);
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks subscription by channelId only; unlike subscribeChannel, no user id is read from
     * config.
     */
    public void isSubscribe(final int channelId, final LoginCallBackListener<SimpleJsonResponseHandler> listener) {
        new AsyncTask<Void, Void, SimpleJsonResponseHandler>() {
            @Override
            protected SimpleJsonResponseHandler doInBackground(Void... params) {
                return channelService.isSubscribe(channelId);
            }

            @Override
            protected void onPostExecute(SimpleJsonResponseHandler handler) {
                super.onPostExecute(handler);
                postExecuteWithQtoken(listener, handler);
            }
        }.execute();
    }
}
