/*
 * Wraps TopicServiceImpl for community topics: topic groups, keyword search with paging, a single
 * topic by id, the feed labels of a topic, and attentionTopic and cancelAttentionTopic. Each
 * method runs the service call in an AsyncTask and hands the parsed handler back on the UI thread.
 * Lookups report through postExecute to a SimpleCallBackListener. The two attention calls take a
 * LoginCallBackListener and use postExecuteWithQtoken, where a code or status of 101 leads to
 * onLoginTimeOut.
 */
package com.meldavan.qiguanbang.action.community;

import android.content.Context;
import android.os.AsyncTask;

import com.meldavan.qiguanbang.action.base.BaseAction;
import com.meldavan.qiguanbang.action.base.LoginCallBackListener;
import com.meldavan.qiguanbang.action.base.SimpleCallBackListener;
import com.meldavan.qiguanbang.service.community.FeedLabelJsonHandler;
import com.meldavan.qiguanbang.service.community.TopicJsonHandler;
import com.meldavan.qiguanbang.service.community.TopicServiceImpl;

public class TopicActionImpl extends BaseAction {

    /**
     * Built once in the constructor and shared by all six methods' tasks.
     */
    private TopicServiceImpl topicService;

    public TopicActionImpl(Context context) {
        super(context);
        topicService = new TopicServiceImpl(context);
    }

    /**
     * Takes no arguments, and the group list comes back in one TopicJsonHandler.
     */
    public void queryTopicGroup(final SimpleCallBackListener<TopicJsonHandler> listener) {

        new AsyncTask<Void, Void, TopicJsonHandler>() {

            @Override
            protected TopicJsonHandler doInBackground(Void... voids) {
                return topicService.queryTopicGroup();
            }

            @Override
            protected void onPostExecute(TopicJsonHandler topicJsonHandler) {
                super.onPostExecute(topicJsonHandler);

                postExecute(listener, topicJsonHandler);
            }
        }.execute();
    }

    /**
     * key and page are sent unchanged, and an empty or null key is not filtered out here.
     */
    public void queryTopic(final String key, final int page, final SimpleCallBackListener<TopicJsonHandler> listener) {

        new AsyncTask<Void, Void, TopicJsonHandler>() {

            @Override
            protected TopicJsonHandler doInBackground(Void... voids) {
                return topicService.queryTopic(key, page);
            }

            @Override
            protected void onPostExecute(TopicJsonHandler topicJsonHandler) {
                super.onPostExecute(topicJsonHandler);

                postExecute(listener, topicJsonHandler);
            }
        }.execute();
    }

    /**
     * The result is a TopicJsonHandler rather than a plain response, so onSuccess receives
     * whatever topic data the service parsed from the reply.
     */
    public void attentionTopic(final int topicId, final LoginCallBackListener<TopicJsonHandler> listener) {

        new AsyncTask<Void, Void, TopicJsonHandler>(){

            @Override
            protected TopicJsonHandler doInBackground(Void... voids) {
                return topicService.attentionTopic(topicId);
            }

            @Override
            protected void onPostExecute(TopicJsonHandler topicJsonHandler) {
                super.onPostExecute(topicJsonHandler);

                postExecuteWithQtoken(listener, topicJsonHandler);
            }
        }.execute();
    }

    /**
     * Mirrors attentionTopic, with the same listener type and 101 handling, but calls
     * cancelAttentionTopic on the service.
     */
    public void cancelAttentionTopic(final int topicId, final LoginCallBackListener<TopicJsonHandler> listener) {

        new AsyncTask<Void, Void, TopicJsonHandler>(){

            @Override
            protected TopicJsonHandler doInBackground(Void... voids) {
                return topicService.cancelAttentionTopic(topicId);
            }

            @Override
            protected void onPostExecute(TopicJsonHandler topicJsonHandler) {
                super.onPostExecute(topicJsonHandler);

                postExecuteWithQtoken(listener, topicJsonHandler);
            }
        }.execute();
    }

    /**
     * Fetches one topic by id. Because it is a read, failures are toasted through
     * SimpleCallBackListener and 101 is not treated as a login timeout.
     */
    public void getTopic(final int topicId, final SimpleCallBackListener<TopicJsonHandler> listener) {

        new AsyncTask<Void, Void, TopicJsonHandler>(){

            @Override
            protected TopicJsonHandler doInBackground(Void... voids) {
                return topicService.getTopic(topicId);
            }

            @Override
            protected void onPostExecute(TopicJsonHandler topicJsonHandler) {
                super.onPostExecute(topicJsonHandler);

                postExecute(listener, topicJsonHandler);
            }
        }.execute();
    }

    /**
     * The public name is queryTag, but it calls queryFeedTag on the service and delivers a
     * FeedLabelJsonHandler.
     */
    public void queryTag(final int topicId, final SimpleCallBackListener<FeedLabelJsonHandler> listener) {

        new AsyncTask<Void, Void, FeedLabelJsonHandler>(){

            @Override
            protected FeedLabelJsonHandler doInBackground(Void... voids) {
                return topicService.queryFeedTag(topicId);
            }

            @Override
            protected void onPostExecute(FeedLabelJsonHandler handler) {
                super.onPostExecute(handler);
                postExecute(listener, handler);
            }
        }.execute();
    }
}
