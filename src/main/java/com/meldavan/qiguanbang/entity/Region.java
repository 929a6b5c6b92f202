/*
 * Holds one region row of a three-level hierarchy in which each child points at its enclosing
 * region through parentId, so rows sharing a parentId are siblings. Only id, name and parentId can
 * be read back through this class. The remaining fields are set here but have no getters.
 */
package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

/**
 * A row of the cities table: a province (level 1), city (level 2) or district (level 3).
 * hasParent and hasChild are 1 or 0.
 */
public class Region implements Serializable {
    private int id;
    private String name;
    private int hasParent;
    private int hasChild;
    /**
     * Holds the id of the enclosing region; a row's children are the rows whose parentId equals
     * its id.
     */
    private int parentId;
    private int level;
    /** 列 expanded **/
    private int folderStatus;
    /** 列 woeid **/
    private int bannerId;
    private int isOpen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasParent(int hasParent) {
        this.hasParent = hasParent;
    }

    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFolderStatus(int folderStatus) {
        this.folderStatus = folderStatus;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
