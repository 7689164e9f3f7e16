/*
 * Reads and updates stored push message rows through ORMLite. Every method filters by school, and
 * all but setReaded also filter by user. The username and schoolId values come from the menu
 * activity's shared preferences at call time, so the menu activity must already be set on
 * SosoApplication before any method here runs. The two list queries split messages by the Type
 * column, and the counting and read-marking methods work on the Readed flag.
 */
package com.evsaro.app.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.data.PushResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PushResponseDao extends BaseDaoImpl<PushResponse, Integer> {

	public PushResponseDao(DataHelper dbHelper) throws SQLException
	{
		super(dbHelper.getConnectionSource(), PushResponse.class);
	}

	public PushResponseDao(ConnectionSource connectionSource,
							  Class<PushResponse> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * Returns rows whose Type is "1" for the stored user and school; the three conditions are
	 * ANDed, so a row that fails any one of them is left out.
	 */
	public List<PushResponse> getSystemMsg()
	{
		List<PushResponse> list = null;
		QueryBuilder<PushResponse, Integer> queryBuilder = queryBuilder();
		try
		{
			queryBuilder.where().eq("Type", "1").and().eq("userId", SosoApplication.mMenuActivity.sharedPreferences.getString("username", "")).and().eq("schoolId", SosoApplication.mMenuActivity.sharedPreferences.getString("schoolId", ""));
			list = queryBuilder.query();
		} catch (SQLException e)
		{
			e.printStackTrace();
			// A failed query yields an empty list rather than null, so callers can iterate the
			// result without a null check.
			list = new ArrayList<PushResponse>();
		}


		return list;
	}

	/**
	 * Same query as getSystemMsg but for Type "2", with the same filtering and error handling.
	 */
	public List<PushResponse> getOtherMsg()
	{
		List<PushResponse> list = null;
		QueryBuilder<PushResponse, Integer> queryBuilder = queryBuilder();
		try
		{
			queryBuilder.where().eq("Type", "2").and().eq("userId", SosoApplication.mMenuActivity.sharedPreferences.getString("username", "")).and().eq("schoolId", SosoApplication.mMenuActivity.sharedPreferences.getString("schoolId", ""));
			list = queryBuilder.query();
		} catch (SQLException e)
		{
			e.printStackTrace();
			list = new ArrayList<PushResponse>();
		}


		return list;
	}

	/**
	 * Sets Readed to true on the row with this id within the stored school; an id from another
	 * school matches nothing, and no row changes. SQL errors reach the caller.
	 */
	public void setReaded(int id) throws SQLException
	{
		UpdateBuilder<PushResponse, Integer> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("Readed", true);
		Where<PushResponse, Integer> where = updateBuilder.where();
		where.eq("id", id).and().eq("schoolId", SosoApplication.mMenuActivity.sharedPreferences.getString("schoolId", ""));
		update(updateBuilder.prepare());
	}

	/**
	 * Counts unread rows by loading every matching row and taking the list size, so three unread
	 * messages give 3. Although the method is declared to throw, a query failure is caught here
	 * and reported as 0.
	 */
	public int getUnreadNum() throws SQLException
	{
		int size = 0;
		QueryBuilder<PushResponse, Integer> queryBuilder = queryBuilder();
		try
		{
			queryBuilder.where().eq("Readed", false).and().eq("userId", SosoApplication.mMenuActivity.sharedPreferences.getString("username", "")).and().eq("schoolId", SosoApplication.mMenuActivity.sharedPreferences.getString("schoolId", ""));
			List<PushResponse> list = queryBuilder.query();
			size = list.size();

		} catch (SQLException e)
		{
			e.printStackTrace();
			size = 0;
		}
		return size;
	}

}
