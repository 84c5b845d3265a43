/*
 * Shows a dialog that lists other apps fetched from a web service, and opens an app's link when
 * the user taps it. onCreate sets up the list and AdPrefs. Then loadMoreApps uses Volley to post
 * the stored app id to the stored URL, or to a built-in default. Each entry in the JSON reply
 * becomes an AppItem whose icon URL is the reply's image base plus the icon name, and the adapter
 * is attached once the list is filled. An empty list or a network error shows a toast and closes
 * the dialog through onBackPressed; taps come back through onDownload.
 */
package com.zenbezo.saxvideoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppDialog extends Dialog implements MoreAppAdapter.MoreAppClickListener {

    public Activity activity;
    RecyclerView recyclerView;
    ImageView backButton;
    AdPrefs adPrefs;
    /**
     * Scratch fields that each array entry overwrites while parsing; only the apps list keeps the
     * results.
     */
    String appImageUrl, appName, appLink, iconName, iconUrl;
    MoreAppAdapter adapter;
    ArrayList<AppItem> apps = new ArrayList<>();

    public MoreAppDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * First tries a browsable view intent in a separate task with no history. If no activity
     * handles it, it retries with a plain browsable intent. If that also fails, it shows a toast.
     */
    @Override
    public void onDownload(String url, String name, int pos) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fallback.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(fallback);
            } catch (ActivityNotFoundException notFound) {
                Toast.makeText(activity, "No app found to open the link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires onCreate to have set adPrefs and recyclerView, because the request and the response
     * handler both use them.
     */
    public void loadMoreApps() {
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                adPrefs.getStringValue(AdPrefs.moreAppUrlKey, "http://203.0.113.10/static_store/service/more_app_by_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ContentValues", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            try {
                                // A status of "0" skips parsing, so the list stays empty and the
                                // dialog stays open with no message.
                                if (jsonObject.getString("status").equalsIgnoreCase("0")) {

                                } else {

                                    appImageUrl = jsonObject.getString("APP_IMAGE");

                                    JSONArray dataArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObj = dataArray.getJSONObject(i);
                                        appName = dataObj.getString("application_name");
                                        appLink = dataObj.getString("application_link");
                                        iconName = dataObj.getString("icon");

                                        // This is plain string joining, so the base must end with
                                        // any separator it needs: "img/" plus "a.png" gives
                                        // "img/a.png".
                                        iconUrl = appImageUrl+ iconName;

                                        apps.add(new AppItem(iconUrl, appName, appLink));
                                    }

                                    // Reached only when the status is not "0". An empty data array
                                    // closes the dialog the same way a network error does.
                                    if (apps.size() == 0) {
                                        Toast.makeText(activity, "No More App Found !!", Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    } else {
                                        adapter = new MoreAppAdapter(apps, activity, MoreAppDialog.this);
                                        recyclerView.setAdapter(adapter);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("responseData", e.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("responseData", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyLog.e("ContentValues", "Error: " + volleyError.getMessage());
                        Toast.makeText(activity, "No More App Found !!", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", adPrefs.getStoredString(AdPrefs.moreAppIdKey));
                return params;
            }
        };
        // A 10 s timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout ×
        // multiplier before the retry, so the retry waits up to 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // Each call creates a new request queue.
        Volley.newRequestQueue(activity).add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more_app_dialog);
        recyclerView = findViewById(R.id.more_app);
        backButton = findViewById(R.id.back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Must come before loadMoreApps, which reads the URL and the app id from it.
        adPrefs = new AdPrefs(activity);
        loadMoreApps();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
