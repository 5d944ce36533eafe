package app.ui;

import org.json.JSONObject;

/**
 * Callback receiving a JSON object and an {@link ApiError}.
 */
public interface JsonCallback {
    /**
     * Receives the parsed JSON and an error; which argument may be null is up to the caller.
     */
    void onResult(JSONObject json, ApiError error);
}
