// Stand-in for the view-injection library: sets each field of target annotated with @d from the
// view with that id under root.
package com.a.a;

import android.view.View;

import com.a.a.e.a.d;

import java.lang.reflect.Field;

public class c_2 {
    public static void a(Object target, View root) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                d id = field.getAnnotation(d.class);
                if (id != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, root.findViewById(id.a()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
