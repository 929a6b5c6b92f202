/*
 * Looks up Industry rows through an ORMLite Dao taken from the shared DatabaseHelper, filtering
 * either by level or by parentId. Each query returns null rather than an empty list when it
 * throws. If getDao fails in the constructor, daoOpe stays null.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.meldavan.qiguanbang.entity.Industry;

import java.sql.SQLException;
import java.util.List;

public class IndustryDao {
    private DatabaseHelper databaseHelper;
    private Dao<Industry, Integer> daoOpe;

    public IndustryDao(Context context) {
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            daoOpe = databaseHelper.getDao(Industry.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: queryByLevel(Industry.LEVEL_FIRST) selects rows whose level column equals 1.
     */
    public List<Industry> queryByLevel(int level) {
        List<Industry> list = null;
        try {
            list = daoOpe.queryBuilder().where().eq("level", level).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Industry> queryChildren(int id) {
        List<Industry> list = null;
        try {
            list = daoOpe.queryBuilder().where().eq("parentId", id).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
