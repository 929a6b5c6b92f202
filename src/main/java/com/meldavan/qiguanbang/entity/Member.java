/*
 * Holds a member's profile as a plain serializable bean, filled through setters and read through
 * getters with no checks or derived values. Identity rests on id alone, and equals and hashCode
 * ignore every other field. A copy with a newer nickname or newer counts therefore still matches
 * the older copy as a HashSet entry or a map key. Message, Feed and CommunityMsg create their own
 * empty Member instances, so an instance may have every field null or zero until a parser fills
 * it.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

/**
 * A member's profile. Two members are equal when their ids are equal.
 */
public class Member implements Serializable {
    private String id;
    private String bindingPhone;
    private String qToken;
    private String nickname;
    private String realName;
    private String mail;
    private String avatar;
    private String gender;
    private String address;
    private String company;
    private String department;
    private String job;
    /** 关注的行业，以逗号分隔 **/
    private String attentionIndustries;
    /** 0 为公开关注列表 **/
    private int attentionPermission;
    /**
     * The counts are plain ints stored as given; nothing here keeps them in step with any list of
     * followers or followed members.
     */
    private int attentionCount;
    private int fansCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getQToken() {
        return qToken;
    }

    public void setQToken(String qToken) {
        this.qToken = qToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAttentionIndustries() {
        return attentionIndustries;
    }

    public void setAttentionIndustries(String attentionIndustries) {
        this.attentionIndustries = attentionIndustries;
    }

    public int getAttentionPermission() {
        return attentionPermission;
    }

    public void setAttentionPermission(int attentionPermission) {
        this.attentionPermission = attentionPermission;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This is an instanceof test, so a subclass instance with an equal id also matches, and
        // null yields false.
        if (!(o instanceof Member)) {
            return false;
        }
        String otherId = ((Member) o).id;
        // Null ids match only each other. For example, "7" against "7" gives true, and "7" against
        // null gives false.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Follows equals: a null id hashes to 0, otherwise the hash of the id string is used.
        return id == null ? 0 : id.hashCode();
    }
}
