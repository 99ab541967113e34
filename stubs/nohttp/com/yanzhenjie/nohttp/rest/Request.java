// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request: URL, method and parameters (kept in the order added; a key may repeat). A null
 * value leaves the parameter out. Subclasses turn the response body into T.
 */
public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<String> keys = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private volatile Object cancelSign;
    private boolean multipartFormEnable;

    public Request(String url) {
        this(url, RequestMethod.GET);
    }

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** RequestQueue.cancelBySign(sign) drops every request with this sign. */
    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    /** POST as multipart/form-data even without a File parameter. */
    public void setMultipartFormEnable(boolean enable) {
        multipartFormEnable = enable;
    }

    public boolean isMultipartFormEnable() {
        return multipartFormEnable;
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, int value) {
        put(key, Integer.toString(value));
    }

    public void add(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    /** A file part; POST requests with a file are sent as multipart/form-data. */
    public void add(String key, File file) {
        put(key, file);
    }

    private synchronized void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        keys.add(key);
        values.add(value);
    }

    /** Snapshot of the parameters as (key, String or File) pairs. */
    synchronized List<Object[]> params() {
        List<Object[]> list = new ArrayList<Object[]>(keys.size());
        for (int i = 0; i < keys.size(); i++) {
            list.add(new Object[]{keys.get(i), values.get(i)});
        }
        return list;
    }

    /** Turns the body (never null, maybe empty) into the result. */
    protected abstract T parseResponse(Map<String, List<String>> headers, byte[] body);
}
