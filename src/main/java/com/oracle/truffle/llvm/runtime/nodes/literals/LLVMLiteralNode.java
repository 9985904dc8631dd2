/*
 * Gives the same value object on every execution, whatever the frame; the frame is not read, so it
 * may even be null.
 */
package com.oracle.truffle.llvm.runtime.nodes.literals;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;

/** A constant. */
public final class LLVMLiteralNode extends LLVMExpressionNode {

    private final Object value;

    public LLVMLiteralNode(Object value) {
        this.value = value;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
        return value;
    }
}
