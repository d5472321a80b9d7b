// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.i18n;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A sound of the penlet's resources; its stream prints as the sound's key. */
public class SoundResource {
    private final String key;
    private final String path;
    private final Class<?> owner;

    SoundResource(String key, String path, Class<?> owner) {
        this.key = key;
        this.path = path;
        this.owner = owner;
    }

    public InputStream getInputStream() {
        InputStream in = owner.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("no sound file " + path + " for " + key);
        }
        return new FilterInputStream(in) {
            public String toString() {
                return key;
            }
        };
    }

    public String getMimeType() {
        return "audio/" + path.substring(path.lastIndexOf('.') + 1);
    }
}
