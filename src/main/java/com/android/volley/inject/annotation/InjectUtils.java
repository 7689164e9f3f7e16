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
		injectFields(activity, activity.getClass(), activity.getWindow().getDecorView());
	}

	/** 注入holder(如Fragment)中的View字段, 从view中查找
	 */
	public static void inject(View view, Object holder) {
		injectFields(holder, holder.getClass(), view);
	}

	private static void injectFields(Object holder, Class<?> clazz, View root) {
		// Walks up the app's class hierarchy so fields declared in a base class are injected too;
		// framework classes (android.*, java.*) hold no such fields.
		for (Class<?> c = clazz; c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View target = root.findViewById(viewInject.id());
				try {
					field.setAccessible(true);
					field.set(holder, target);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					// e.g. the layout's view is not of the field's type
					throw new RuntimeException("注入失败: " + c.getName() + "." + field.getName(), e);
				}
			}
		}
	}
}
