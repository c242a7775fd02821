// Stand-in for install4j's runtime API (no install4j artifact is served): the members the installer scripts call.
package com.install4j.api.context;

public interface Context {
    /** True when the installer or uninstaller runs without user interaction (-q). */
    boolean isUnattended();
}
