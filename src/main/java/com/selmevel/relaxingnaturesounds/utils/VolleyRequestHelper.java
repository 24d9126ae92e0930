package com.selmevel.relaxingnaturesounds.utils;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class VolleyRequestHelper {

    private final Context context;

    public VolleyRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * POSTs the params as form fields; the answer, read as a JSON object, goes to onResponse, and
     * any failure, an answer that is no JSON object among them, to onErrorResponse.
     */
    public <T extends Response.Listener<JSONObject> & Response.ErrorListener> void sendPostRequestWithParam(
            String url, final Map<String, String> params, final T listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                listener.onResponse(new JSONObject(response));
            } catch (JSONException e) {
                listener.onErrorResponse(new ParseError(e));
            }
        }, listener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Volley.newRequestQueue(context.getApplicationContext()).add(request);
    }
}
