/*
 * Wraps a platform AudioAttributes so that equality, hashing and the text form all defer to it,
 * while also carrying a separate legacy stream type.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesCompat implements AudioAttributesImpl {
    public AudioAttributes audioAttributes;
    /**
     * Stays -1 until it is set; equals and hashCode ignore it, so two wrappers with different
     * stream types still compare equal.
     */
    public int legacyStreamType = -1;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AudioAttributesCompat)) {
            return false;
        }
        AudioAttributes mAudioAttributes = ((AudioAttributesCompat) obj).audioAttributes;
        // Throws NullPointerException if this wrapper's audioAttributes was never assigned.
        return audioAttributes.equals(mAudioAttributes);
    }

    @Override
    public int hashCode() {
        return this.audioAttributes.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AudioAttributesCompat: audioattributes=");
        stringBuilder.append(this.audioAttributes);
        return stringBuilder.toString();
    }
}
