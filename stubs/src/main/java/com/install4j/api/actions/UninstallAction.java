// Stand-in for install4j's runtime API (no install4j artifact is served): an uninstaller action.
package com.install4j.api.actions;

public interface UninstallAction {
}
