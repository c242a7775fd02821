package com.jp.protection.pub;

import java.io.IOException;
import java.io.OutputStream;

/** Where a licence is installed: its bytes, its default path, a stream that replaces them on close. */
public interface InstallTarget {
    byte[] getBytes();

    String getDefaultPath();

    OutputStream openOutputStream() throws IOException;

    /** The licence read from the bytes, or null when there are none. */
    License getLicense();

    boolean isDebug();
}
