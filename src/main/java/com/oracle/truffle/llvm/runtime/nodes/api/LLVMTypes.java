/*
 * Type checks and casts on values, used by nodes to test for and convert to native pointers.
 */
package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.llvm.runtime.pointer.LLVMNativePointer;
import com.oracle.truffle.llvm.runtime.pointer.LLVMPointer;

/** The type checks and casts that generated nodes use on values. */
public final class LLVMTypes {

    /**
     * Only static helpers, so no instance is ever made.
     */
    private LLVMTypes() {
    }

    public static boolean isNativePointer(Object value) {
        // instanceof is false for null, so null is no native pointer.
        return value instanceof LLVMNativePointer;
    }

    public static LLVMNativePointer asNativePointer(Object value) {
        return (LLVMNativePointer) value;
    }

    public static LLVMPointer asPointer(Object value) {
        return (LLVMPointer) value;
    }
}
