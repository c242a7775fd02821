// Stand-in for install4j's runtime API (no install4j artifact is served): the installer's context.
package com.install4j.api.context;

public interface InstallerContext extends Context {
}
