/*
 * Converts results between API families: mapStatus maps a status, and mapResult turns an
 * HMSResultT into a pending GmsResultT.
 */
package obfuscated;

import com.google.android.gms.common.api.Status;

public abstract class ResultMapper<HMSResultT extends ApiResult, GmsResultT extends ApiResult> {
    public abstract Status mapStatus(com.google.android.gms.common.api.Status gmsStatus);

    public abstract PendingApiResult<GmsResultT> mapResult(HMSResultT original);
}
