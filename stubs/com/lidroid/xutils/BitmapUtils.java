// Stand-in for xUtils' BitmapUtils: fetches the picture at url on a background thread and
// shows it in the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    public BitmapUtils(Context context) {
    }

    /**
     * Has no memory or disk cache and no resizing, unlike xUtils BitmapUtils, which caches fetched
     * bitmaps.
     */
    public void display(final ImageView view, final String url) {
        new Thread() {
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
