/*
 * Serializable model of a chat conversation with one opponent Member. It holds an id, the full
 * message list and three separately stored messages: the first, a main one and the opponent's
 * last. All fields start null and change only through setters, and nothing here keeps the single
 * messages in step with messageList.
 */
package com.meldavan.qiguanbang.entity.chat;

import com.meldavan.qiguanbang.entity.Member;

import java.io.Serializable;
import java.util.List;

public class Conversation implements Serializable {
    private String id;
    private Message firstMsg;
    private Message mainMsg;
    private Message opponentLastMsg;
    private List<Message> messageList;
    private Member opponent;

    public Conversation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Member getOpponent() {
        return opponent;
    }

    public void setOpponent(Member opponent) {
        this.opponent = opponent;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getMessageList.
     */
    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public Message getOpponentLastMsg() {
        return opponentLastMsg;
    }

    public void setOpponentLastMsg(Message opponentLastMsg) {
        this.opponentLastMsg = opponentLastMsg;
    }

    public Message getFirstMsg() {
        return firstMsg;
    }

    public void setFirstMsg(Message firstMsg) {
        this.firstMsg = firstMsg;
    }

    public Message getMainMsg() {
        return mainMsg;
    }

    public void setMainMsg(Message mainMsg) {
        this.mainMsg = mainMsg;
    }
}
