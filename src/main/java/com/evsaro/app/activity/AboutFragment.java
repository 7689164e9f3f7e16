/*
 * Shows the about-us text inside the host MenuActivity. On view creation it reads an optional
 * prePage argument and sets up the host's title bar and back handler. It then fills the text view
 * from the text cached in AppContents parameters, or, when that text is empty, from a Volley GET
 * to Setting.ABOUTUS_URL. The progress dialog, request queue and request tag all come from the
 * host, so the host must be a MenuActivity.
 */
package com.evsaro.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.common.Setting;
import com.evsaro.app.data.AboutUsResponse;
import com.evsaro.app.view.OnMyClickListener;

public class AboutFragment extends Fragment
{
	/**
	 * Reference to this fragment so the anonymous listeners below can pass it to removeFragment.
	 */
	private AboutFragment mAboutFragment;
	private MenuActivity mMenuActivity;
	private Gson mGson = new Gson();
	@ViewInject(id=R.id.about_txt)
	private TextView mAboutTxt;
	/**
	 * Page key to return to on back; it stays empty unless the arguments carry prePage.
	 */
	private String mPrePage = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.about_us_layout, container, false);
		// Injection has to run before initView, because initView writes to mAboutTxt.
		InjectUtils.inject(view, this);
		
		mAboutFragment = this;
		// Every later call goes through this field, and the cast throws ClassCastException if the
		// host is any other activity.
		mMenuActivity = (MenuActivity)getActivity();
		
		if(getArguments()!=null)
		{
			mPrePage = getArguments().getString("prePage","");
		}
		
		initTitle();
		initView();
		
		return view;
	}
	
	private void initTitle()
	{
		mMenuActivity.setTitleText("关于我们");
		
		mMenuActivity.setLeftBtn("设置", new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				mMenuActivity.OnTabSelected(3,true,null);
				mMenuActivity.removeFragment(mAboutFragment);
			}
		});
		
		mMenuActivity.hiddenRightBtn();
		
		mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			@Override
			public void onBackPressListener() 
			{
				// With an empty prePage the listener does nothing, so back is handled here only
				// when a caller supplied a page key.
				if(mPrePage.length()>0)
				{
					mMenuActivity.backFragment(mPrePage,null);
					mMenuActivity.removeFragment(mAboutFragment);
				}
			}
		});
	}
	
	
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	/**
	 * 初始化，如果有公共的参数列表则直接使用，否则从服务器下载 
	 */
	private void initView()
	{
		// The cached text is used only when it is non-empty; getAboutTxt must not return null, or
		// length() throws.
		if(AppContents.getParameters().getAboutTxt().length()>0)
		{
			mAboutTxt.setText(AppContents.getParameters().getAboutTxt());
		}else
		{
			getAboutText();
		}
	}
	/**
	 * 
	 * <p>Title: getAboutText</p>
	 * <p>Description: 获取关于我们description</p>
	 */
	private void getAboutText()
	{
		mMenuActivity.showProgressDialog();
		
		Uri.Builder uriBuilder = Uri.parse(Setting.ABOUTUS_URL).buildUpon();
		uriBuilder.appendQueryParameter("APIKey", "YOUR_API_KEY");
		
		StringRequest aboutRequest = new StringRequest(Request.Method.GET, uriBuilder.toString(),
				new Response.Listener<String>()
		        {
		            @Override
		            public void onResponse(String response) 
		            {
		            	// Gson returns null for an empty body, which leaves the text view
		            	// unchanged while still closing the dialog.
		            	AboutUsResponse result = mGson.fromJson(response, AboutUsResponse.class);
		            	if(result!=null)
		            	{
		            		// Pads the server text with two blank lines above and below. The
		            		// result is not stored in AppContents, so each visit with an empty
		            		// cache fetches again.
		            		String aboutText = "\n\n" + result.getExplain() + "\n\n";
		            		mAboutTxt.setText(aboutText);
		            	}
		                mMenuActivity.dismissProgressDialog();
		            }
		        }, new  Response.ErrorListener()
	            {
	                @Override
	                public void onErrorResponse(VolleyError error)
	                {
	                	Toast.makeText(mMenuActivity, mMenuActivity.getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
	                    mMenuActivity.dismissProgressDialog();
	                }
	            });
		// Volley can cancel every request sharing this tag at once through cancelAll.
		aboutRequest.setTag(mMenuActivity.getRequestTag());
		mMenuActivity.getRequestQueue().add(aboutRequest);
	}
	
}
