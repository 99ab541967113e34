// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import java.util.List;
import java.util.Map;

/** Outcome of one request: either an HTTP response (code, headers, body) or an exception. */
public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Map<String, List<String>> headers;
    private final Exception exception;
    private final long networkMillis;

    Response(int responseCode, T result, Map<String, List<String>> headers,
             Exception exception, long networkMillis) {
        this.responseCode = responseCode;
        this.result = result;
        this.headers = headers;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    /** HTTP status code, or -1 when no response arrived. */
    public int responseCode() {
        return responseCode;
    }

    /** The parsed body (a String for StringRequest), or null when no response arrived. */
    public T get() {
        return result;
    }

    /** Why no response arrived, or null. */
    public Exception getException() {
        return exception;
    }

    /** Response headers (empty when no response arrived). */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /** The request's tag; the app sets none, so always null. */
    public Object getTag() {
        return null;
    }

    /** Time spent on the network, in milliseconds. */
    public long getNetworkMillis() {
        return networkMillis;
    }
}
