/*
 * Base for result-producing API calls bound to SignInApis.API and SignInClient.
 */
package obfuscated;

public abstract class BaseResultRequest<R extends Result> extends ApiMethod<R, SignInClient> {
   public BaseResultRequest(ConnectionCallbacksHolder apiClient) {
      super(SignInApis.API, apiClient);
   }
}
