// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import java.util.List;
import java.util.Map;

/** Outcome of one request: either an HTTP response (code, headers, body) or an exception. */
public class Response<T> {

    private final Request<T> request;
    private final int responseCode;
    private final T result;
    private final Map<String, List<String>> headers;
    private final Exception exception;
    private final long networkMillis;

    Response(Request<T> request, int responseCode, T result, Map<String, List<String>> headers,
             Exception exception, long networkMillis) {
        this.request = request;
        this.responseCode = responseCode;
        this.result = result;
        this.headers = headers;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    public Request<T> request() {
        return request;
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

    /** The tag set on the request, or null. */
    public Object getTag() {
        return request == null ? null : request.getTag();
    }

    /** Time spent on the network, in milliseconds. */
    public long getNetworkMillis() {
        return networkMillis;
    }

    @Override
    public String toString() {
        return "Response{code=" + responseCode + ", exception=" + exception + ", millis=" + networkMillis + "}";
    }
}
