/*
 * Keeps locally stored user profiles, each located by the Telephone and SchoolID columns through
 * ORMLite builders. insertInfo replaces any earlier row for the same phone number, and the update
 * methods change single columns on matching rows in place. All SQL errors pass to the caller.
 */
package com.evsaro.app.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.evsaro.app.data.GetUserInfoResponse;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoDao extends BaseDaoImpl<GetUserInfoResponse, Integer> {

	public UserInfoDao(DataHelper dbHelper) throws SQLException
	{
		super(dbHelper.getConnectionSource(), GetUserInfoResponse.class);
	}

	public UserInfoDao(ConnectionSource connectionSource,
						  Class<GetUserInfoResponse> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * Writes score exactly as given onto rows matching both telephone and school; if none match,
	 * the update changes nothing.
	 */
	public void updateScore(String telephone, String score, String schoolId) throws SQLException
	{
		UpdateBuilder<GetUserInfoResponse, Integer> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("score", score);
		Where<GetUserInfoResponse, Integer> where = updateBuilder.where();
		where.eq("Telephone", telephone);
		where.and().eq("SchoolID", schoolId);
		update(updateBuilder.prepare());
	}


	/**
	 * Sets isSignIn and stamps SignTime with today's date in the same statement, so both columns
	 * change together for the matching telephone and school.
	 */
	public void updateIsSignIn(String telephone, boolean isSignIn, String schoolId) throws SQLException
	{
		UpdateBuilder<GetUserInfoResponse, Integer> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("isSignIn", isSignIn);
		updateBuilder.updateColumnValue("SignTime", getSysTime());
		Where<GetUserInfoResponse, Integer> where = updateBuilder.where();
		where.eq("Telephone", telephone);
		where.and().eq("SchoolID", schoolId);
		update(updateBuilder.prepare());
	}

	/**
	 * Returns a list rather than a single object; the list is empty when no row matches the given
	 * phone and school.
	 */
	public List<GetUserInfoResponse> getUserInfo(String username, String schoolId) throws SQLException
	{
		QueryBuilder<GetUserInfoResponse, Integer> queryBuilder = queryBuilder();
		Where<GetUserInfoResponse, Integer> where = queryBuilder.where();
		where.eq("Telephone", username);
		where.and().eq("SchoolID", schoolId);
		return query(queryBuilder.prepare());
	}

	/**
	 * The delete matches on Telephone alone, so rows for that phone under any school are removed
	 * before createOrUpdate writes the new one.
	 */
	public void insertInfo(GetUserInfoResponse info) throws SQLException
	{
		// 如果数据库已经有相同电话的用户信息，先删除
		DeleteBuilder<GetUserInfoResponse, Integer> deleteBuilder = deleteBuilder();
		Where<GetUserInfoResponse, Integer> where = deleteBuilder.where();
		where.eq("Telephone", info.getTelephone());
		delete(deleteBuilder.prepare());

		createOrUpdate(info);
	}

	/**
	 * Produces the date only, with no time part, using the device's default time zone.
	 */
	private String getSysTime()
	{
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(new Date());
	}
}
