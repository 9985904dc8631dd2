// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api;

public final class Truffle {

    private static final TruffleRuntime RUNTIME = new TruffleRuntime();

    private Truffle() {
    }

    public static TruffleRuntime getRuntime() {
        return RUNTIME;
    }
}
