// Stand-in for install4j's runtime API (no install4j artifact is served): the base of a compiled condition script.
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

public abstract class Script implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Called by the installer with the context at index 0 and the action at index 1. */
    protected abstract Object evaluate(Object[] args) throws Exception;
}
