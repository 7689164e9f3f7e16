package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.MobileFormat;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.GetUserInfoResponse;
import com.evsaro.app.data.PushResponse;
import com.evsaro.app.db.DataHelper;
import com.evsaro.app.db.PushResponseDao;
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.db.UserInfoDao;
import com.google.gson.Gson;

import org.junit.Test;

public class RulesTest extends AppTest
{
	private final Gson mGson = new Gson();

	@Test
	public void mobileFormatAcceptsMainlandMobilesOnly()
	{
		assertTrue(new MobileFormat("13800138001").isLawful());
		assertTrue(new MobileFormat("19912345678").isLawful());
		assertFalse(new MobileFormat("12800138001").isLawful());
		assertFalse(new MobileFormat("1380013800").isLawful());
		assertFalse(new MobileFormat("138001380012").isLawful());
		assertFalse(new MobileFormat("1380013800a").isLawful());
		assertFalse(new MobileFormat(" 13800138001").isLawful());
		assertFalse(new MobileFormat(null).isLawful());
	}

	private PushResponse push(PushResponseDao dao, int type, String user, String school) throws Exception
	{
		PushResponse push = mGson.fromJson("{\"Type\":" + type + ",\"Title\":\"" + user + school + "\"}", PushResponse.class);
		push.setUserId(user);
		push.setSchoolId(school);
		dao.create(push);
		return push;
	}

	@Test
	public void pushesKeepUsersAndSchoolsApartAndCountUnread() throws Exception
	{
		MenuActivity menu = openMenu("13800138001", "zw123456");
		PushResponseDao dao = new PushResponseDao(menu.getHelper());
		PushResponse mine = push(dao, 1, "13800138001", "1001");
		push(dao, 2, "13800138001", "1001");
		push(dao, 1, "13800138002", "1001");
		PushResponse otherSchool = push(dao, 1, "13800138001", "1002");
		assertEquals(1, dao.getSystemMsg().size());
		assertEquals("138001380011001", dao.getSystemMsg().get(0).getTitle());
		assertEquals(1, dao.getOtherMsg().size());
		assertEquals(2, dao.getUnreadNum());

		dao.setReaded(mine.getId());
		dao.setReaded(otherSchool.getId());
		assertEquals(1, dao.getUnreadNum());
		assertFalse(dao.queryForId(otherSchool.getId()).isReaded());
	}

	@Test
	public void slidesDeletedOnlyForTheCurrentSchool() throws Exception
	{
		ShufflingFigureDao dao = new ShufflingFigureDao(new DataHelper(SosoApplication.getApplication()));
		for (String school : new String[] { "1001", "1001", "1002" })
		{
			dao.create(mGson.fromJson("{\"CompanyID\":\"" + school + "\"}", GetShufflingFigureResponse.class));
		}
		AppContents.getParameters().setSchoolId("1001");
		assertEquals(2, dao.getBySchoolId().size());
		dao.deleteBySchoolId();
		assertEquals(0, dao.getBySchoolId().size());
		AppContents.getParameters().setSchoolId("1002");
		assertEquals(1, dao.getBySchoolId().size());
	}

	@Test
	public void userInfoKeepsOneRowPerPhone() throws Exception
	{
		UserInfoDao dao = new UserInfoDao(new DataHelper(SosoApplication.getApplication()));
		dao.insertInfo(mGson.fromJson("{\"Telephone\":\"13800138001\",\"SchoolID\":\"1001\",\"Name\":\"张伟\"}", GetUserInfoResponse.class));
		dao.insertInfo(mGson.fromJson("{\"Telephone\":\"13800138002\",\"SchoolID\":\"1001\",\"Name\":\"李娜\"}", GetUserInfoResponse.class));
		dao.insertInfo(mGson.fromJson("{\"Telephone\":\"13800138001\",\"SchoolID\":\"1002\",\"Name\":\"张伟伟\"}", GetUserInfoResponse.class));
		assertEquals(2, dao.countOf());
		assertEquals(0, dao.getUserInfo("13800138001", "1001").size());
		assertEquals("张伟伟", dao.getUserInfo("13800138001", "1002").get(0).getName());
		assertEquals(1, dao.getUserInfo("13800138002", "1001").size());
	}
}
