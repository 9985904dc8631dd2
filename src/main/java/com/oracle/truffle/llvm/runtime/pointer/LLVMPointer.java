package com.oracle.truffle.llvm.runtime.pointer;

/** A pointer of any kind. */
public interface LLVMPointer {
}
