/*
 * Sends one usage event as a JSON POST and turns the server's reply into an acknowledgement for
 * the session. The endpoint and token are read from the Source on every send and the body is built
 * by body(). Any network, status, size or format problem becomes an exception, which the session
 * treats as a failed report.
 */
package com.cybevia.owner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class UsageHttpTransport implements UsageSession.Transport {
    interface Source {
        String endpoint();
        String token();
    }

    private final Source source;
    UsageHttpTransport(Source source) { this.source = source; }

    /**
     * The field names form the wire format; schemaVersion and clientBuild are fixed constants, not
     * taken from the event.
     */
    String body(UsageSession.Event event) throws Exception {
        return new JSONObject().put("schemaVersion", 1)
            .put("installationId", event.installationId)
            .put("eventSeq", event.eventSeq)
            .put("firstInstallTime", event.firstInstallTime)
            .put("foreground", event.foreground)
            .put("playing", event.playing)
            .put("clientBuild", "usage-v1")
            .toString();
    }

    @Override public UsageSession.Ack send(UsageSession.Event event) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(source.endpoint()).openConnection();
        try {
            connection.setConnectTimeout(3_000);
            connection.setReadTimeout(3_000);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = source.token();
            // The token is sent as the whole Authorization value with no scheme prefix, and the
            // header is omitted when the token is null or empty.
            if (token != null && !token.isEmpty()) connection.setRequestProperty("Authorization", token);
            byte[] payload = body(event).getBytes("UTF-8");
            // Fixed-length streaming sends a Content-Length equal to the exact payload size
            // instead of buffering or chunking the body.
            connection.setFixedLengthStreamingMode(payload.length);
            try (OutputStream output = connection.getOutputStream()) { output.write(payload); }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) throw new IOException("usage HTTP unavailable");
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = input.read(buffer);
                    if (count == -1) break;
                    // The reply is capped at 8192 bytes, so a body of 8193 bytes throws before the
                    // excess is stored.
                    if (response.size() + count > 8192) throw new IOException("usage response too large");
                    response.write(buffer, 0, count);
                }
            }
            JSONObject root = new JSONObject(new String(response.toByteArray(), "UTF-8"));
            if (root.optInt("code", -1) != 200) throw new IOException("usage rejected");
            JSONObject data = root.getJSONObject("data");
            // data.get throws when a key is missing, so all three keys must exist; serverTime only
            // has to be non-null and is not used further.
            Object accepted = data.get("accepted");
            Object lastSequence = data.get("lastSequence");
            Object serverTime = data.get("serverTime");
            if (!(accepted instanceof Boolean) || !(lastSequence instanceof Number) || serverTime == JSONObject.NULL) {
                throw new IOException("invalid usage ACK");
            }
            // Comparing the double and long views rejects fractional values: 5.5 gives 5.5 against
            // 5 and fails, while 5 passes. The range check then bounds the value to 0 through
            // MAX_SEQUENCE.
            double sequence = ((Number) lastSequence).doubleValue();
            long persisted = ((Number) lastSequence).longValue();
            if (sequence != persisted || persisted < 0L || persisted > UsageSession.MAX_SEQUENCE) throw new IOException("invalid usage sequence");
            return new UsageSession.Ack((Boolean) accepted, persisted);
        } finally {
            connection.disconnect();
        }
    }
}
