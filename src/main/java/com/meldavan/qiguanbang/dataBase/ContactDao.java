/*
 * Stores Contact rows in tb_contact, matched by memberId when writing. addOrUpdate looks for a row
 * with that memberId and then either updates four columns through SQLiteDatabase or inserts the
 * whole contact through ORMLite. Reads filter by type and return null on error.
 */
package com.meldavan.qiguanbang.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.meldavan.qiguanbang.entity.Contact;

import java.sql.SQLException;
import java.util.List;

/**
 * 联系人Dao
 */
public class ContactDao {

	private Dao<Contact, Integer> daoOpe;
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;

	public ContactDao(Context context) {
		try {
			databaseHelper = DatabaseHelper.getHelper(context);
			daoOpe = databaseHelper.getDao(Contact.class);
			db = databaseHelper.getWritableDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Contact> query(int type) {
		List<Contact> allContact = null;

		try {
			// Catches any Exception, not only SQLException, and returns null in that case.
			allContact = daoOpe.queryBuilder().where().eq("type", type)
					.query();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return allContact;
	}

	public void add(Contact contact) {
		try {
			daoOpe.create(contact);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(Contact contact) {
		// Matches on memberId, not the ORMLite id, and writes only type, nickname, avatar and
		// attentionStatus. Other columns keep their values. Every row with that memberId is
		// updated.
		ContentValues values = new ContentValues();
		values.put("type", contact.getType());
		values.put("nickname", contact.getNickname());
		values.put("avatar", contact.getAvatar());
		values.put("attentionStatus", contact.getAttentionStatus());
		String condition = "memberId = ?";
		String[] conditionParams = { contact.getMemberId() };
		db.update("tb_contact", values, condition, conditionParams);
	}

	public void addOrUpdate(Contact contact) {
		if (isContactExist(contact)) {
			update(contact);
		} else {
			add(contact);
		}
	}

	public boolean isContactExist(Contact contact) {
		boolean isExist = false;

		try {
			// True when at least one row has this memberId. A query error gives false, so
			// addOrUpdate then inserts.
			List<Contact> list = daoOpe.queryBuilder().where()
					.eq("memberId", contact.getMemberId()).query();

			if (list != null && list.size() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public void addOrUpdate(List<Contact> friends) {
		// Each contact is checked and written on its own, which costs one query and one write per
		// item.
		for (Contact contact : friends) {
			addOrUpdate(contact);
		}
	}

}
