package com.meldavan.qiguanbang.entity.news;

import com.meldavan.qiguanbang.entity.Comment;
import com.meldavan.qiguanbang.entity.Topic;

/**
 * Description: 文章评论，可带一个话题。topic starts empty (id 0), which hides its button.
 */
public class NewsComment extends Comment {

    private Topic topic = new Topic();

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
