/*
 * Opens an HTTP connection that asks for JSON, with five-second connect and read timeouts and
 * without following redirects. It then reads a 2xx body as UTF-8 and enforces a byte limit.
 */
package com.cybevia.owner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class OwnerHttp {
    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    static String read(HttpURLConnection connection, int limit) throws Exception {
        // Any non-2xx status throws, including 3xx, because redirects are not followed.
        if (connection.getResponseCode() < 200 || connection.getResponseCode() >= 300) {
            throw new IOException("request unavailable");
        }
        try (InputStream input = connection.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // The limit is checked before each write. With limit 10000, 8000 bytes held and
                // 4096 just read, 12096 exceeds the limit and the read throws. A body of exactly
                // the limit passes.
                if (output.size() + read > limit) {
                    throw new IOException("response too large");
                }
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), "UTF-8");
        }
    }
}
