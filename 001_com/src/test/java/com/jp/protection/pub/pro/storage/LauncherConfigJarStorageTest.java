/*
 * Writes a jar in memory whose entries each hold one serialized ProtectionLauncherConfig. The jar
 * is loaded through LauncherConfigJarStorage.loadStream with a config reader, and the test checks
 * how many configs were found and the key one is looked up by. An entry holding raw bytes instead
 * of a serialized config makes the load throw IOException.
 */
package com.jp.protection.pub.pro.storage;

import static org.junit.Assert.assertEquals;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/** Launcher configs read from a jar, keyed by product, edition and version. */
public class LauncherConfigJarStorageTest {
    private static void add(JarOutputStream jar, String name, ProductInfo info) throws IOException {
        jar.putNextEntry(new JarEntry(name));
        // A new ObjectOutputStream per entry writes its own stream header, so each entry can be
        // read alone. It is flushed and not closed, since closing it would also close the jar
        // stream.
        ObjectOutputStream out = new ObjectOutputStream(jar);
        out.writeObject(new ProtectionLauncherConfig(info, name + ".lic"));
        out.flush();
        jar.closeEntry();
    }

    @Test
    public void loadsEachConfig() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            add(jar, "one", new ProductInfo("p1", "One", 1, 0));
            add(jar, "two", new ProductInfo("p2", "Two", 2, 5));
        }
        LauncherConfigJarStorage storage = new LauncherConfigJarStorage();
        storage.loadStream(new ByteArrayInputStream(bytes.toByteArray()), new ProtectionLauncherConfigReader());

        assertEquals(2, storage.getConfigs().size());
        // The key joins the second ProductInfo argument with both version numbers: "Two", 2 and 5
        // give "Two25".
        assertEquals("two.lic", storage.getConfig("Two25").getLicenseFileName());
    }

    @Test(expected = IOException.class)
    public void refusesAnEntryThatIsNoConfig() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new JarEntry("other"));
            // Three raw bytes do not start a Java serialization stream.
            jar.write(new byte[] { 1, 2, 3 });
            jar.closeEntry();
        }
        new LauncherConfigJarStorage().loadStream(new ByteArrayInputStream(bytes.toByteArray()), new ProtectionLauncherConfigReader());
    }
}
