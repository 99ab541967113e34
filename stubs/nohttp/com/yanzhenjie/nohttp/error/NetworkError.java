// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.error;

/** The request failed with an I/O error other than unknown host, connect refused or timeout. */
public class NetworkError extends Exception {

    private static final long serialVersionUID = 1L;

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
