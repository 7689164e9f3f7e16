/*
 * SQLite helper for three ORMLite tables: user info, carousel images and push messages. onCreate
 * creates each table if it is absent. onUpgrade drops all three and then calls onCreate, so an
 * upgrade discards every stored row.
 */
package com.evsaro.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evsaro.app.common.Setting;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.GetUserInfoResponse;
import com.evsaro.app.data.PushResponse;

import java.sql.SQLException;

/**
 * 数据库帮助类：用户信息、轮播图、推送消息三张表。
 * Obtained through OpenHelperManager.getHelper (BaseActivity), so it needs the (Context)
 * constructor.
 */
public class DataHelper extends OrmLiteSqliteOpenHelper
{
	/**
	 * Raising this number makes SQLite call onUpgrade on an existing database, which empties these
	 * tables.
	 */
	private static final int DB_VERSION = 1;

	public DataHelper(Context context)
	{
		super(context, Setting.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		try
		{
			TableUtils.createTableIfNotExists(connectionSource, GetUserInfoResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, GetShufflingFigureResponse.class);
			TableUtils.createTableIfNotExists(connectionSource, PushResponse.class);
		} catch (SQLException e)
		{
			// Rethrown unchecked because the callback cannot declare SQLException, so a creation
			// failure aborts opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion)
	{
		// 只有一个版本，升级时重建所有表
		try
		{
			// The true flag ignores errors, so a table that does not exist does not stop the other
			// tables from being dropped.
			TableUtils.dropTable(connectionSource, GetUserInfoResponse.class, true);
			TableUtils.dropTable(connectionSource, GetShufflingFigureResponse.class, true);
			TableUtils.dropTable(connectionSource, PushResponse.class, true);
		} catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}
}
