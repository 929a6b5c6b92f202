package com.meldavan.qiguanbang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the recommended member banner, up to four members.
 */
public class MemberBanner implements Serializable {
    private List<Member> memberList;

    public List<Member> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<Member> memberList) {
        this.memberList = memberList;
    }
}
