// Stand-in for install4j's runtime API (no install4j artifact is served): an installer action.
package com.install4j.api.actions;

public interface InstallAction {
}
