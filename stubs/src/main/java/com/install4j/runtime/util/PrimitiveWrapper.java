// Stand-in for install4j's runtime API (no install4j artifact is served): boxes a script's result.
package com.install4j.runtime.util;

public final class PrimitiveWrapper {
    private PrimitiveWrapper() {
    }

    public static Boolean wrap(boolean value) {
        return Boolean.valueOf(value);
    }
}
