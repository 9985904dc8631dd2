package com.oracle.truffle.llvm.runtime.nodes.vars;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** Writes its expression's value into a frame slot. */
public final class LLVMWriteNode extends LLVMStatementNode {

    private final int slot;
    /**
     * This may be null for a write that runs only through executeWithValue.
     */
    @Child private LLVMExpressionNode value;

    public LLVMWriteNode(int slot, LLVMExpressionNode value) {
        this.slot = slot;
        this.value = value;
    }

    @Override
    public void execute(VirtualFrame frame) {
        // The value is evaluated first and then stored.
        executeWithValue(frame, value.executeGeneric(frame));
    }

    /** Writes a value read before, as the writes of a phi cycle do. */
    public void executeWithValue(VirtualFrame frame, Object newValue) {
        // The value is written as given; the expression does not run.
        frame.setObject(slot, newValue);
    }
}
