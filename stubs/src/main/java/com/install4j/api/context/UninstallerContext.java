// Stand-in for install4j's runtime API (no install4j artifact is served): the uninstaller's context.
package com.install4j.api.context;

public interface UninstallerContext extends Context {
}
