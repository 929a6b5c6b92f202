/*
 * Carries one chat message within a conversation: ids, sender, recipient, text and a long time
 * value. The sender and recipient start as non-null empty members, so a parser can write their
 * fields through getCreator() and getReceiver() without creating them first. The setters replace
 * those instances instead of filling them.
 */
package com.meldavan.qiguanbang.entity.chat;

import com.meldavan.qiguanbang.entity.Member;

import java.io.Serializable;

/**
 * One chat message of a conversation. creator and receiver start as empty members, so a parser
 * can fill them in place.
 */
public class Message implements Serializable {
    private String id;
    private String conversationId;
    /**
     * Stays non-null from construction unless setCreator(null) is called, so getCreator().getId()
     * is usable on a freshly built message.
     */
    private Member creator = new Member();
    private Member receiver = new Member();
    private String content;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Member getCreator() {
        return creator;
    }

    public void setCreator(Member creator) {
        this.creator = creator;
    }

    public Member getReceiver() {
        return receiver;
    }

    public void setReceiver(Member receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
