/*
 * Gives the object in one frame slot; the slot must be below the frame descriptor's slot count,
 * for example slots 0 to 5 for six.
 */
package com.oracle.truffle.llvm.runtime.nodes.vars;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;

/** Reads a frame slot. */
public final class LLVMReadNode extends LLVMExpressionNode {

    private final int slot;

    public LLVMReadNode(int slot) {
        this.slot = slot;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
        return frame.getObject(slot);
    }
}
