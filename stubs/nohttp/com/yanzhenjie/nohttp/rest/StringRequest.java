// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/** A request whose result is the body as a String (the charset of Content-Type, else UTF-8). */
public class StringRequest extends Request<String> {

    public StringRequest(String url) {
        super(url);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(Map<String, List<String>> headers, byte[] body) {
        String charset = charsetOf(headers);
        try {
            return new String(body, charset);
        } catch (UnsupportedEncodingException e) {
            try {
                return new String(body, "UTF-8");
            } catch (UnsupportedEncodingException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }

    private static String charsetOf(Map<String, List<String>> headers) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null || !"content-type".equalsIgnoreCase(entry.getKey())
                        || entry.getValue() == null) {
                    continue;
                }
                for (String value : entry.getValue()) {
                    if (value == null) {
                        continue;
                    }
                    for (String part : value.split(";")) {
                        String p = part.trim();
                        if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                            String name = p.substring(8).trim().replace("\"", "");
                            if (name.length() > 0) {
                                return name;
                            }
                        }
                    }
                }
            }
        }
        return "UTF-8";
    }
}
