/*
 * Wraps one shared AsyncHttpClient in static helpers that join a relative path to a base URL and
 * send GET, POST, PUT or DELETE requests. Only post logs the outgoing request. It also wraps the
 * caller's JSON handler in LogResponseHandle, which logs each reply it overrides and then forwards
 * it. The client is a single static instance, so the headers that post adds stay on it for every
 * later request of any method.
 */
package com.ralravex.smslink.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class SmsRestClient {

    public static final String TAG = SmsRestClient.class.getSimpleName();
    private static final String API_VERSION_1 = "";
    /**
     * The base URL comes from the system property smslink.api, with the default used when that
     * property is unset. It must end in a slash, because getAbsoluteUrl concatenates without
     * adding one.
     */
    private static final String DOMAIN = System.getProperty("smslink.api", "https://api.textrelay.example/");
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static final String POST_ADDRESS = "link/search";

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Only the Content-Type and Accept entries of the header map are read; any other entries are
     * ignored.
     */
    public static void post(String addres, HashMap<String, String> header, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.addHeader("Content-Type", header.get("Content-Type"));
        client.addHeader("Accept", header.get("Accept"));
        log("POST ----->");
        log("url [%s]", getAbsoluteUrl(addres));
        log("params [%s]", params);
        log("POST end ----->");
        // The caller's handler is wrapped, not passed through, so every callback LogResponseHandle
        // overrides is logged before the caller sees it; the absolute URL is passed in only for
        // those log lines.
        client.post(getAbsoluteUrl(addres), params, new LogResponseHandle(responseHandler, getAbsoluteUrl(addres)));
    }

    public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.put(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void delete(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.delete(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Plain string concatenation: with the default base, "link/search" becomes the base URL
     * followed directly by "link/search".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return DOMAIN + API_VERSION_1 + relativeUrl;
    }

    /**
     * Goes through Timber tagged with the class's simple name, so nothing is printed unless a
     * Timber tree is planted.
     */
    private static void log(String format, Object... args) {
        Timber.tag(TAG).d(format, args);
    }

    /**
     * Decorator around the caller's JSON handler: each overridden callback logs the status, URL
     * and body, then calls the same callback on realHandler with identical arguments.
     */
    private static class LogResponseHandle extends JsonHttpResponseHandler {

        final JsonHttpResponseHandler realHandler;
        final String url;

        public LogResponseHandle(JsonHttpResponseHandler responseHandler, String url) {
            realHandler = responseHandler;
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            log("<-----  %d %s", statusCode, url);
            log("<--  %s", response);
            log("<-----  End");
            realHandler.onSuccess(statusCode, headers, response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // The numeric markers 1, 2 and 3 tell apart which failure overload fired: a JSON
            // object body, a JSON array body or a raw string body.
            log("<-----1  %d %s", statusCode, url);
            log("<-- %s", errorResponse);
            log("<-----  End");
            realHandler.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            log("<-----2  %d %s", statusCode, url);
            log("<-- %s", errorResponse.toString());
            log("<-----  End");
            realHandler.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            log("<-----3  %d %s", statusCode, url);
            log("<-- %s", responseString);
            log("<-----  End");
            realHandler.onFailure(statusCode, headers, responseString, throwable);
        }

    }
}
