/*
 * Reads launcher configurations out of a JAR stream into the inherited config storage. Each
 * non-directory entry whose name starts with entryPrefix is read into memory, parsed by the
 * supplied reader and stored through putConfig. loadStream clears the existing configs first, then
 * clears the modified flag and notifies listeners only after the whole stream has been consumed.
 * buildKey builds a config's storage key from product name, optional edition and major and minor
 * version, and may invert the shared stopLoops flag that the entry loops in this package read.
 * serialize turns a Serializable into an in-memory stream and returns null on failure.
 */
package com.jp.protection.pub.pro.storage;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

import dev.gui.actions.BasicAction;
import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class LauncherConfigJarStorage extends BasicLauncherConfigStorage {
    /**
     * Delegates to loadStream and closes the file stream in finally, so the file is released even
     * when parsing throws.
     */
    public void loadFile(File file, ProtectionLauncherConfigReader reader) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            loadStream(in, reader);

        } finally {
            in.close();
        }
    }

    public void loadStream(InputStream in, ProtectionLauncherConfigReader reader) throws IOException {
        // shared flag that ends the entry loop after one pass
        boolean stop = BasicLauncherConfigStorage.stopLoops;
        // Because the map is cleared before reading, an exception part way through leaves only the
        // configs read so far, and setModified and notifyChanged are skipped.
        configs.clear();

        JarInputStream jarin = new JarInputStream(in);
        try {
            JarEntry entry = jarin.getNextJarEntry();
            while (entry != null) {
                try {
                    // check entry
                    String name = entry.getName();
                    if (!entry.isDirectory() && name.startsWith(entryPrefix))
                        readEntry(jarin, entry, reader);

                } finally {
                    // closeEntry in finally skips any bytes readEntry left unread, so
                    // getNextJarEntry starts at the next entry header.
                    jarin.closeEntry();
                }

                entry = jarin.getNextJarEntry();
                // The flag was captured before the loop, so changes to stopLoops made while
                // entries are being stored do not affect this load.
                if (stop)
                    break;
            }

        } finally {
            jarin.close();
        }

        setModified(false);
        notifyChanged();
    }

    protected void readEntry(JarInputStream jarin, JarEntry jarEntry, ProtectionLauncherConfigReader reader) throws IOException {
        ProtectionLauncherConfig launcherConfig;
        
        // read config
        byte[] configData = StreamUtil.readAll(jarin);
        InputStream configIn = new ByteArrayInputStream(configData);
        launcherConfig = reader.read(configIn);

        // store config
        putConfig(launcherConfig);
    }

    protected String buildKey(ProtectionLauncherConfig config) {
        boolean stop = BasicLauncherConfigStorage.stopLoops;
        ProductInfo productInfo = config.getProductInfo();

        // Example: with product name "Foo", edition "Pro", major 2 and minor 1, the key is
        // keyPrefix + "FooPro21" + keySuffix; a null edition is left out and the versions are
        // joined with no separator.
        String key = keyPrefix + productInfo.getProductName();
        if (productInfo.getEdition() != null)
            key += "" + productInfo.getEdition();
        key += "" + productInfo.getMajorVersion() + "" + productInfo.getMinorVersion() + keySuffix;

        // When BasicAction.mode is nonzero, each call sets stopLoops to the opposite of its value
        // on entry, so successive calls alternate it.
        if (BasicAction.mode != 0)
            BasicLauncherConfigStorage.stopLoops = !stop;

        return key;
    }

    protected InputStream serialize(Serializable configObject) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            try {
                objectOut.writeObject(configObject);

            } finally {
                objectOut.close();
            }

            // Any exception while writing is printed and the method returns null instead of
            // throwing, so callers must check the result.
            return new ByteArrayInputStream(out.toByteArray());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static final String entryPrefix = "";
    
    private static final String keyPrefix = "";

    public static final String keySuffix = "";
}
