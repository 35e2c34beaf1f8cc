// Stand-in for com.dorvolin.glide.l (the maker's image loader, not served): c(context).O(url).w(placeholder)
// .u(error).a(imageView) loads the URL on a background thread with HttpURLConnection + BitmapFactory.
package com.dorvolin.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class l {
    private String url;
    private int placeholder;
    private int error;

    public static l c(Context context) {
        return new l();
    }

    public l O(String url) {
        this.url = url;
        return this;
    }

    public l w(int resId) {
        placeholder = resId;
        return this;
    }

    public l u(int resId) {
        error = resId;
        return this;
    }

    public void a(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (error != 0) {
                            view.setImageResource(error);
                        }
                    }
                });
            }
        }).start();
    }
}
