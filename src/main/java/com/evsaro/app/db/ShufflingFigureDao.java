/*
 * Stores and fetches GetShufflingFigureResponse rows tied to one school, using ORMLite builders on
 * the CompanyID column. Both methods read the school id from AppContents.getParameters() at call
 * time, so each acts on whichever school is current when it is called.
 */
package com.evsaro.app.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.data.GetShufflingFigureResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShufflingFigureDao extends BaseDaoImpl<GetShufflingFigureResponse, Integer>
{

	public ShufflingFigureDao(DataHelper dbHelper) throws SQLException
	{
		super(dbHelper.getConnectionSource(), GetShufflingFigureResponse.class);
	}

	public ShufflingFigureDao(ConnectionSource connectionSource,
								 Class<GetShufflingFigureResponse> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * Returns all rows whose CompanyID equals the current school id; on a SQL error it prints the
	 * trace and returns an empty list, never null.
	 */
	public List<GetShufflingFigureResponse> getBySchoolId()
	{
		List<GetShufflingFigureResponse> list = null;
		QueryBuilder<GetShufflingFigureResponse, Integer> queryBuilder = queryBuilder();
		try
		{
			queryBuilder.where().eq("CompanyID", AppContents.getParameters().getSchoolId());
			list = queryBuilder.query();
		} catch (SQLException e)
		{
			e.printStackTrace();
			list = new ArrayList<GetShufflingFigureResponse>();
		}

		return list;
	}

	/**
	 * Deletes every row for the current school in one statement and leaves rows of other schools
	 * untouched; SQL errors reach the caller.
	 */
	public void deleteBySchoolId() throws SQLException
	{
		DeleteBuilder<GetShufflingFigureResponse, Integer> deleteBuilder = deleteBuilder();
		deleteBuilder.where().eq("CompanyID", AppContents.getParameters().getSchoolId());
		delete(deleteBuilder.prepare());
	}

}
