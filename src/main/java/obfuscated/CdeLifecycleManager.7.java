package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_APP_STATE;
import com.kn.jni.KN_BEARER_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_FAVORITE_TYPE;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_GENERIC_DATA_TYPE;
import com.kn.jni.KN_GenericArgStructure;
import com.kn.jni.KN_GenericArgStructure_Array;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_GenericString_Array;
import com.kn.jni.KN_MAP_API_TYPE;
import com.kn.jni.KN_MapStatsParams;
import com.kn.jni.SWIGTYPE_p_KN_BEARER_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_p_KN_GenericString;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.int_Array;
import com.kn.jni.intp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Bridges app requests to the native CDE API.
public class CdeLifecycleManager implements CdeInterface {

    public static String TAG = "com.fenmezo.cde.CdeLifecycleManager";
    public GenericApiListener listener = null;
    public final Lock lock = new ReentrantLock();
    public final Condition condition = lock.newCondition();
    public boolean mapStatsCall = false;
    public int counter = 1;
    public JSONObject mapStatsJson = null;

    /**
     * Executes generic CDE API calls and normalizes generic data results.
     *
     * @param input       request payload containing api id, arg count, arg types, and arg data
     * @param isProblemId true to pass the result on to the call policy
     * @return JSON result containing request echo plus generic data result list
     */
    @Override
    public JSONObject getCDEGenericAPI(JSONObject input, boolean isProblemId) {

        boolean result = false;
        int errorCode = KN_ERROR.KN_FAILURE.swigValue();

        JSONObject genericDataResult = new JSONObject();

        int apiId = -1;
        int argCount = 0;
        KN_GenericArgStructure_Array knGenericArgStructure_Array = null;
        KN_GenericArgStructure[] knft = null;

        try {
            AppLogger.debug(TAG, " getCDEGenericAPI Start");
            apiId = input.getInt("apiId");
            argCount = input.getInt("argCount");
            JSONArray argType = input.getJSONArray("argType");
            JSONArray argData = input.getJSONArray("argData");
            if (argCount < 0 || argCount > argType.length()) {
                throw new JSONException("argCount out of range: " + argCount);
            }

            genericDataResult.put("apiId", apiId);
            genericDataResult.put("argCount", argCount);

            JSONArray argTypeResponse = new JSONArray();
            JSONArray argDataResponse = new JSONArray();
            knft = new KN_GenericArgStructure[argCount];
            int i, j;
            SWIGTYPE_p_void data = null;
            long ptrValue;

            // alloc memory
            knGenericArgStructure_Array = new KN_GenericArgStructure_Array(argCount);

            for (i = 0; i < argCount; ++i) {
                int dataType = argType.getInt(i);

                knft[i] = new KN_GenericArgStructure();
                switch (dataType) {
                    case 1: {
                        intp integer = new intp();
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
                        break;
                    }
                    case 2: {
                        intp integer = new intp();
                        if (apiId == KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue()) {
                            JSONObject value = argData.getJSONObject(i);
                            integer.assign((int) value.getLong("value"));
                        }
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
                        break;
                    }
                    case 0: {
                        intp integer = new intp();
                        data = new SWIGTYPE_p_void(intp.getCPtr(integer), false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
                        break;
                    }
                    case 3: {
                        JSONObject genStringObject = argData.getJSONObject(i);
                        int size = genStringObject.getInt("length");
                        if (size < 0) {
                            throw new JSONException("length out of range: " + size);
                        }

                        JSONArray buflen = null;
                        try {
                            buflen = genStringObject.getJSONArray("count");
                        } catch (JSONException e) {
                            // buffer sizes are optional
                        }

                        knft[i].setGenericStringArrayLen(size);
                        KN_GenericString_Array knGenericContactInfoArr = new KN_GenericString_Array(size);

                        for (j = 0; j < size; ++j) {
                            int bufferSize = 1024;
                            KN_GenericString knGenericContactInfo = new KN_GenericString();
                            AppLogger.debug(TAG, "ptrValue of knGenericString: " + KN_GenericString.getCPtr(knGenericContactInfo));
                            if (buflen != null) {
                                try {
                                    bufferSize = buflen.getInt(j);
                                } catch (Exception e) {
                                    // no usable size given, keep the default
                                }
                            }
                            char[] arr = new char[bufferSize];
                            knGenericContactInfo.setPbuf(new String(arr));
                            knGenericContactInfo.setBufLen(bufferSize);
                            knGenericContactInfo.setBufSize(bufferSize);
                            knGenericContactInfoArr.setitem(j, knGenericContactInfo);
                        }
                        SWIGTYPE_p_p_KN_GenericString pGenericStringArray = knGenericContactInfoArr.cast();
                        ptrValue = SWIGTYPE_p_p_KN_GenericString.getCPtr(pGenericStringArray);
                        AppLogger.debug(TAG, "ptrValue while alloc : " + ptrValue);
                        data = new SWIGTYPE_p_void(ptrValue, false);
                        knft[i].setData(data);
                        knft[i].setDataType(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
                        break;
                    }
                }//switch
            }//for

            for (i = 0; i < argCount; ++i) {
                knGenericArgStructure_Array.setitem(i, knft[i]);
            }

            SWIGTYPE_p__KN_ERROR errorValue = CdeApi.new_KN_ERROR();
            CdeApi.KN_FetchGenericData(apiId, argCount, knGenericArgStructure_Array.cast(), errorValue);
            errorCode = CdeApi.get_enum_KN_ERROR(errorValue);
            result = true;

            if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() == apiId) { //specially handling this api in case of failure
                if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() != apiId || KN_ERROR.swigToEnum(errorCode) != KN_ERROR.KN_SUCCESS) {
                    AppLogger.debug(TAG, " getCDEGenericAPI CDE errorCode: " + errorCode);
                    result = false;
                }
            }

            if (result) {
                for (i = 0; i < argCount; ++i) {
                    JSONObject genericDataItem = new JSONObject();

                    KN_GenericArgStructure _argStructure = knGenericArgStructure_Array.getitem(i);
                    KN_GENERIC_DATA_TYPE genDataType = _argStructure.getDataType();

                    switch (genDataType) {
                        case KN_GENERIC_DATA_TYPE_BOOL_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            boolean value = integer.value() == 1;
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_BOOL_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_INT_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            int value = integer.value();
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_INT_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_UINT_P: {
                            intp integer = new intp();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            integer = new intp(ptrValue, false);
                            int value = integer.value();
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_UINT_P.ordinal());
                            genericDataItem.put("value", value);
                            break;
                        }
                        case KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY: {
                            int len = _argStructure.getGenericStringArrayLen();
                            ptrValue = SWIGTYPE_p_void.getCPtr(_argStructure.getData());
                            AppLogger.debug(TAG, "ptrValue while fetch : " + ptrValue);
                            KN_GenericString_Array knGenStrArray = KN_GenericString_Array.frompointer(new SWIGTYPE_p_p_KN_GenericString(ptrValue, false));
                            JSONArray tempArr = new JSONArray();

                            for (j = 0; j < len; ++j) {
                                KN_GenericString gs = knGenStrArray.getitem(j);
                                tempArr.put(gs.getPbuf());
                            }
                            argTypeResponse.put(KN_GENERIC_DATA_TYPE.KN_GENERIC_DATA_TYPE_GEN_STRING_ARRAY.ordinal());
                            genericDataItem.put("value", tempArr);
                            break;
                        }
                        default:
                            break;
                    }
                    argDataResponse.put(genericDataItem);
                }//for

                genericDataResult.put("argumenType", argTypeResponse);
                genericDataResult.put("argumenData", argDataResponse);
            }
            AppLogger.debug(TAG, " getCDEGenericAPI End genericDataResult: " + genericDataResult.toString());
        } catch (Exception e) {
            result = false;
            AppLogger.debug(TAG, " getCDEGenericAPI  Exception" + e.getMessage());
        }
        if (KN_GENERIC_API_ID.KN_GENERIC_API_ID_PDS_RESULT.swigValue() == apiId && !result && listener != null) {
            AppLogger.debug(TAG, " getCDEGenericAPI KN_GENERIC_API_ID_PDS_RESULT : " + errorCode);
            listener.onPdsResultError(errorCode, null);
            return genericDataResult;
        }
        if (isProblemId) {
            AgentHub.getInstance().getCallPolicy().onGenericDataResult(genericDataResult);
        }
        return genericDataResult;
    }

    /*set map stats info in the CDE service, or hand the input to a waiting caller*/
    @Override
    public void readHistory(JSONObject input) {
        AppLogger.debug(TAG, "SetMapStatsInfo Entering");
        lock.lock();
        KN_MapStatsParams knMapStatsParams = null;
        try {
            mapStatsJson = input;
            if (mapStatsCall) {
                // the waiting caller reads mapStatsJson, so it is left set
                mapStatsCall = false;
                condition.signal();
            } else {
                knMapStatsParams = new KN_MapStatsParams();

                int_Array numMapAPICalls = new int_Array(5);

                int placeCount = input.getInt("Place-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_WEB_SERVICE_API.ordinal(), placeCount);

                int androidCount = input.getInt("Android-API-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_ANDROID_API.ordinal(), androidCount);

                int javaScriptCount = input.getInt("Javascript-API-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_JAVA_SCRIPT_API.ordinal(), javaScriptCount);

                int dirCount = input.getInt("GEO_DIRECTION_COUNTER");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_DIRECTION_API.ordinal(), dirCount);

                int geoCount = input.getInt("Reverse-Geocode-Counter");
                numMapAPICalls.setitem(KN_MAP_API_TYPE.KN_MAP_GEO_CODING_API.ordinal(), geoCount);

                knMapStatsParams.setNumOfMapApiCall(numMapAPICalls.cast());

                JSONArray mdnList = input.getJSONArray("MDN_LIST");
                List<String> uniqueMdn = new ArrayList<String>();
                String mdn;

                for (int i = 0; i < mdnList.length(); i++) {
                    mdn = mdnList.getString(i);
                    if (!uniqueMdn.contains(mdn)) {
                        uniqueMdn.add(mdn);
                    }
                }

                knMapStatsParams.setMdnCount(uniqueMdn.size());
                String[] mdnListArray = uniqueMdn.toArray(new String[0]);

                SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
                short retVal = CdeApi.KN_SetMapStatsInfo(knMapStatsParams, error, mdnListArray);
                AppLogger.debug(TAG, "Return value of KN_SetMapStatsInfo: " + retVal
                        + " Error code: " + CdeApi.get_enum_KN_ERROR(error));
                if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) != KN_ERROR.KN_SUCCESS) {
                    AppLogger.debug(TAG, "Failed to update mapstatsInfo");
                }
                mapStatsJson = null;
            }
        } catch (JSONException e) {
            mapStatsJson = null;
            AppLogger.debug(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            mapStatsJson = null;
            AppLogger.debug(TAG, "Exception in SetMapStatsInfo: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (knMapStatsParams != null)
                knMapStatsParams.delete();
            lock.unlock();
        }
    }

    @Override
    public CallResult buildAppStateRequest(KN_APP_STATE value) {
        try {
            SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
            AppLogger.debug(TAG, "KN_CurrentAppState: calling with App state ->  " + value);
            AppLogger.trace(AppLogger.CALL_TAG, AppLogger.CALL_MODULE, AppLogger.CALL_TARGET, "CALLED KN_CurrentAppState");
            CdeApi.KN_CurrentAppState(value, error);
            int errorCode = CdeApi.get_enum_KN_ERROR(error);
            AppLogger.trace(AppLogger.RETURN_TAG, AppLogger.RETURN_MODULE, AppLogger.RETURN_TARGET, "RETURNED ->KN_CurrentAppState");
            AppLogger.debug(TAG, "KN_CurrentAppState: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS)
                return CallResult.ENUM_SUCCESS;
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        return CallResult.ENUM_FAILURE;
    }

    /**
     * Returns the maximum favourite count from CDE for the given favourite type.
     *
     * @param value favourite type option
     * @return max favourite count for given type, or 0 on failure
     */
    @Override
    public int indexOf2(FavouriteType value) {
        int constraint = 0;
        try {
            SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
            intp maxFavoriteCount = new intp();

            switch (value) {
                case ENUM_FAVOURITE_CONTACT:
                    CdeApi.KN_GetMaxFavoriteCount(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_CONTACT, maxFavoriteCount.cast(), error);
                    break;
                case ENUM_FAVOURITE_GROUP:
                    CdeApi.KN_GetMaxFavoriteCount(KN_FAVORITE_TYPE.KN_FAVORITE_TYPE_GROUP, maxFavoriteCount.cast(), error);
                    break;
                default:
                    break;
            }

            if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(error)) == KN_ERROR.KN_SUCCESS)
                return maxFavoriteCount.value();
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        return constraint;
    }

    @Override
    public NetworkBearer getScheduler() {
        SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
        SWIGTYPE_p_KN_BEARER_TYPE bearerType = CdeApi.new_KN_BEARER_TYPE();
        CdeApi.KN_GetActiveBearerType(bearerType, error);
        AppLogger.debug(TAG, "KN_GetActiveBearerType:" + CdeApi.get_enum_KN_ERROR(error));
        AppLogger.debug(TAG, "KN_GetActiveBearerType:" + CdeApi.get_enum_KN_BEARER_TYPE(bearerType));
        KN_BEARER_TYPE bearerTypeValue = KN_BEARER_TYPE.swigToEnum(CdeApi.get_enum_KN_BEARER_TYPE(bearerType));
        if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_3G) {
            return NetworkBearer.ENUM_NETWORK_BEARER_3G;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_WIFI) {
            return NetworkBearer.ENUM_NETWORK_BEARER_WIFI;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_OTHERS) {
            return NetworkBearer.ENUM_NETWORK_BEARER_OTHERS;
        } else if (bearerTypeValue == KN_BEARER_TYPE.KN_NETWORK_BEARER_INVALID) {
            return NetworkBearer.ENUM_NETWORK_BEARER_INVALID;
        }
        return NetworkBearer.ENUM_NETWORK_BEARER_3G;
    }
}
