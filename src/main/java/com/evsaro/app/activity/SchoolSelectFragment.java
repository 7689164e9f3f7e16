/*
 * Shows a school picker inside MenuActivity. It fetches the school list from the server into a
 * grid, filters it by a typed keyword, and marks the currently selected school. Picking a
 * different school saves its server settings to shared preferences and to the global Setting
 * fields, then refreshes the cached carousel images for that school and drops the socket
 * connection. After that it switches the activity to tab 2. mSchoolList holds the full fetched
 * list, while the adapter reads only the filtered mShowSchoolList, so every change to that list
 * must be followed by notifyDataSetChanged.
 */
package com.evsaro.app.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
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
import com.evsaro.app.db.ShufflingFigureDao;
import com.evsaro.app.view.OnMyClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SchoolSelectFragment extends Fragment{
	@ViewInject(id = R.id.school_grid)
	private GridView mSchoolGrid;
	@ViewInject(id = R.id.search_school_edit)
	private EditText mSearchSchoolEdit;
	@ViewInject(id = R.id.search_btn)
	private View mSearchBtn;

	/**
	 * Holds this fragment so the anonymous listeners below can pass it to removeFragment.
	 */
	private SchoolSelectFragment mSchoolSelectFragment;

	private MenuActivity mMenuActivity;
	private SchoolAdapter mSchoolAdapter;
	private Gson mGson = new Gson();
	/**
	 * Full list from the last non-empty server reply; keyword filtering always starts from it.
	 */
	private List<SchoolResponse> mSchoolList = new ArrayList<SchoolResponse>();
	/**
	 * Subset the adapter actually shows; it is a copy of mSchoolList when the keyword is empty.
	 */
	private List<SchoolResponse> mShowSchoolList = new ArrayList<SchoolResponse>();
	/**
	 * Id of the school marked with a tick, seeded from AppContents in initView; an empty value
	 * matches no school.
	 */
	private String mSelectSchoolId = "";
	@ViewInject(id = R.id.no_data_btn)
	private View mNoDataBtn;
	/**
	 * Fragment to return to on back press; empty means back press does nothing here.
	 */
	private String mPrePage = "";
	/**
	 * Stays null if the DAO constructor throws, and GetShufflingFigure checks for that before
	 * caching.
	 */
	private ShufflingFigureDao mShufflingFigureDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_select_layout, container, false);
		mMenuActivity = (MenuActivity)getActivity();
		mSchoolSelectFragment = this;
		try {
			mShufflingFigureDao = new ShufflingFigureDao(mMenuActivity.getHelper());
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if(getArguments()!=null){
			mPrePage = getArguments().getString("prePage", "");
		}
		// Injection must run before initView, which uses the annotated views.
		InjectUtils.inject(view, this);
		initView();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override	
	public void onPause(){
		super.onPause();

	}

	private void initView(){
		initTitle();
		mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			
			@Override
			public void onBackPressListener() {
				// Back only navigates when the fragment was opened with a prePage argument.
				if(mPrePage.length()>0){
					mMenuActivity.backFragment(mPrePage, null);
					mMenuActivity.removeFragment(mSchoolSelectFragment);
				}
			}
		});
		mSchoolAdapter = new SchoolAdapter();
		mSchoolGrid.setAdapter(mSchoolAdapter);
		mSelectSchoolId = AppContents.getParameters().getSchoolId();
		
		mNoDataBtn.setOnClickListener(new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				getSchoolList();
			}
		});
		
		mSchoolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the school that is already selected does nothing.
				if(!mSelectSchoolId.equals(mSchoolAdapter.getSchoolId(position))){
					// A school missing its socket domain, socket port or HTTP domain cannot be
					// chosen; a toast is shown and nothing is saved.
					if(TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolSocketDomain()) || 
							TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolSocketPort()) || 
							TextUtils.isEmpty(mSchoolAdapter.getItem(position).getSchoolHttpDomain())){
						Toast.makeText(mMenuActivity, 
								"该学校没有添加服务器", 
								Toast.LENGTH_SHORT).show();
					}else{
						mSelectSchoolId = mSchoolAdapter.getSchoolId(position);
						mSchoolAdapter.notifyDataSetChanged();
						SharedPreferences.Editor editor = mMenuActivity.sharedPreferences.edit();
						editor.putString("schoolId", mSelectSchoolId);
						AppContents.getParameters().setSchoolId(mSelectSchoolId);
						editor.putString("SchoolSocketDomain", mSchoolAdapter.getItem(position).getSchoolSocketDomain());
						editor.putString("SchoolSocketPort", mSchoolAdapter.getItem(position).getSchoolSocketPort());
						editor.putString("SchoolHttpDomain", mSchoolAdapter.getItem(position).getSchoolHttpDomain());
						// The stored password is removed whenever the school changes.
						editor.remove("password");
						// SERVER2_URL must be set before GetShufflingFigure, which builds its URL
						// from it.
						Setting.SERVER2_URL = mSchoolAdapter.getItem(position).getSchoolHttpDomain();
						// The commit must come before GetShufflingFigure, because reconnect reads
						// the socket domain and port back from these preferences.
						editor.commit();
						GetShufflingFigure();
						
						// Moves the tab highlight from index 3 to 2 and clears the cached user
						// info before tab 2 is opened.
						mMenuActivity.mImageButtons[3].setSelected(false);
						mMenuActivity.mImageButtons[2].setSelected(true);
						mMenuActivity.mCurrentIndex=2;
						AppContents.getParameters().setmUserInfoResponse(null);
						mMenuActivity.OnTabSelected(2, false, null);
						mMenuActivity.removeFragment(mSchoolSelectFragment);
					}
				}
			}
		});
		mSearchBtn.setOnClickListener(new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				showSchoolByKeyword();
			}
		});
		mSearchSchoolEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                		(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	showSchoolByKeyword();
                    handled = true;
                }
                return handled;
            }
        });
		getSchoolList();
	}
	
	private void showSchoolByKeyword(){
		// Case-sensitive substring match on the school name: the keyword "Tech" keeps "City Tech"
		// but not "city tech".
		if(mSearchSchoolEdit.getText().toString().length()>0){
			mShowSchoolList.clear();
			for(SchoolResponse school : mSchoolList){
				if(school.getSchoolName().contains(mSearchSchoolEdit.getText().toString())){
					mShowSchoolList.add(school);
				}
			}
		}else{
			mShowSchoolList.clear();
			mShowSchoolList.addAll(mSchoolList);
		}
		// The adapter is still refreshed when nothing matches, so the grid shows empty along with
		// the toast.
		if(mShowSchoolList.size()==0){
			Toast.makeText(mMenuActivity, 
					"没有查询到相关的学校", 
					Toast.LENGTH_SHORT).show();
		}
		mSchoolAdapter.notifyDataSetChanged();
	}
	
	private void getSchoolList() {
		mMenuActivity.showProgressDialog();
		// Only the request is built and queued on this worker thread; Volley delivers the
		// listeners on the main thread by default, so they can touch views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri.Builder mUriBuilder = Uri.parse(Setting.SCHOOLLIST_URL).buildUpon();
				mUriBuilder.appendQueryParameter("APIKey", "YOUR_API_KEY");
				StringRequest schoolListRequest = new StringRequest(Request.Method.GET, mUriBuilder.toString(), 
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d("CHIN", response);
								List<SchoolResponse> responseList = null;
								try {
									responseList = mGson.fromJson(response, 
											new TypeToken<List<SchoolResponse>>(){}.getType());
								} catch (JsonSyntaxException e) {
									// a reply that is not a list (an error object or page) lists no school
									e.printStackTrace();
								}
								// An empty or unparsable reply keeps the previous lists, yet the
								// grid is still shown and the retry button hidden.
								if(responseList!=null && responseList.size()>0){
									mShowSchoolList.clear();
									mSchoolList.clear();
									mShowSchoolList.addAll(responseList);
									mSchoolList.addAll(responseList);
									mSchoolAdapter.notifyDataSetChanged();
								}
								mSchoolGrid.setVisibility(View.VISIBLE);
								mNoDataBtn.setVisibility(View.GONE);
								mMenuActivity.dismissProgressDialog();
							}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the grid is hidden and the no-data button is shown, which
						// calls getSchoolList again when clicked.
						mSchoolGrid.setVisibility(View.GONE);
						mNoDataBtn.setVisibility(View.VISIBLE);
						Toast.makeText(SosoApplication.getCurrentActivity(),
								SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception),
								Toast.LENGTH_SHORT).show();
						mMenuActivity.dismissProgressDialog();
					}
				});
				schoolListRequest.setTag(mMenuActivity.getRequestTag());
				// The request is only sent when the activity has a queue.
				if (mMenuActivity.getRequestQueue() != null) {
					mMenuActivity.getRequestQueue().add(schoolListRequest);
				}
			}
		}).start();
	}
	
	/**
	 * Reads the fragment's lists and selection directly instead of keeping its own copy.
	 */
	public class SchoolAdapter extends BaseAdapter{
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
			// Every item reports id 0, so selection is resolved by position through getSchoolId.
			return 0;
		}
		
		public String getSchoolId(int pos){
			return mShowSchoolList.get(pos).getSchoolID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						mMenuActivity).inflate(
						R.layout.school_select_item, null);
				holder.schoolName = (TextView)convertView.findViewById(R.id.school_name);
				holder.selectImg = convertView.findViewById(R.id.select_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// make grid cells square once the width is known
			if(width == 0 && convertView.getMeasuredWidth() != 0){
				width = convertView.getMeasuredWidth();
			}
			if(width != 0){
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
				convertView.setLayoutParams(params);
			}
			holder.schoolName.setText(getItem(position).getSchoolName());
			// The tick shows only on the cell whose id equals mSelectSchoolId.
			if(mSelectSchoolId.equals(getSchoolId(position))){
				holder.selectImg.setVisibility(View.VISIBLE);
			} else{
				holder.selectImg.setVisibility(View.GONE);
			}
			return convertView;
		}
		class ViewHolder {
			private TextView schoolName;
			private View selectImg;
		}
	}

	private void initTitle(){
		mMenuActivity.setTitleText("选择学校");
		// The left button leaves the picker for tab 3 without changing the school.
		mMenuActivity.setLeftBtn("设置", new OnMyClickListener() {
			
			@Override
			public void onMyClick(View v) {
				mMenuActivity.OnTabSelected(3, true, null);
				mMenuActivity.removeFragment(mSchoolSelectFragment);
			}
		});
	}


	/**
	 * Requests the carousel image list for the newly selected school, sending its id as CompanyID,
	 * and replaces the cached rows with the reply.
	 */
	private void GetShufflingFigure() {

		Uri.Builder mUriBuilder = Uri.parse(
				Setting.SERVER2_URL + Setting.SCHOOLIMAGE_URL)
				.buildUpon();
		mUriBuilder.appendQueryParameter("APIKey", "YOUR_API_KEY");
		mUriBuilder.appendQueryParameter("CompanyID", AppContents.getParameters().getSchoolId());
		Log.d("CHIN", mUriBuilder.toString());
		StringRequest shufflingFigureRequest = new StringRequest(Request.Method.GET,mUriBuilder.toString(), 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("CHIN", response);
						List<GetShufflingFigureResponse> responseList = null;
						try {
							responseList = mGson
									.fromJson(response,
											new TypeToken<List<GetShufflingFigureResponse>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							// a reply that is not a list (an error object or page) caches nothing
							e.printStackTrace();
						}
						// Old rows are deleted only when a non-empty list arrives, so an empty or
						// broken reply leaves the previous cache in place.
						if (responseList != null && responseList.size() > 0 && mShufflingFigureDao != null) {
							try {
								mShufflingFigureDao.deleteBySchoolId();
								for(GetShufflingFigureResponse res : responseList){
									mShufflingFigureDao.createOrUpdate(res);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					// Failures are ignored and the cache stays as it was.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		shufflingFigureRequest.setTag(mMenuActivity.getRequestTag());
		if (mMenuActivity.getRequestQueue() != null) {
			mMenuActivity.getRequestQueue().add(shufflingFigureRequest);
		}
		// Runs right after queuing, without waiting for the image reply.
		reconnect();
	}

	// apply the selected school's socket settings and drop the current connection
	private void reconnect() {
		// The host and port come from the values committed in the item click handler, and the port
		// string is parsed to an int.
		Setting.SOCKET_HOST = mMenuActivity.sharedPreferences.getString(
				"SchoolSocketDomain", "");
		Setting.SOCKET_PORT = Integer.parseInt(mMenuActivity.sharedPreferences
				.getString("SchoolSocketPort", ""));
		// Closes the shared socket client so that any later connection uses the new SOCKET_HOST
		// and SOCKET_PORT.
		SocketClient.getInstance().close();
	}
}
