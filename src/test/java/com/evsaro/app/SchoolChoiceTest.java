package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.activity.SchoolSelectActivity;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.db.ShufflingFigureDao;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.SchoolServer;

public class SchoolChoiceTest extends AppTest
{
	@Test
	public void retryListsSchoolsKeywordNarrowsSchoolWithoutServersRefusedRealOneSavedAndMenuOpens() throws Exception
	{
		// the servers can't be reached at first
		int port = sServer.getHttpPort();
		sServer.stop();
		sServer = null;
		LoadingActivity loading = launch(LoadingActivity.class, null);
		Intent[] choose = new Intent[1];
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return (choose[0] = shadowOf(loading).getNextStartedActivity()) != null;
		}));
		SchoolSelectActivity choice = launch(SchoolSelectActivity.class, choose[0]);
		GridView grid = (GridView) choice.findViewById(R.id.school_grid);
		View retry = choice.findViewById(R.id.no_data_btn);
		assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, grid.getVisibility());

		sServer = SchoolServer.start(port, 0);
		retry.performClick();
		assertTrue(waitFor(() -> grid.getChildCount() == 3));
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals("南方理工学院", ((TextView) grid.getChildAt(1).findViewById(R.id.school_name)).getText().toString());

		((EditText) choice.findViewById(R.id.search_school_edit)).setText("师范");
		choice.findViewById(R.id.search_btn).performClick();
		assertTrue(waitFor(() -> grid.getChildCount() == 1));
		assertEquals("西山师范学院", ((TextView) grid.getChildAt(0).findViewById(R.id.school_name)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("该学校没有添加服务器", ShadowToast.getTextOfLatestToast());
		assertFalse(choice.sharedPreferences.contains("schoolId"));

		((EditText) choice.findViewById(R.id.search_school_edit)).setText("东华");
		choice.findViewById(R.id.search_btn).performClick();
		assertTrue(waitFor(() -> grid.getChildCount() == 1));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = shadowOf(choice).getNextStartedActivity()) != null));
		assertEquals(MenuActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("1001", choice.sharedPreferences.getString("schoolId", ""));
		assertEquals(String.valueOf(sServer.getSocketPort()), choice.sharedPreferences.getString("SchoolSocketPort", ""));
		assertEquals(3, new ShufflingFigureDao(choice.getHelper()).getBySchoolId().size());
		assertTrue(waitFor(() -> SocketClient.getInstance().isConnecting()));
	}
}
