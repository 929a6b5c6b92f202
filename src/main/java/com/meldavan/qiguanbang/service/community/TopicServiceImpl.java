/*
 * Builds request parameters for topic lists, topic search paging, following and unfollowing a
 * topic, and a topic's label list. Each map goes with a fresh handler to the inherited
 * postNeverReadCache, and that handler is returned for the caller to read the outcome. The config
 * inherited from MerchantServiceImpl supplies the member id. The read calls attach it only when
 * the login flag is set, while follow and unfollow always attach it.
 */
package com.meldavan.qiguanbang.service.community;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class TopicServiceImpl extends MerchantServiceImpl {

    public TopicServiceImpl(Context context) {
        super(context);
    }

    public TopicJsonHandler queryTopicGroup(){
        Map<String, String> params = new HashMap<>();
        // When logged out, the map stays empty, so the list request carries no parameters at all.
        if (config.isLogin().get()) {
            params.put("memberId", config.userId().get());
        }

        TopicJsonHandler handler = new TopicJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/post/queryTopicList.shtml", params, handler);
        return handler;
    }

    public TopicJsonHandler queryTopic(String key, int page){
        Map<String, String> params = new HashMap<>();
        if (config.isLogin().get()) {
            params.put("memberId", config.userId().get());
        }

        params.put("key", key);
        // The page number goes as its decimal string, so page 3 is sent as "3".
        params.put("page", String.valueOf(page));

        TopicJsonHandler handler = new TopicJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/post/queryMore.shtml", params, handler);
        return handler;
    }

    public TopicJsonHandler attentionTopic(int topicId) {
        Map<String, String> params = new HashMap<>();
        // Unlike the read calls, there is no login check here: the stored user id is sent whatever
        // the login flag says.
        params.put("memberId", config.userId().get());
        params.put("topicId", String.valueOf(topicId));

        TopicJsonHandler handler = new TopicJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/post/addAttention.shtml", params, handler);
        return handler;
    }

    /**
     * Same parameters as attentionTopic; only the endpoint differs.
     */
    public TopicJsonHandler cancelAttentionTopic(int topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", config.userId().get());
        params.put("topicId", String.valueOf(topicId));

        TopicJsonHandler handler = new TopicJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/post/cancelAttention.shtml", params, handler);
        return handler;
    }


    public TopicJsonHandler getTopic(int topicId){
        Map<String, String> params = new HashMap<>();
        if (config.isLogin().get()) {
            params.put("memberId", config.userId().get());
        }

        params.put("topicId", String.valueOf(topicId));

        TopicJsonHandler handler = new TopicJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/post/queryTopic.shtml", params, handler);
        return handler;
    }

    public FeedLabelJsonHandler queryFeedTag(int topicId) {
        Map<String, String> params = new HashMap<>();
        // Labels are requested by topic id alone, with no member id even when logged in.
        params.put("topicId", String.valueOf(topicId));

        FeedLabelJsonHandler handler = new FeedLabelJsonHandler();
        postNeverReadCache("http://service.example:7777/trk_syb/api/label/queryList.shtml", params, handler);
        return handler;
    }
}
