/*
 * Holds one question-and-answer entry as a plain serializable bean with title, source, answer
 * count and url, stored as set.
 */
package com.meldavan.qiguanbang.entity.news;

import java.io.Serializable;

/**
 * Description: 问答
 */
public class Qa implements Serializable {

    private String title;
    private String source;
    /**
     * The count is stored as given; it is not tied to any list of answers, because this class
     * holds none.
     */
    private int answerCount;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
