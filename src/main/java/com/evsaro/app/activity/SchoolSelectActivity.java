/*
 * Lets the user pick a school from a list fetched from a server, filter it by name, and then
 * switch the app's server settings to that school. The grid adapter always draws the filtered
 * list, while the full list is kept apart so a search can be undone. Choosing a school writes its
 * id and server addresses to shared preferences and global settings, fetches that school's images
 * into the local database and opens the socket connection. Both the success and the failure path
 * of the image request then move on to the menu screen. On the first load of the app, the screen
 * also shows a version prompt.
 */
package com.evsaro.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.GetShufflingFigureResponse;
import com.evsaro.app.data.SchoolResponse;
import com.evsaro.app.data.VersionResponse;
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.view.DoubleButtonDialog;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SchoolSelectActivity extends TitleActivity {
	
	@ViewInject(id = R.id.search_school_edit)
	private EditText mSearchSchoolEdit;
	@ViewInject(id = R.id.search_btn)
	private View mSearchBtn;
	@ViewInject(id = R.id.school_grid)
	private GridView mSchoolGrid;
	@ViewInject(id = R.id.no_data_btn)
	private View mNoDataBtn;
	
	/**
	 * Stays null if the database helper throws, and GetShufflingFigure checks for that before
	 * caching.
	 */
	private ShufflingFigureDao mShufflingFigureDao;
	
	/**
	 * Full school list from the last good server reply; searches filter from this list.
	 */
	private List<SchoolResponse> mSchoolList = new ArrayList<SchoolResponse>();
	/**
	 * The list the adapter draws, so grid positions always refer to this list, not to mSchoolList.
	 */
	private List<SchoolResponse> mShowSchoolList = new ArrayList<SchoolResponse>();
	/**
	 * Id of the school that is ticked in the grid; it is filled from the saved parameters in
	 * initView.
	 */
	private String mSelectSchoolId = "";
	
	private Gson mGson;
	private SchoolAdapter mSchoolAdapter;
	private String mVersionName = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_select_layout);
		mGson = new Gson();
		try {
			mShufflingFigureDao = new ShufflingFigureDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Injection has to come before initView, which uses the injected views straight away.
		InjectUtils.inject(this);
		// The flag is cleared after the check, so a later onCreate skips the version prompt.
		if(SosoApplication.mIsFirstLoad){
			//检测版本信息
			checkVersion();
			SosoApplication.mIsFirstLoad = false;
		}
		initView();
	}
	
	private void initView() {
		initTitle();
		mSchoolAdapter = new SchoolAdapter();
		mSchoolGrid.setAdapter(mSchoolAdapter);
		mSelectSchoolId = AppContents.getParameters().getSchoolId();
		mSearchBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				showSchoolByKeyword();
			}
		});
		mSchoolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the school that is already selected does nothing.
				if (!mSelectSchoolId.equals(mSchoolAdapter.getSchoolId(position))) {
					// A school needs a socket domain, a socket port and an HTTP domain; if any of
					// them is empty it cannot be chosen and the current choice stays.
					if (TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolSocketDomain()) || TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolSocketPort()) || TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolHttpDomain())) {
						Toast.makeText(SchoolSelectActivity.this, "该学校没有添加服务器", Toast.LENGTH_SHORT).show();
					} else {
						mSelectSchoolId = mSchoolAdapter.getSchoolId(position);
						mSchoolAdapter.notifyDataSetChanged();
						// Everything is written before GetShufflingFigure, because that request
						// uses Setting.SERVER2_URL and reconnect reads the socket host and port
						// back from these preferences.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("schoolId", mSelectSchoolId);
						AppContents.getParameters().setSchoolId(mSelectSchoolId);
						
						editor.putString("SchoolSocketDomain", mSchoolAdapter.getItem(position).getSchoolSocketDomain());
						editor.putString("SchoolSocketPort", mSchoolAdapter.getItem(position).getSchoolSocketPort());
						editor.putString("SchoolHttpDomain", mSchoolAdapter.getItem(position).getSchoolHttpDomain());
						
						Setting.SERVER2_URL = mSchoolAdapter.getItem(position).getSchoolHttpDomain();
						editor.commit();
						GetShufflingFigure();
					}
				}
			}
		});
		mNoDataBtn.setOnClickListener(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				getSchoolList();
			}
		});
		mSearchSchoolEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the keyboard's search action and a hardware Enter key; returning
				// true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					showSchoolByKeyword();
					return true;
				}
				return false;
			}
		});
		getSchoolList();
	}
	
	private void showSchoolByKeyword() {
		// Filters by case-sensitive substring, so the keyword "一" keeps every school whose name
		// contains that character. An empty box restores the full list.
		if (mSearchSchoolEdit.getText().toString().length() > 0) {
			mShowSchoolList.clear();
			for (SchoolResponse school : mSchoolList) {
				if (school.getSchoolName().contains(mSearchSchoolEdit.getText().toString())) {
					mShowSchoolList.add(school);
				}
			}
		} else {
			mShowSchoolList.clear();
			mShowSchoolList.addAll(mSchoolList);
		}
		mSchoolAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 得到学校列表
	 */
	private void getSchoolList(){
		// The thread only builds and queues the request; Volley's default delivery runs the
		// listeners on the main thread, where they touch the views.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri.Builder  builder = Uri.parse(Setting.SCHOOLLIST_URL).buildUpon();
				builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
				Log.d("CHIN", builder.toString());
				StringRequest schoolListRequest = new StringRequest(Request.Method.GET,builder.toString(),new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Log.d("CHIN", json);
						List<SchoolResponse> schoolList = null;
						try {
							schoolList = mGson.fromJson(json, new TypeToken<List<SchoolResponse>>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							// a reply that is not a list (an error object or page) lists no school
							e.printStackTrace();
						}
						// An empty or unparseable reply keeps the lists already shown, but it
						// still counts as success.
						if (schoolList != null && schoolList.size() > 0) {
							mShowSchoolList.clear();
							mSchoolList.clear();
							mShowSchoolList.addAll(schoolList);
							mSchoolList.addAll(schoolList);
							mSchoolAdapter.notifyDataSetChanged();
						}
						mSchoolGrid.setVisibility(View.VISIBLE);
						mNoDataBtn.setVisibility(View.GONE);
						dismissProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On failure the grid is hidden and the no-data button is shown; tapping
						// that button calls this method again.
						mSchoolGrid.setVisibility(View.GONE);
						mNoDataBtn.setVisibility(View.VISIBLE);
						Toast.makeText(SosoApplication.getCurrentActivity(), getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				});
				schoolListRequest.setTag(getRequestTag());
				getRequestQueue().add(schoolListRequest);
			}
		}).start();
	}
	
	/*
	 * 检查版本号
	 */
	private void checkVersion() {
		try {
			// Does nothing when no version response is stored, and the outer catch keeps any
			// failure from stopping onCreate.
			final VersionResponse	response = AppContents.getParameters().getmVersionResponse();
			if (response!=null) {
				try {
					PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
					mVersionName = pinfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Type 2 is an optional update whose second button just closes the dialog. Type 3
				// is a forced update whose dialog can't be cancelled and whose second button exits
				// the app. Any other type shows no dialog.
				if (response.getVersionType() == 2) {
					final DoubleButtonDialog dialog = new DoubleButtonDialog(this, getResources().getDrawable(R.drawable.bg_dialog_update), "有新的内容需要更新\n"
							+ "最新版本:" + response.getVersionNo() + "\n当前版本:" + mVersionName);
					dialog.setLeftButton("立即更新", new OnMyClickListener() {
						@Override
						public void onMyClick(View v) {
							Log.d("CHIN", response.getDownLoadAddress());
							SocketClient.getInstance().downLoadApk(response.getDownLoadAddress());
						}
					});
					dialog.setRightButton("取消更新", new OnMyClickListener() {
						@Override
						public void onMyClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (response.getVersionType() == 3) {
					final DoubleButtonDialog dialog = new DoubleButtonDialog(this, getResources().getDrawable(R.drawable.bg_dialog_update), "有新的内容需要更新\n"
							+ "最新版本:" + response.getVersionNo() + "\n当前版本:" + mVersionName);
					dialog.setLeftButton("立即更新", new OnMyClickListener() {
						@Override
						public void onMyClick(View v) {
							SocketClient.getInstance().downLoadApk(response.getDownLoadAddress());
						}
					});
					dialog.setCancelable(false);
					dialog.setRightButton("退出应用", new OnMyClickListener() {
						@Override
						public void onMyClick(View v) {
							SosoApplication.finish();
						}
					});
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initTitle() {
		setTitleText("选择学校");
		hiddenLeftBtn();
		hiddenRightBtn();
	}
	/*
	 * 获得首页图片信息
	 */
	private void GetShufflingFigure() {
		Uri.Builder builder = Uri.parse(Setting.SERVER2_URL + Setting.SCHOOLIMAGE_URL).buildUpon();
		builder.appendQueryParameter("APIKey", "YOUR_API_KEY");
		builder.appendQueryParameter("CompanyID", AppContents.getParameters().getSchoolId());
		Log.d("CHIN", builder.toString());
		StringRequest shufflingFigureRequest = new StringRequest(Request.Method.GET, builder.toString(),new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				Log.d("CHIN", json);
				List<GetShufflingFigureResponse> shufflingFigureList = null;
				try {
					shufflingFigureList = mGson.fromJson(json, new TypeToken<List<GetShufflingFigureResponse>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					// a reply that is not a list (an error object or page) caches nothing
					e.printStackTrace();
				}
				// Cached images are replaced only when the reply holds at least one item, so a
				// failed parse or an empty list keeps the old cache.
				if (shufflingFigureList != null && shufflingFigureList.size() > 0 && mShufflingFigureDao != null) {
					try {
						//清空数据库
						mShufflingFigureDao.deleteBySchoolId();
						for (GetShufflingFigureResponse response : shufflingFigureList) {
							mShufflingFigureDao.createOrUpdate(response);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// The menu opens after the reply whether or not caching worked, and the error path
				// opens it too, so the user is never left on this screen.
				Intent intent = new Intent(SchoolSelectActivity.this, MenuActivity.class);
				startActivity(intent);
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Intent intent = new Intent(SchoolSelectActivity.this, MenuActivity.class);
				startActivity(intent);
				finish();
			}
		});
		shufflingFigureRequest.setTag(getRequestTag());
		if (getRequestQueue() != null) {
			getRequestQueue().add(shufflingFigureRequest);
		}
		// Runs right after the request is queued, without waiting for its reply.
		reconnect();
	}
	
	private void reconnect() {
		Setting.SOCKET_HOST = sharedPreferences.getString("SchoolSocketDomain", "");
		// Reads the port stored just before by the item click, which has already checked that it
		// is not empty.
		Setting.SOCKET_PORT = Integer.parseInt(sharedPreferences.getString("SchoolSocketPort", ""));
		// Received messages are ignored here; only socket errors are shown, as a toast.
		SocketClient.getInstance().conectServer(new SocketClient.OnMessageReceivedListener() {
			@Override
			public void onMessageReceivedListener(String message) {
			}
		}, new SocketClient.OnErrorListener() {
			@Override
			public void OnErrorListener() {
				Toast.makeText(SchoolSelectActivity.this,
						SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception),
						Toast.LENGTH_SHORT).show();
			}
		}, null, null);
	}
	
	/**
	 * Draws mShowSchoolList as square cells and ticks the cell whose id equals mSelectSchoolId.
	 */
	public class SchoolAdapter extends BaseAdapter {
		/**
		 * Width of the first measured cell, reused as both the width and the height of every later
		 * cell.
		 */
		private int width = 0;
		@Override
		public int getCount() {
			return mShowSchoolList.size();
		}
		@Override
		public SchoolResponse getItem(int position) {
			return mShowSchoolList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; the ids come from getSchoolId instead.
			return 0;
		}
		
		public String getSchoolId(int position) {
			return mShowSchoolList.get(position).getSchoolID();
		}
		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			ViewHolder viewHolder = null;
			// Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a
			// cell is first inflated.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(SchoolSelectActivity.this).inflate(R.layout.school_select_item, null);
				viewHolder.schoolName = (TextView) view.findViewById(R.id.school_name);
				viewHolder.selectImg = view.findViewById(R.id.select_img);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Views are not measured on the first layout pass, so early cells keep their natural
			// size. Once one cell reports a width, say 120, every cell after it is set to 120 by
			// 120.
			if(width == 0 && view.getMeasuredWidth() != 0)
				width = view.getMeasuredWidth();
			if(width != 0){
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
				view.setLayoutParams(params);
			}
			viewHolder.schoolName.setText(getItem(position).getSchoolName());
			if (mSelectSchoolId.equals(getSchoolId(position))) {
				viewHolder.selectImg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectImg.setVisibility(View.GONE);
			}
			return view;
		}
		class ViewHolder {
			private TextView schoolName;
			private View selectImg;
		}
	}
}
