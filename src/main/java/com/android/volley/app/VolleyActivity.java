/*
 * Gives each activity its own Volley request queue, created on first request, and uses the
 * activity itself as the request tag. onDestroy cancels that tag's requests, stops the queue and
 * drops it, under the same lock as the getter.
 */
package com.android.volley.app;

import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** 带Volley请求队列的Activity: 每个Activity一个队列, 请求以本Activity为标记, 销毁时取消并停止队列
 */
public class VolleyActivity extends FragmentActivity {

	private RequestQueue mRequestQueue;

	/** 取得本Activity的请求队列(第一次调用时创建; 也会在后台线程中调用)
	 */
	public synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	/** 请求标记: 用它标记的请求在本Activity销毁时被取消
	 */
	public Object getRequestTag() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized (this) {
			if (mRequestQueue != null) {
				mRequestQueue.cancelAll(getRequestTag());
				mRequestQueue.stop();
				// Clearing the field means a later getRequestQueue call builds a fresh queue
				// instead of returning a stopped one.
				mRequestQueue = null;
			}
		}
	}
}
