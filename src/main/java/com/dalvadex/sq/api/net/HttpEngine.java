package com.dalvadex.sq.api.net;

import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POSTs to the app server whose JSON reply is parsed by Gson.
 */
public class HttpEngine {

    private static final HttpEngine instance = new HttpEngine();

    public static HttpEngine getInstance() {
        return instance;
    }

    /** Posts params to http_service_url + path and returns the reply parsed as type; a status other than 200 throws HttpException. */
    public Object postHandle(Map<String, String> params, Type type, String path) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        URL url = new URL(MyApp.getContext().getString(R.string.http_service_url) + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpException(conn.getResponseCode(), "HTTP " + conn.getResponseCode());
            }
            try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(in, type);
            }
        } finally {
            conn.disconnect();
        }
    }
}
