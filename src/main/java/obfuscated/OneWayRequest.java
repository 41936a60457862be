package obfuscated;

import android.os.Bundle;

/**
 * A request that expects only an ack from the remote end.
 */
public final class OneWayRequest extends OneWayRequestBase<Void> {

    public OneWayRequest(int id, int type, Bundle payload) {
        // Always passes 2 as the request type to the base class.
        super(id, 2, payload);
    }

    /**
     * A missing "ack" key counts as false, so such a payload fails with code 4.
     */
    @Override
    public final void onResponse(Bundle payload) {

        // Expect an ack
        if (payload.getBoolean("ack", false)) {

            setResult(null);
        }
        // Received something other than an ack
        else {

            setError(new RequestError(
                    4,
                    "Invalid response to one way request"));
        }
    }

    @Override
    public final boolean isOneWay() {

        return true;
    }

}
