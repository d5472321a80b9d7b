// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.afp;

import com.belravan.penlet.PenletContext;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

/**
 * A small persistent store: one properties file a name in the pen's data folder (the system
 * property pen.data, else ./pen-data), saved on each setProperty.
 */
public class PropertyCollection {
    private final File file;
    private final Properties properties = new Properties();

    private PropertyCollection(File file) {
        this.file = file;
    }

    public static PropertyCollection getInstance(PenletContext context, String name, boolean create) {
        PropertyCollection pc = new PropertyCollection(new File(System.getProperty("pen.data", "pen-data"), name));
        if (pc.file.exists()) {
            try (Reader in = new FileReader(pc.file)) {
                pc.properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else if (!create) {
            return null;
        }
        return pc;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public String getProperty(long key) {
        return properties.getProperty(Long.toString(key));
    }

    public void setProperty(long key, String value) {
        properties.setProperty(Long.toString(key), value);
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
