// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp;

/** HTTP methods. GET sends the parameters in the query string, POST in the body. */
public enum RequestMethod {
    GET,
    POST
}
