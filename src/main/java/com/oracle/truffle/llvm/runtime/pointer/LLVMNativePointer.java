/*
 * An immutable wrapper around a long address; create and asNative round-trip the value, so
 * create(2).asNative() is 2.
 */
package com.oracle.truffle.llvm.runtime.pointer;

/** A pointer that is an address. */
public final class LLVMNativePointer implements LLVMPointer {

    private final long address;

    private LLVMNativePointer(long address) {
        this.address = address;
    }

    public static LLVMNativePointer create(long address) {
        return new LLVMNativePointer(address);
    }

    public long asNative() {
        return address;
    }
}
