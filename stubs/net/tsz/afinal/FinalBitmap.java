/*
 * Stand-in: a small replacement for net.tsz.afinal.FinalBitmap (the afinal library is not
 * served by any registry). display(ImageView, url) loads the image with a Volley ImageRequest on
 * the queue of the activity it is created with and sets it on the view; there is no cache of its
 * own beyond Volley's. Only the members the app calls are here.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.app.VolleyActivity;
import com.android.volley.toolbox.ImageRequest;

public class FinalBitmap {

	/** the app's activity: its queue cancels the requests when it is destroyed */
	private final VolleyActivity mActivity;

	private FinalBitmap(VolleyActivity activity) {
		mActivity = activity;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap((VolleyActivity) context);
	}

	/**
	 * Loads url into imageView; on failure the view is left as it is.
	 */
	public void display(final ImageView imageView, String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		}, 0, 0, imageView.getScaleType(), Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		request.setTag(mActivity.getRequestTag());
		mActivity.getRequestQueue().add(request);
	}
}
