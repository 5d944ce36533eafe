/*
 * Performs one HTTP request to AppSession.baseUrl plus the path and turns the outcome into a JSON
 * result or an ApiError. When a body is given, it is written as UTF-8 JSON, and a bearer token is
 * sent when it is non-empty. At most one of result and error is set; an empty 2xx reply leaves
 * both null. Either way, both go to the callback through a BackgroundTask posted on
 * ImageLoader.mainHandler.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** One API call, run on {@link AppSession#executor}; the result is handed to the main thread. */
public final class ApiRequestTask implements Runnable {
    public final String path;
    public final String method;
    public final String token;
    public final JSONObject body;
    public final JsonCallback callback;

    public ApiRequestTask(String path, String method, String token, JSONObject body, JsonCallback callback) {
        this.path = path;
        this.method = method;
        this.token = token;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject result = null;
        ApiError error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppSession.baseUrl + path).openConnection();
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (token != null && !token.isEmpty()) connection.setRequestProperty("Authorization", "Bearer " + token);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream; if that stream is
            // null, read returns an empty string.
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // A blank body becomes null instead of a parse failure.
            JSONObject json = text.trim().isEmpty() ? null : new JSONObject(text);
            if (status >= 200 && status < 300) {
                result = json;
            } else {
                // Missing fields fall back to defaults: a 503 reply without a JSON body gives code
                // "http_503" and a message that names 503.
                JSONObject reply = json == null ? new JSONObject() : json;
                error = new ApiError(reply.optString("code", "http_" + status), reply.optString("message", "The service answered with an error (" + status + ")."), status);
            }
        } catch (Exception e) {
            // Any exception lands here, including reply text that is not valid JSON, and is
            // reported as a network error with status 0.
            error = new ApiError("network", "The service could not be reached. Check your connection and try again.", 0);
        }
        ImageLoader.mainHandler.post(new BackgroundTask(callback, result, error, 0));
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns -1. The bytes are decoded as UTF-8 only at the end, so a
            // multi-byte character split across reads stays intact.
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
