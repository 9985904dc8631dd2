package com.oracle.truffle.llvm.runtime.options;

/**
 * Only holds OSRMode; never instantiated.
 */
public final class SulongEngineOption {

    private SulongEngineOption() {
    }

    /** How a loop is compiled on stack; nothing compiles here, so no mode is read. */
    public enum OSRMode {
    }
}
