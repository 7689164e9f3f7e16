/*
 * Fills fields marked with ViewInject by reflection, looking each id up under a root view. The
 * Activity overload uses the window's decor view as that root.
 */
package com.android.volley.inject.annotation;

import android.app.Activity;
import android.view.View;

import com.android.volley.inject.ViewInject;

import java.lang.reflect.Field;

/** 注入工具: 把带 {@link ViewInject} 批注的字段设为 findViewById(id) 找到的View
 */
public class InjectUtils {

	/** 注入Activity中的View字段(在setContentView之后调用)
	 */
	public static void inject(Activity activity) {
		inject(activity.getWindow().getDecorView(), activity);
	}

	/** 注入holder(如Fragment)自己的类中的View字段, 从view中查找
	 */
	public static void inject(View view, Object holder) {
		// Only fields declared by the holder's own class are scanned, so annotated fields
		// inherited from a superclass are left untouched.
		for (Field field : holder.getClass().getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				// If the id is not under the view, findViewById returns null and the field is set
				// to null.
				field.set(holder, view.findViewById(viewInject.id()));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
