/*
 * Adapts the platform MediaBrowserService child-loading callback that takes an options Bundle to a
 * compat proxy that works with parcels. Api26ServiceImpl receives the platform call, prepares the
 * Bundle's class loader and hands the ChildrenLoader proxy a ResultSender wrapping the platform
 * Result. The proxy later calls sendResultWithFlags, which writes the flags into the Result's
 * private mFlags field through the reflective handle taken once in the static initializer, then
 * turns the parcels into MediaItems and sends them.
 */
package obfuscated;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaBrowserCompatApi26
{
    /**
     * Null if the platform Result has no mFlags field; the static initializer only logs that case.
     */
    public static Field flagsField;

    public static Object createServiceImpl(Context context, MediaBrowserCompatApi26.ChildrenLoader callback)
    {
        return new MediaBrowserCompatApi26.Api26ServiceImpl(context, callback);
    }

    static {
        try {
            flagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            flagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.w("MBSCompatApi26", e);
        }

    }

    public static class Api26ServiceImpl extends MediaBrowserCompatBase.ServiceImpl
    {
        public Api26ServiceImpl(Context context, MediaBrowserCompatApi26.ChildrenLoader callback)
        {
            super(context, callback);
        }

        /**
         * The cast relies on the proxy being the ChildrenLoader given to the constructor.
         */
        @Override
        public void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result, Bundle options) {
            // Sets the Bundle's class loader before the proxy reads options, so parcelable extras
            // in it can be unpacked.
            MediaSessionCompat.ensureClassLoader(options);
            ((MediaBrowserCompatApi26.ChildrenLoader)super.serviceProxy).onLoadChildren2(parentId, new MediaBrowserCompatApi26.ResultSender(result), options);
        }
    }

    public interface ChildrenLoader extends MediaBrowserCompatBase.ServiceCompatProxy {
        void onLoadChildren2(String parentId, MediaBrowserCompatApi26.ResultSender result, Bundle options);
    }

    public static class ResultSender
    {
        public MediaBrowserService.Result result;

        public ResultSender(MediaBrowserService.Result result)
        {
            this.result = result;
        }

        /**
         * Each parcel is rewound to position 0 so reading starts at its beginning, then recycled,
         * so the caller must not use those parcels again; a null list passes through as null.
         */
        public List<MediaBrowser.MediaItem> toMediaItems(List<Parcel> parcelList)
        {
            if(parcelList == null) {
                return null;
            } else {
                ArrayList items = new ArrayList();
                Iterator iterator = parcelList.iterator();

                while(iterator.hasNext()) {
                    Parcel parcel = (Parcel)iterator.next();
                    parcel.setDataPosition(0);
                    items.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }

                return items;
            }
        }

        /**
         * Flags must be written before sendResult delivers the Result; if the reflective write
         * throws IllegalAccessException it is logged and the items are still sent without the new
         * flags.
         */
        public void sendResultWithFlags(List<Parcel> parcelList, int flags)
        {
            try {
                MediaBrowserCompatApi26.flagsField.setInt(this.result, flags);
            } catch (IllegalAccessException e) {
                Log.w("MBSCompatApi26", e);
            }

            this.result.sendResult(this.toMediaItems(parcelList));
        }
    }
}
