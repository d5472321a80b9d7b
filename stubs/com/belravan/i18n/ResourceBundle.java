// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The penlet's texts and sounds, from the plain properties file /resources.properties of its own
 * resources: a text key gives its words, a sound key the path of its file. A key it lacks gives
 * null.
 */
public class ResourceBundle {
    private final Properties properties = new Properties();
    private final Class<?> owner;

    public ResourceBundle(Class<?> owner) {
        this.owner = owner;
        try (InputStream in = owner.getResourceAsStream("/resources.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public TextResource getTextResource(String key) {
        String text = properties.getProperty(key);
        return text == null ? null : new TextResource(text);
    }

    public SoundResource getSoundResource(String key) {
        String path = properties.getProperty(key);
        return path == null ? null : new SoundResource(key, path, owner);
    }
}
