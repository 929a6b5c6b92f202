/*
 * Holds one phone contact matched by the server and stored by ORMLite in tb_contact, where every
 * field except the generated id is a plain column. Equality and hashing use only memberId. Two
 * rows with different ids but the same memberId therefore count as one contact in sets and maps,
 * and two contacts that both lack a memberId are equal to each other.
 */
package com.meldavan.qiguanbang.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A phone contact as the server matched it: type 1 is a registered member, 2 a number to invite.
 * Like ContactDao, two contacts are the same contact when their memberIds are equal.
 */
@DatabaseTable(tableName = "tb_contact")
public class Contact implements Serializable {

    /**
     * The database assigns this key on insert. It plays no part in equals, so it cannot tell two
     * contacts apart in a collection.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String memberId;

    @DatabaseField
    private int type;

    @DatabaseField
    private String nickname;

    @DatabaseField
    private String avatar;

    /** 1 为已关注，0 为未关注 **/
    @DatabaseField
    private int attentionStatus;

    /** 通讯录中的姓名 **/
    @DatabaseField
    private String name;

    @DatabaseField
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This is an instanceof test, not a class comparison, so an instance of a subclass with
        // the same memberId also compares equal; a null argument returns false.
        if (!(o instanceof Contact)) {
            return false;
        }
        String otherId = ((Contact) o).memberId;
        // A null memberId equals only another null memberId. For example, null against null gives
        // true, and null against "42" gives false.
        return memberId == null ? otherId == null : memberId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null memberId hashes to 0, any other to its string hash, so equal
        // contacts always share a hash.
        return memberId == null ? 0 : memberId.hashCode();
    }
}
