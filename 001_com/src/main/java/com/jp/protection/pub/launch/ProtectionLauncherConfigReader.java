/*
 * Deserializes one launcher config from a stream, turning class-lookup and wrong-type failures
 * into IOException so callers handle one exception type.
 */
package com.jp.protection.pub.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads a launcher config written with Java serialization. */
public class ProtectionLauncherConfigReader {
    public ProtectionLauncherConfig read(InputStream in) throws IOException {
        try {
            return (ProtectionLauncherConfig) new ObjectInputStream(in).readObject();
        } catch (ClassNotFoundException | ClassCastException ex) {
            throw new IOException(ex.toString(), ex);
        }
    }
}
