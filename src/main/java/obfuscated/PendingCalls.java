/*
 * Holds a listener-registration method and an API call side by side in public mutable fields.
 */
package obfuscated;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;

public final class PendingCalls {

    public RegisterListenerMethod<Api.AnyClient, ?> apiCall;
    public ApiCall<Api.AnyClient, ?> listenerHolder;

}
