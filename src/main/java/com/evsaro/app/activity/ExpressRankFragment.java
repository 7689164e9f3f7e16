/*
 * Shows the logged-in courier's own ranking for the current month and the previous month on two
 * swipeable pages. The two buttons and the ViewPager stay in step: pressing a button moves the
 * pager, and swiping updates the buttons. Both paths request that month's rank only while its list
 * is still empty. Each request runs on a new thread and sends a code-prefixed JSON message through
 * the shared SocketClient; a successful reply appends the returned rank to that month's list and
 * refreshes its adapter. The activity's progress dialog is shown before each request and dismissed
 * on reply or socket error.
 */
package com.evsaro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.inject.ViewInject;
import com.android.volley.inject.annotation.InjectUtils;
import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.common.Setting;
import com.evsaro.app.common.SocketClient;
import com.evsaro.app.data.BaseErrorResponse;
import com.evsaro.app.data.BaseResponse;
import com.evsaro.app.data.GetMyRankRequest;
import com.evsaro.app.data.GetMyRankResponse;
import com.evsaro.app.view.OnMyClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递员排行信息
 */

public class ExpressRankFragment extends Fragment {

    /**
     * Filled by InjectUtils.inject in onCreateView; null until then.
     */
    @ViewInject(id = R.id.viewpager)
    private ViewPager mViewpager;
    @ViewInject(id = R.id.this_month_btn)
    private Button mThisMonthBtn;
    @ViewInject(id = R.id.last_month_btn)
    private Button mLastMonthBtn;
    private MyViewPagerAdapter mMyViewPagerAdapter;
    private RankAdapter mThisMonthAdapter;
    private RankAdapter mLastMonthAdapter;
    /**
     * Holds this fragment so the anonymous click and back-press listeners can pass it to
     * removeFragment.
     */
    private ExpressRankFragment mExpressRankFragment;
    // socket消息解析
    private Gson mGson = new Gson();
    /**
     * Backing list shared by reference with mLastMonthAdapter; each successful last-month reply
     * appends one rank string, and an empty list is what allows a fetch.
     */
    private List<String> mLastMonthRank = new ArrayList<String>();
    /**
     * Same role for the current month, shared with mThisMonthAdapter.
     */
    private List<String> mThisMonthRank = new ArrayList<String>();
    private MenuActivity mMenuActivity;
    /**
     * The two page views built by MyViewPagerAdapter: index 0 is this month, index 1 is last
     * month.
     */
    private List<View> mListViews = new ArrayList<View>();
    /**
     * Cleared while onViewClick runs, so a page change reported during setCurrentItem does not
     * start a second request from onPageSelected; onViewClick makes its own request instead.
     */
    private boolean mCanGetData = true;
    /**
     * Page name passed in the arguments under "prePage"; while it stays empty, the back-press
     * listener does nothing.
     */
    private String mPrePage = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_rank, container, false);
        // Injection must happen before initView, which attaches listeners to the injected buttons
        // and pager.
        InjectUtils.inject(view, this);
        mMenuActivity = (MenuActivity) getActivity();
        mExpressRankFragment = this;
        if (getArguments() != null) {
            mPrePage = getArguments().getString("prePage", "");
        }
        initTitle();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initTitle() {
        mMenuActivity = (MenuActivity) getActivity();
        mMenuActivity.setTitleText("快递排行");
        mMenuActivity.hiddenRightBtn();
        // The left button switches the host to view 0 and then drops this fragment from the
        // activity.
        mMenuActivity.setLeftBtn("首页", new OnMyClickListener() {
            @Override
            public void onMyClick(View view) {
                // 改变fragment
                mMenuActivity.changeView(0, true, null);
                // 删除当前fragment
                mMenuActivity.removeFragment(mExpressRankFragment);
            }
        });
    }


    private void initView() {

        // Back press returns to the page named in mPrePage and removes this fragment, but only
        // when a previous page was given.
        mMenuActivity.setOnBackPressListener(new MenuActivity.OnBackPressListener() {
            @Override
            public void onBackPressListener() {
                if(mPrePage.length() > 0){
                    mMenuActivity.backFragment(mPrePage,null);
                    mMenuActivity.removeFragment(mExpressRankFragment);
                }
            }
        });

        // The adapters wrap the same list objects that the socket callbacks append to, so
        // notifyDataSetChanged is enough to show new ranks.
        mThisMonthAdapter = new RankAdapter(mThisMonthRank);
        mLastMonthAdapter = new RankAdapter(mLastMonthRank);
        OnMyClickListener onClickListener = new OnMyClickListener() {
            @Override
            public void onMyClick(View view) {
                onViewClick(view);
            }
        };
        mThisMonthBtn.setOnClickListener(onClickListener);
        mLastMonthBtn.setOnClickListener(onClickListener);
        // Selects the current month and starts its first fetch. This runs before the pager adapter
        // and page listener are set, so onPageSelected plays no part in this initial load.
        onViewClick(mThisMonthBtn);
        // Must be created after both rank adapters, since its constructor hands them to the two
        // ListViews.
        mMyViewPagerAdapter = new MyViewPagerAdapter();
        mViewpager.setAdapter(mMyViewPagerAdapter);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Page indices match the order in which the adapter built its lists: 0 is this
                // month, 1 is last month.
                switch (index) {
                    case 0:
                        mThisMonthBtn.setSelected(true);
                        mLastMonthBtn.setSelected(false);
                        // Fetches only when nothing has been loaded and the change did not come
                        // from a button press, which fetches on its own.
                        if (mThisMonthRank.size() == 0 && mCanGetData) {
                            getThisMonthMyRank();
                        }
                        break;
                    case 1:
                        mThisMonthBtn.setSelected(false);
                        mLastMonthBtn.setSelected(true);
                        if (mLastMonthRank.size() == 0 && mCanGetData) {
                            getLastMonthMyRank();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取上个月我的排名
     */
    private void getLastMonthMyRank() {
        //显示进度.
        mMenuActivity.showProgressDialog();

        // The socket send runs off the calling thread; the reply and error callbacks are invoked
        // by SocketClient.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求参数
                GetMyRankRequest getMyRankRequest = new GetMyRankRequest(Setting.SOCKET_LASTMONTHRANK);
                // The same request code prefixes the JSON body and is also passed separately to
                // send, together with the reply and error callbacks.
                final String messageString = Setting.SOCKET_LASTMONTHRANK + mGson.toJson(getMyRankRequest);
                SocketClient.getInstance().send(messageString, Setting.SOCKET_LASTMONTHRANK, new SocketClient.OnMessageReceivedListener() {
                    @Override
                    public void onMessageReceivedListener(String message) {
                        // The reply is first read as a BaseResponse to check its success flag.
                        // Only a non-null response that reports failure is reread as
                        // BaseErrorResponse for its message. A null parse (Gson returns null for
                        // an empty message) falls to the success branch.
                        BaseResponse baseResponse = mGson.fromJson(message, BaseResponse.class);
                        if (null != baseResponse && !baseResponse.isSucess()) {
                            BaseErrorResponse baseErrorResponse = mGson.fromJson(message, BaseErrorResponse.class);
                            Toast.makeText(mMenuActivity, baseErrorResponse.getInfor(), Toast.LENGTH_SHORT).show();
                            mMenuActivity.dismissProgressDialog();
                        } else {
                            GetMyRankResponse getMyRankResponse = mGson
                                    .fromJson(message,
                                            GetMyRankResponse.class);
                            // A reply whose RANK is "3" adds "3" to the list, and the row then
                            // reads 第3名.
                            if (null != getMyRankResponse) {
                                mLastMonthRank.add(getMyRankResponse.getRANK());
                                mLastMonthAdapter.notifyDataSetChanged();
                            }
                            mMenuActivity.dismissProgressDialog();
                        }
                    }

                }, new SocketClient.OnErrorListener() {
                    @Override
                    public void OnErrorListener() {
                        // The dialog is dismissed on socket error as well, so it does not stay up
                        // after a failed send.
                        mMenuActivity.dismissProgressDialog();
                        Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * 获取这个月我的排名
     */
    private void getThisMonthMyRank() {
        //显示进度.
        mMenuActivity.showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 请求参数
                GetMyRankRequest getMyRankRequest = new GetMyRankRequest(Setting.SOCKET_THISMONTHRANK);
                // Same message layout as the last-month request, using the this-month code.
                final String messageString = Setting.SOCKET_THISMONTHRANK + mGson.toJson(getMyRankRequest);
                SocketClient.getInstance().send(messageString, Setting.SOCKET_THISMONTHRANK, new SocketClient.OnMessageReceivedListener() {
                    @Override
                    public void onMessageReceivedListener(String message) {
                        BaseResponse baseResponse = mGson.fromJson(message, BaseResponse.class);
                        // Same split as the last-month handler: failure replies show their info
                        // text, and anything else is parsed as a rank.
                        if (null != baseResponse && !baseResponse.isSucess()) {
                            BaseErrorResponse baseErrorResponse = mGson.fromJson(message, BaseErrorResponse.class);
                            Toast.makeText(mMenuActivity, baseErrorResponse.getInfor(), Toast.LENGTH_SHORT).show();
                            mMenuActivity.dismissProgressDialog();
                        } else {

                            GetMyRankResponse getMyRankResponse = mGson
                                    .fromJson(message,
                                            GetMyRankResponse.class);
                            if (null != getMyRankResponse) {
                                // Appends to the list held by mThisMonthAdapter, which is shown on
                                // page 0.
                                mThisMonthRank.add(getMyRankResponse.getRANK());
                                mThisMonthAdapter.notifyDataSetChanged();
                            }
                            mMenuActivity.dismissProgressDialog();

                        }
                    }

                }, new SocketClient.OnErrorListener() {
                    @Override
                    public void OnErrorListener() {
                        Toast.makeText(mMenuActivity, SosoApplication.getCurrentActivity().getString(R.string.err_socket_exception), Toast.LENGTH_SHORT).show();
                        mMenuActivity.dismissProgressDialog();
                    }
                });
            }
        }).start();

    }


    private void onViewClick(View v) {
        // Reset to true at the end; any onPageSelected call made during setCurrentItem below sees
        // false and skips its fetch.
        mCanGetData = false;
        // Only the two month buttons are handled; any other id changes nothing but still passes
        // through the flag reset.
        switch (v.getId()) {
            case R.id.this_month_btn:
                mThisMonthBtn.setSelected(true);
                mLastMonthBtn.setSelected(false);
                mViewpager.setCurrentItem(0);
                // Fetches only if this month has no rank yet, so switching back and forth after a
                // load sends no new request.
                if(mThisMonthRank.size() == 0){
                    getThisMonthMyRank();
                }
                break;
            case R.id.last_month_btn:
                mThisMonthBtn.setSelected(false);
                mLastMonthBtn.setSelected(true);
                mViewpager.setCurrentItem(1);
                if(mLastMonthRank.size() == 0){
                    getLastMonthMyRank();
                }
                break;

            default:
                break;
        }
        mCanGetData = true;

    }

    /**
     * viewPager适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        public MyViewPagerAdapter() {
            // Exactly two pages are built once and then reused, so getCount returns 2.
            for (int i = 0; i < 2; i++) {
                ListView listView = new ListView(mMenuActivity);
                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                listView.setLayoutParams(params);
                if (i == 0) {
                    listView.setAdapter(mThisMonthAdapter);
                }
                if (i == 1) {
                    listView.setAdapter(mLastMonthAdapter);
                }
                mListViews.add(listView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pre-built view is only detached, not discarded, so instantiateItem can add it
            // back later.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The list view itself is returned as the page key, which is why isViewFromObject
            // compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }



    /**
     * Shows one row per rank string in the wrapped list. The list is held by reference, so appends
     * made by the socket callbacks appear after notifyDataSetChanged.
     */
    class RankAdapter extends BaseAdapter{

        private List<String> rankList;

        public RankAdapter(List<String> rankList) {
            this.rankList = rankList;
        }

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public String getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the Viewholder stored in the view's tag, avoiding repeated
            // inflation and view lookups.
            Viewholder viewholder;
            if(convertView == null){
                viewholder = new Viewholder();
                convertView = LayoutInflater.from(mMenuActivity).inflate(R.layout.list_item_express_rank, null);
                viewholder.name = (TextView)convertView.findViewById(R.id.name);
                viewholder.number = (TextView)convertView.findViewById(R.id.number);
                convertView.setTag(viewholder);
            }else{
                viewholder = (Viewholder)convertView.getTag();
            }
            // Every row shows the stored "username" preference (empty if absent) rather than a
            // name from the reply; only the rank number comes from the list item.
            viewholder.name.setText(mMenuActivity.sharedPreferences.getString("username", ""));
            viewholder.number.setText("第" + getItem(position) + "名");
            return convertView;
        }


        /**
         * Caches the two text views of a row layout.
         */
        class  Viewholder {
            TextView name;
            TextView number;
        }

    }

    }
