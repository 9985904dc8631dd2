/*
 * Gives element index of the call's arguments array; in these calls argument 0 is the LLVMStack,
 * so parameters start at 1.
 */
package com.oracle.truffle.llvm.runtime.nodes.func;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;

/** Reads one argument of the call. */
public final class LLVMArgNode extends LLVMExpressionNode {

    private final int index;

    public LLVMArgNode(int index) {
        this.index = index;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
        return frame.getArguments()[index];
    }
}
