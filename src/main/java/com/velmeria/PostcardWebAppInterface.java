/*
 * Bridge for the postcard page's JavaScript. A selected path goes to a CreatePostcardRunnable run
 * on the UI thread, because WebView calls bridge methods on another thread.
 */
package com.velmeria;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class PostcardWebAppInterface {
    final SelectPostcard activity;
    Context mContext;

    PostcardWebAppInterface(SelectPostcard activity, Context c) {
        this.activity = activity;
        mContext = c;
    }

    @JavascriptInterface
    public void selectedPhoto(String path) {
        this.activity.runOnUiThread(new CreatePostcardRunnable(this, path));
    }

}
