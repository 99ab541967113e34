// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.error;

/** The server's host name could not be resolved. Not a NetworkError, so callers can tell it apart. */
public class UnKnownHostError extends Exception {

    private static final long serialVersionUID = 1L;

    public UnKnownHostError(String message) {
        super(message);
    }

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
