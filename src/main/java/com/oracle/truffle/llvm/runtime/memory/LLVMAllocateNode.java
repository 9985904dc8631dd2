package com.oracle.truffle.llvm.runtime.memory;

import com.oracle.truffle.llvm.runtime.pointer.LLVMPointer;

/** A node that allocates and gives the allocation's pointer. */
public interface LLVMAllocateNode {

    /**
     * The lazy-exception expression node also implements this and throws its recorded error here.
     */
    LLVMPointer executeWithTarget();
}
