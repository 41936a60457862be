package obfuscated;

/**
 * Pairs an API call wrapper with its listener holder; both start null.
 */
public final class PendingCalls {

    public ApiCallWrapper<ApiClient.ClientBuilder, ?> apiCall;
    public ApiCall<ApiClient.ClientBuilder, ?> listenerHolder;

}
