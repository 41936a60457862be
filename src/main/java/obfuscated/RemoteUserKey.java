/*
 * Wraps a MediaSessionManager.RemoteUserInfo so it can serve as a UserImpl and as a hash key.
 * Equality and hashing both derive from that single field.
 */
package obfuscated;

import android.media.session.MediaSessionManager;

public final class RemoteUserKey implements UserImpl {
        public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

        public RemoteUserKey(String aPackageName, int aPid, int aUid) {
            remoteUserInfo = new MediaSessionManager.RemoteUserInfo(aPackageName, aPid, aUid);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof RemoteUserKey)) {
                return false;
            }

            RemoteUserKey remoteUserKey = (RemoteUserKey) obj;

            // Equality is delegated wholly to RemoteUserInfo.equals, so keys from either
            // constructor compare by their wrapped value.
            return remoteUserInfo.equals(remoteUserKey.remoteUserInfo);
        }

        @Override
        public final int hashCode() {
            // Hashes the same field that equals compares, which keeps hashing consistent with
            // equality.
            return HashUtil.hash(remoteUserInfo);
        }

        public RemoteUserKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
            this.remoteUserInfo = remoteUserInfo;
        }
    }
