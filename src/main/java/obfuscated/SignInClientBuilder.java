/*
 * Plugs sign-in clients into the ApiClient builder scheme, treating the untyped options object as
 * GoogleSignInOptions both for scopes and for client creation.
 */
package obfuscated;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Collections;
import java.util.List;

/**
 * Builds sign-in API clients.
 */
public final class SignInClientBuilder extends ApiClient.ClientBuilder {

  /**
   * Null options give an empty list; otherwise the scopes are whatever the options' g() returns.
   */
  @Override
  public final List getImpliedScopes(Object options) {
    GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
    if (signInOptions == null) {
      return Collections.emptyList();
    }
    return signInOptions.g();
  }

  /**
   * Casts options to GoogleSignInOptions and passes it, with the context, looper, settings and
   * both callbacks, to a new SignInServiceClient; options of any other type cause a
   * ClassCastException.
   */
  @Override
  public final ApiClient.Client createClient(Context context, Looper looper, ClientSettings clientSettings,
      Object options, ConnectionCallbacksHolder.ConnectionCallbacks connectionCallbacks, ConnectionCallbacksHolder.ConnectionFailedListener connectionFailedListener) {
    return new SignInServiceClient(context, looper, clientSettings, (GoogleSignInOptions) options,
        connectionCallbacks, connectionFailedListener);
  }
}
