/*
 * Adapts the platform MediaBrowserService to a plain callback interface, so callers supply the
 * root and the children through ServiceCallbacks and pass the service around as an Object.
 * ServiceImpl forwards onGetRoot and onLoadChildren to those callbacks. Children come back as
 * marshalled Parcels, which ResultSender turns into MediaItems before sending them to the platform
 * Result. The static helpers create the service and forward onCreate and onBind to it.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaServiceBridge {

    public interface ServiceCallbacks {

        void loadChildren(String parentId, ResultSender<List<Parcel>> resultSender);

        BrowserRoot onGetRoot2(String clientName, int clientUid, Bundle rootHints);
    }

    /**
     * Plain pair returned by the callback. onGetRoot copies its id and extras into the platform
     * BrowserRoot.
     */
    public static class BrowserRoot {
        public String rootId;
        public Bundle extras;
    }

    public static class ResultSender<T> {

        public MediaBrowserService.Result result;

        public ResultSender(MediaBrowserService.Result result) {
            this.result = result;
        }

        /**
         * Each parcel is rewound to position 0 before it is read, so a parcel left positioned at
         * its end still reads from the start. It is recycled right after, so the caller's parcels
         * must not be used again. A null list gives null, and an empty list gives an empty list.
         */
        public List<MediaBrowser.MediaItem> convertParcels(List<Parcel> items) {
            if (items == null) {
                return null;
            }
            List<MediaBrowser.MediaItem> mediaItems = new ArrayList
                    <MediaBrowser.MediaItem>();
            for (Parcel parcel : items) {
                parcel.setDataPosition(0);
                mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            }
            return mediaItems;
        }

        /**
         * Picks the conversion from the runtime type. A List goes through convertParcels, a single
         * Parcel becomes one MediaItem, and anything else, null included, sends null.
         */
        public void sendResult(T result) {
            if (result instanceof List) {
                this.result.sendResult(convertParcels((List)result));
            } else if (result instanceof Parcel) {
                Parcel parcelResult = (Parcel)result;
                parcelResult.setDataPosition(0);
                this.result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(
                        parcelResult));
                parcelResult.recycle();
            } else {
                this.result.sendResult(null);
            }
        }
    }

    public static class ServiceImpl extends MediaBrowserService {

        public final ServiceCallbacks callbacks;

        public ServiceImpl(Context context, ServiceCallbacks callbacks) {
            // The service is built with new by createService, so it gets its context here, before
            // onCreate or onBind run.
            attachBaseContext(context);
            this.callbacks = callbacks;
        }

        @Override
        public MediaBrowserService.BrowserRoot onGetRoot(final String clientPackageName, final int clientUid,
                final Bundle rootHints) {
            MediaSessionCompat.ensureClassLoader(rootHints);
            // The callback receives a copy of the hints bundle, so changes it makes do not reach
            // the caller's bundle.
            Bundle rootHintsCopy = rootHints == null ? null : new Bundle(rootHints);
            MediaServiceBridge
                    .BrowserRoot root2 = callbacks.onGetRoot2(clientPackageName, clientUid, rootHintsCopy);
            if (root2 == null) {
                return null;
            }
            return new MediaBrowserService.BrowserRoot(root2.rootId, root2.extras);
        }

        @Override
        public void onLoadChildren(final String parentId, final Result<List<MediaBrowser.MediaItem>> result) {
            // The platform result is wrapped so that the callback can reply with Parcels, which
            // sendResult converts.
            callbacks.loadChildren(parentId, new ResultSender<List<Parcel>>(result));
        }
    }

    public static Object createService(Context context, ServiceCallbacks callbacks) {
        return new ServiceImpl(context, callbacks);
    }

    /**
     * The argument must be the object createService returned. Anything that is not a
     * MediaBrowserService throws ClassCastException.
     */
    public static IBinder onBind(Object serviceImpl, Intent intent) {
        return ((MediaBrowserService)serviceImpl).onBind(intent);
    }

    public static void onCreate(Object serviceImpl) {
        ((MediaBrowserService)serviceImpl).onCreate();
    }
}
