// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api;

public final class CompilerDirectives {

    private CompilerDirectives() {
    }

    /** Always true: nothing is compiled. */
    public static boolean inInterpreter() {
        return true;
    }

    /** Nothing is compiled, so there is no code to invalidate. */
    public static void transferToInterpreterAndInvalidate() {
    }

    public @interface CompilationFinal {
    }

    public @interface TruffleBoundary {
    }
}
