// Part of the stand-in for Jira (the host program): a plain HTTP client that calls the running host as a user (Basic auth), for tests and tries.
package standin.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class HostClient {

    /** A response: status, headers and body. */
    public static class Response {
        public final int status;
        public final Map<String, List<String>> headers;
        public final byte[] bytes;

        Response(int status, Map<String, List<String>> headers, byte[] bytes) {
            this.status = status;
            this.headers = headers;
            this.bytes = bytes;
        }

        public String body() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return status + " " + body();
        }
    }

    private final String baseUrl;

    public HostClient(StandInHost host) {
        this.baseUrl = host.getBaseUrl();
    }

    public Response get(String user, String path) throws IOException {
        return send("GET", user, path, null, null);
    }

    /** Sends a JSON body (none when null). */
    public Response json(String method, String user, String path, String body) throws IOException {
        return send(method, user, path, "application/json", body);
    }

    /** Calls path (relative to the base URL) as user (anonymous when null). */
    public Response send(String method, String user, String path, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Accept", "application/json, text/html, */*");
        if (user != null) {
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((user + ":any").getBytes(StandardCharsets.UTF_8)));
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return new Response(status, connection.getHeaderFields(), bytes.toByteArray());
    }
}
