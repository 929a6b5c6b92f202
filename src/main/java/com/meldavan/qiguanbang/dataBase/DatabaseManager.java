/*
 * Reads rows of the cities table into Region objects and inserts read-news ids into the ReadNews
 * table, all through one SQLiteDatabase held by a single shared instance. getInstance builds that
 * instance on its first call, which opens a writable database from DatabaseHelper. Each query
 * method runs raw SQL and hands its cursor to cursor2List, which maps the rows and closes the
 * cursor.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldavan.qiguanbang.entity.Region;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    /**
     * Created lazily in getInstance, so only the Context passed on the first call is ever used.
     */
    private static DatabaseManager manager;

    private DatabaseHelper helper;
    private SQLiteDatabase db;


    private DatabaseManager(Context context) {
        helper = DatabaseHelper.getHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * synchronized so two threads calling at once cannot both see null and each build a manager.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (manager == null) {
            manager = new DatabaseManager(context);

        }
        return manager;
    }

    public List<Region> queryChild(Region parentElement) {
        // Returns every row whose parentId equals the given region's id, or an empty list when
        // none match.
        Cursor cursor = db.rawQuery("SELECT * FROM cities where parentId =" + parentElement.getId(), null);
        return cursor2List(cursor);
    }

    public List<Region> queryElements(int level) {
        Cursor cursor = db.rawQuery("SELECT * FROM cities where level=" + level, null);
        return cursor2List(cursor);
    }

    public Region queryParent(Region child) {

        int parentId = child.getParentId();
        Cursor cursor = db.rawQuery("SELECT * FROM cities where _id = " + parentId, null);
        List<Region> parents = cursor2List(cursor);
        // get(0) throws IndexOutOfBoundsException when no row has that _id, for example when
        // parentId points at no row.
        return parents.get(0);
    }

    /**
     * Each remaining row is mapped into a new Region by column name: expanded feeds folderStatus
     * and woeid feeds bannerId. The cursor is closed after the loop, so callers must not read it
     * again.
     */
    public List<Region> cursor2List(Cursor cursor) {
        List<Region> elementList = new ArrayList<Region>();
        while (cursor.moveToNext()) {
            Region element = new Region();
            element.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            element.setName(cursor.getString(cursor.getColumnIndex("name")));
            element.setHasParent(cursor.getInt(cursor.getColumnIndex("hasParent")));
            element.setHasChild(cursor.getInt(cursor.getColumnIndex("hasChild")));
            element.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
            element.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            element.setFolderStatus(cursor.getInt(cursor.getColumnIndex("expanded")));
            element.setBannerId(cursor.getInt(cursor.getColumnIndex("woeid")));
            element.setIsOpen(cursor.getInt(cursor.getColumnIndex("isOpen")));
            elementList.add(element);
        }
        cursor.close();
        return elementList;
    }

    /**
     * Inserts one ReadNews row keyed by the given id; any exception from the insert stays inside
     * this method.
     */
    public void addReadNews(int id) {
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("isRead", 2);
            db.insert("ReadNews", null, values);
        } catch (Exception e) {
        }
    }

    public boolean isNewsRead(int id) {
        return false;
    }
}
