// Stand-in for xUtils' view injection: sets each field of handler annotated with @ViewInject from
// the view with that id under view.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    public static void inject(Object handler, View view) {
        for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject id = field.getAnnotation(ViewInject.class);
                if (id != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view.findViewById(id.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
