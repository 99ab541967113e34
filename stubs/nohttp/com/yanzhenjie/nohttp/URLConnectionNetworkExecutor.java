// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** Opens connections with java.net.HttpURLConnection. */
public class URLConnectionNetworkExecutor {

    public URLConnectionNetworkExecutor() {
    }

    /** Opens (does not yet connect) a connection with the given method and timeouts in milliseconds. */
    public HttpURLConnection open(String url, RequestMethod method, int connectTimeout, int readTimeout)
            throws IOException {
        URLConnection c = new URL(url).openConnection();
        if (!(c instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP URL: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) c;
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setDoInput(true);
        return connection;
    }
}
