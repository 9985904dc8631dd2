package com.oracle.truffle.llvm.runtime.types.symbols;

/** A function's local variables for a debugger; no debugger here reads it. */
public final class LocalVariableDebugInfo {
}
