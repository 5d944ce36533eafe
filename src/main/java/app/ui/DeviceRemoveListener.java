package app.ui;

import android.content.DialogInterface;

import com.zentavo.virgotv.MainActivity;

import compat.DialogBuilder;
import compat.DialogParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * kind 0 picks a device from the list and asks to confirm; kind 1 is that confirmation and sends
 * the removal.
 */
public final class DeviceRemoveListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object data;
    public final int requestId;

    public DeviceRemoveListener(MainActivity mainActivity, Object data, int requestId, int kind) {
        this.kind = kind;
        activity = mainActivity;
        this.data = data;
        this.requestId = requestId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        int requestId = this.requestId;
        Object data = this.data;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                // ask for confirmation before removing the chosen device
                // which is the chosen row, so data must be the device array in the same order as
                // the rows.
                JSONObject device = ((JSONArray) data).optJSONObject(which);

                DialogBuilder builder = new DialogBuilder(mainActivity).setTitle("Remove device?");
                DialogParams params = builder.params;
                params.message = "This device will be signed out. It can be registered again by signing in.";
                params.negativeText = "Cancel";
                params.negativeListener = null;
                // The confirm listener gets the single device object, not the array, and keeps the
                // original request id.
                DeviceRemoveListener confirmListener = new DeviceRemoveListener(mainActivity, device, requestId, 1);
                params.positiveText = "Remove";
                params.positiveListener = confirmListener;
                builder.show();
                return;
            }
            default: {
                JSONObject deviceObj = (JSONObject) data;
                JSONObject payload = new JSONObject();
                try {
                    // A device without an id sends 0 because optLong defaults to 0.
                    payload.put("device_id", deviceObj.optLong("id"));
                } catch (Exception ignored) {
                }
                // The request id and device go to the reply handler along with the request.
                mainActivity.session.post(
                    "devices.php",
                        payload,
                        new MultiCallbackHandler(mainActivity, requestId, deviceObj, 1)
                );
                return;
            }
        }
    }
}
