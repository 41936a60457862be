/*
 * Wraps a media session user key and picks its implementation by platform level: RemoteUserKey on
 * API 28 and later, UserImplLegacy before that. equals and hashCode both delegate to impl, so two
 * wrappers with equal keys match and hash alike.
 */
package obfuscated;

import android.media.session.MediaSessionManager;
import android.os.Build;

/**
 * Representation of a user, with generally only relevant fields available per SDK version.
 */
public final class MediaSessionUser {

    public UserImpl impl;

    public MediaSessionUser(String packageName, int pid, int uid) {
        if (Build.VERSION.SDK_INT >= 28) {
            impl = new RemoteUserKey(packageName, pid, uid);
        } else {
            impl = new UserImplLegacy(packageName, pid, uid);
        }
    }

    public MediaSessionUser(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        // RemoteUserInfo exists only from API 28, so this path always builds a RemoteUserKey.
        impl = new RemoteUserKey(remoteUserInfo);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MediaSessionUser)) {
            return false;
        }

        MediaSessionUser that = (MediaSessionUser)other;
        return impl.equals(that.impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
