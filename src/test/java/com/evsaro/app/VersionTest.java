package com.evsaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.pririza.yszk.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

public class VersionTest extends AppTest
{
	@Test
	public void optionalUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception
	{
		MenuActivity menu = openMenu(null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_txt)).getText().toString().contains("最新版本:1.2\n当前版本:1.0"));
		assertTrue(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.dialog_leftbtn).performClick();
		assertTrue(waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null));
		Intent install = shadowOf(menu).getNextStartedActivity();
		File apk = new File(Setting.FILE_PATH, "updata.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		URLConnection served = new URL(AppContents.getParameters().getmVersionResponse().getDownLoadAddress()).openConnection();
		assertEquals(served.getContentLength(), apk.length());
	}

	@Test
	public void forcedUpdateCannotBeCancelledAndOffersOnlyExit()
	{
		String app = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "0.9";
		MenuActivity menu = openMenu(null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_txt)).getText().toString().contains("当前版本:0.9"));
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.dialog_right_txt)).getText().toString());
		dialog.findViewById(R.id.dialog_rightbtn).performClick();
		assertTrue(menu.isFinishing());
	}
}
