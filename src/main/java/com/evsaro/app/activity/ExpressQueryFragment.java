/*
 * Lists tracking entries for one order. The order number and an optional prePage come from the
 * arguments, the number is shown in a header, and the rows come from the express list already held
 * in AppContents parameters, with no fetch here. The left button and the back handler both switch
 * the host MenuActivity to view 0 with the order number in a bundle under the same key this
 * fragment reads. ExpressAdapter reads mExpressInforList directly, so reassigning that field and
 * then calling notifyDataSetChanged is what refreshes the rows.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.pririza.yszk.R;
import com.evsaro.app.common.AppContents;
import com.evsaro.app.data.GetExpressInfoResponse;
import com.evsaro.app.view.OnMyClickListener;

import java.util.ArrayList;
import java.util.List;

public class ExpressQueryFragment extends Fragment
{
	private MenuActivity mMenuActivity;
	private ExpressQueryFragment mExpressQueryFragment;
	@ViewInject(id=R.id.express_query_listview)
	private ListView mListView;
	private ExpressAdapter mExpressAdapter;
	@ViewInject(id=R.id.express_number)
	private TextView mExpressNumber;
	/**
	 * Starts empty so the adapter has a list until getExpressInfo replaces it.
	 */
	private List<GetExpressInfoResponse.ExpressInfor> mExpressInforList = new ArrayList<GetExpressInfoResponse.ExpressInfor>();
	
	/**
	 * Stays empty without arguments, in which case the header shows only its label.
	 */
	private String mNumber = "";
	
	private String mPrePage = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_express_query, container, false);
		InjectUtils.inject(view, this);
		
		mExpressQueryFragment = this;
		mMenuActivity = (MenuActivity)getActivity();
		
		if(getArguments()!=null)
		{
			mNumber = getArguments().getString("OrderNumber","");
			mPrePage = getArguments().getString("prePage","");
		}
		
		initTitle();
		initView();
		
		return view;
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
	
	private void initTitle()
	{
		// Runs after injection, since mExpressNumber is an injected view.
		mExpressNumber.setText("运单编号："+mNumber);
		
		mMenuActivity.setTitleText("快递查询");
		mMenuActivity.hiddenRightBtn();
		// Unlike the back handler, this ignores prePage and does not call removeFragment.
		mMenuActivity.setLeftBtn("首页", new OnMyClickListener() {
			@Override
			public void onMyClick(View v) 
			{
				Bundle bundle = new Bundle();
				bundle.putString("OrderNumber", mNumber);
				mMenuActivity.changeView(0, true, bundle);
			}
		});
	}
	
	private void initView()
	{
		mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
			@Override
			public void onBackPressListener()
			{
				// Acts only when prePage is present: it returns to view 0 with the order number
				// and then removes this fragment.
				if(mPrePage.length()>0)
				{
					Bundle bundle = new Bundle();
					bundle.putString("OrderNumber", mNumber);
					mMenuActivity.changeView(0, true, bundle);
					mMenuActivity.removeFragment(mExpressQueryFragment);
				}
			}
		});
		
		mExpressAdapter = new ExpressAdapter();
		mListView.setAdapter(mExpressAdapter);
		getExpressInfo();
	}
	/**
	 * 
	 * <p>Title: getExpressInfo</p>
	 * <p>Description: 获取快递信息</p>
	 */
	private void getExpressInfo()
	{
		// Replaces the field rather than copying into it. The returned list must not be null,
		// because getCount calls size() on it.
		mExpressInforList = AppContents.getParameters().getmExpressInforList();
		mExpressAdapter.notifyDataSetChanged();
	}
	class ExpressAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return mExpressInforList.size();
		}

		@Override
		public GetExpressInfoResponse.ExpressInfor getItem(int position) 
		{
			return mExpressInforList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; every position reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Viewholder viewholder;  
			// Inflates the row and looks up its two TextViews only when no recycled row is passed
			// in. A recycled row reuses the holder kept in its tag and skips findViewById.
			if (convertView == null) 
			{  
			    viewholder = new Viewholder();  
			    // With a null parent, the layout params on the item layout's root are not applied.
			    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_express_query, null);  
			    viewholder.address = (TextView) convertView.findViewById(R.id.address);
			    viewholder.date = (TextView) convertView.findViewById(R.id.date);
			    convertView.setTag(viewholder);
			}else
			{
			    viewholder = (Viewholder) convertView.getTag();  
			} 
			
			// Each row shows the entry's package text and logistics time, both read from the
			// current list at this position.
			viewholder.address.setText(getItem(position).getPackageInfor());
			viewholder.date.setText(getItem(position).getLogisticsTime());
			
			return convertView;
		}
		
		class Viewholder
		{
			TextView address;
			TextView date;
		}
	}
	
}
