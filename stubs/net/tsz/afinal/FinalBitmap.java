/*
 * Stand-in: a small replacement for net.tsz.afinal.FinalBitmap (the afinal library is not
 * served by any registry). display(ImageView, url) loads the image with Volley's ImageRequest
 * and sets it on the view; there is no cache of its own beyond Volley's. Only the members the
 * app calls are here.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.app.VolleyActivity;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class FinalBitmap {

	private final Context mContext;
	private RequestQueue mOwnQueue;

	private FinalBitmap(Context context) {
		mContext = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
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
		if (mContext instanceof VolleyActivity) {
			// the activity's queue: the request is cancelled when the activity is destroyed
			VolleyActivity activity = (VolleyActivity) mContext;
			request.setTag(activity.getRequestTag());
			activity.getRequestQueue().add(request);
		} else {
			if (mOwnQueue == null) {
				mOwnQueue = Volley.newRequestQueue(mContext.getApplicationContext());
			}
			mOwnQueue.add(request);
		}
	}
}
