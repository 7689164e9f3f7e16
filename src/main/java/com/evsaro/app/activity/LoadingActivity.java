/*
 * Shows the loading screen while it restores the chosen school, reads the app version and, for a
 * known school, points the socket and HTTP endpoints at that school's servers. With a school id
 * stored, startup runs GetShufflingFigure, then checkVersion(true), then connectToServer, which
 * logs in automatically when credentials are saved. With no school id, checkVersion(false) waits
 * three seconds instead. Every route ends by sending message 0 to mHandler, which opens school
 * selection or the menu and closes this screen.
 */
package com.evsaro.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mani.volley.request.GsonRequest;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.LoginResponse;
import com.evsaro.app.data.VersionResponse;
import com.evsaro.app.db.ShufflingFigureDao;

import java.sql.SQLException;
import java.util.List;

public class LoadingActivity extends BaseActivity {

	/**
	 * Stays null if the DAO cannot be built; slide caching is then skipped.
	 */
	private ShufflingFigureDao mShufflingFigureDao;
	/**
	 * Stays "" if the package lookup fails, and is sent as VersionNo.
	 */
	private String mVersionName = "";
	private Gson mGson = new Gson();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);

		// An empty id means no school has been chosen; it selects both the startup route here and
		// the next screen in mHandler.
		AppContents.getParameters().setSchoolId(
				sharedPreferences.getString("schoolId", ""));
		try {
			mShufflingFigureDao = new ShufflingFigureDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The socket client is set up before any route that can reach connectToServer.
		SocketClient.init(SosoApplication.getCurrentActivity(), getHelper());
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mVersionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A school is chosen, so its stored socket host, port and HTTP base replace the defaults
		// before any request uses them.
		if (AppContents.getParameters().getSchoolId().length() > 0) {
			Setting.SOCKET_HOST = sharedPreferences.getString(
					"SchoolSocketDomain", "");
			Setting.SOCKET_PORT = Integer.parseInt(sharedPreferences.getString(
					"SchoolSocketPort", ""));
			Setting.SERVER2_URL = sharedPreferences.getString("SchoolHttpDomain", "");
			GetShufflingFigure();
		} else {
			checkVersion(false);
		}
	}

	/**
	 * Bound to the main looper, so socket and network callbacks from any thread can start the next
	 * screen; the message content is ignored.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Intent intent = null;
			// The id is checked again here because it decides where the user lands after loading.
			if ("".equals(AppContents.getParameters().getSchoolId())) {
				intent = new Intent(LoadingActivity.this,
						SchoolSelectActivity.class);
			} else {
				intent = new Intent(LoadingActivity.this, MenuActivity.class);
			}
			startActivity(intent);
			finish();
		}
	};

	/**
	 * 连接socket服务器 .
	 * 
	 */
	private void connectToServer() {
		// Of the four callbacks, three send message 0 directly; the first one starts loginTask
		// instead when a username and password are both saved, and that login's outcome reaches
		// the third or fourth callback.
		SocketClient.getInstance().conectServer(

				// 连接成功之后 .
				new SocketClient.OnMessageReceivedListener() {

					@Override
					public void onMessageReceivedListener(String meg) {
						// 如果用户名和密码不为空 , 就执行登陆服务器 .
						if (sharedPreferences.getString("username", "")
								.length() != 0
								&& sharedPreferences.getString("password", "")
										.length() != 0) {
							SocketClient.getInstance().loginTask(
									sharedPreferences.getString("username", ""),
									sharedPreferences.getString("password", ""));
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}
				},
				// 连接失败之后 .
				new SocketClient.OnErrorListener() {

					@Override
					public void OnErrorListener() {
						mHandler.sendEmptyMessage(0);
					}
				},
				// 收到登陆服务器端的消息成功之后 报告登陆状态 .
				new SocketClient.OnMessageReceivedListener() {

					@Override
					public void onMessageReceivedListener(String meg) {
						// A reply that parses to null leaves the previous login flag unchanged.
						LoginResponse loginResponse = mGson.fromJson(meg,
								LoginResponse.class);
						if (loginResponse != null) {
							AppContents.getParameters().setLogined(
									loginResponse.isSucess());
						}
						mHandler.sendEmptyMessage(0);
					}
				}, new SocketClient.OnErrorListener() {
					@Override
					public void OnErrorListener() {
						AppContents.getParameters().setLogined(false);
						mHandler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 获取版本信息
	 * 
	 */
	private void checkVersion(final boolean connectFlg) {

		// connectFlg picks the next step: true (school route) connects the socket, false schedules
		// the next screen after 3000 ms. The request is built on a new thread and queued with this
		// activity's tag.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String path = Setting.VERSION_URL;
				Uri.Builder builder = Uri.parse(path).buildUpon();
				builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
				builder.appendQueryParameter("VersionNo", mVersionName);
				builder.appendQueryParameter("Platform", "1");
				Log.d("CHIN", builder.toString());

				Response.Listener<VersionResponse> successListener = new Response.Listener<VersionResponse>() {
					@Override
					public void onResponse(VersionResponse response) {
						// A null response connects the socket even when connectFlg is false.
						if (response == null) {
							connectToServer();
						} else {
							AppContents.getParameters().setmVersionResponse(
									response);
							if (connectFlg) {
								connectToServer();
							} else {
								mHandler.sendEmptyMessageDelayed(0, 3000);
							}
						}
					}
				};

				Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (connectFlg) {
							connectToServer();
						} else {
							mHandler.sendEmptyMessageDelayed(0, 3000);
						}
					}
				};

				GsonRequest<VersionResponse> versionRequest = new GsonRequest<VersionResponse>(
						Request.Method.GET, builder.toString(), VersionResponse.class,
						null, successListener, errorListener);
				versionRequest.setTag(getRequestTag());
				getRequestQueue().add(versionRequest);
			}
		}).start();

	}

	/**
	 * Refreshes the cached slide images for the stored school, then continues to
	 * checkVersion(true) whether the request succeeds or fails.
	 */
	private void GetShufflingFigure() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String path = Setting.SERVER2_URL + Setting.SCHOOLIMAGE_URL;
				Uri.Builder builder = Uri.parse(path).buildUpon();
				builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
				builder.appendQueryParameter("CompanyID", AppContents
						.getParameters().getSchoolId());
				Log.d("CHIN", builder.toString());
				StringRequest shufflingFigureRequest = new StringRequest(Request.Method.GET,
						builder.toString(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("CHIN", response);
								List<GetShufflingFigureResponse> responseList = null;
								try {
									responseList = mGson
											.fromJson(
													response,
													new TypeToken<List<GetShufflingFigureResponse>>() {
													}.getType());
								} catch (JsonSyntaxException e) {
									// a reply that is not a list (an error object or page) caches nothing
									e.printStackTrace();
								}
								// The cache is replaced only by a non-empty list: old rows are
								// deleted before the new ones are written, so an empty reply keeps
								// the old slides.
								if (responseList != null
										&& responseList.size() > 0 && mShufflingFigureDao != null) {
									try {
										mShufflingFigureDao
												.deleteBySchoolId();
										for (GetShufflingFigureResponse res : responseList) {
											mShufflingFigureDao
													.createOrUpdate(res);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
								// Startup continues even when caching failed or was skipped.
								checkVersion(true);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								checkVersion(true);
							}
						});
				shufflingFigureRequest.setTag(getRequestTag());
				getRequestQueue().add(shufflingFigureRequest);
			}
		}).start();

	}

	public void onDestroy() {
		// a delayed start of the next screen must not outlive this activity
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Back is ignored so loading cannot be left before mHandler moves on.
	 */
	public void onBackPressed() {
	}
}
