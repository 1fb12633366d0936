/*
 * Stand-in for the photo editor SDK (not the real editor): no editing screen is shown. It writes
 * the input image, centre-cropped to 3:2 when "autoCrop" is "true" and scaled down to
 * "max-image-size", to the "output" uri as JPEG, records a hi-res session under
 * "output-hires-session-id" with its action list, and returns RESULT_OK with the output uri.
 */
package com.aviary.android.feather;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.aviary.android.feather.headless.moa.MoaHD;
import com.aviary.android.feather.library.providers.a_2;
import com.aviary.android.feather.library.providers.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getData();
        Uri output = (Uri) request.getParcelableExtra("output");
        String sessionId = request.getStringExtra("output-hires-session-id");
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap image = BitmapFactory.decodeStream(in);
            in.close();
            JSONArray actions = new JSONArray();
            if ("true".equals(request.getStringExtra("autoCrop")))
                actions.put(centreCrop(image.getWidth(), image.getHeight()));
            for (int i = 0; i < actions.length(); i++)
                image = MoaHD.apply(image, actions.getJSONObject(i));
            image = scaleDown(image, request.getIntExtra("max-image-size", 0));
            FileOutputStream out = new FileOutputStream(output.getPath());
            image.compress(Bitmap.CompressFormat.JPEG, request.getIntExtra("output-quality", 90), out);
            out.close();
            if (sessionId != null)
                recordSession(sessionId, source, new JSONObject().put("actionlist", actions).toString());
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The largest 3:2 (or 2:3 for a portrait image) rectangle in the middle, in fractions. */
    private static JSONObject centreCrop(int width, int height) throws JSONException {
        double ratio = width >= height ? 1.5 : 1 / 1.5;
        double w = Math.min(width, height * ratio) / width;
        double h = Math.min(height, width / ratio) / height;
        return new JSONObject().put("action", "crop").put("left", (1 - w) / 2).put("top", (1 - h) / 2)
                .put("right", (1 + w) / 2).put("bottom", (1 + h) / 2);
    }

    private static Bitmap scaleDown(Bitmap image, int maxSize) {
        int longer = Math.max(image.getWidth(), image.getHeight());
        if (maxSize <= 0 || longer <= maxSize)
            return image;
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
    }

    private void recordSession(String sessionId, Uri source, String actionList) {
        long now = System.currentTimeMillis();
        ContentValues session = new ContentValues();
        session.put("session_ctime", now);
        session.put("session_file_name", source.toString());
        getContentResolver().insert(d.a(this, sessionId), session);
        ContentValues action = new ContentValues();
        action.put("action_ctime", now);
        action.put("action_value", actionList);
        getContentResolver().insert(a_2.a(this, sessionId), action);
    }
}
