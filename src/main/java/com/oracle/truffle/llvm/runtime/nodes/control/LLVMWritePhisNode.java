package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMWriteNode;

/** Writes the phis of one edge. */
public abstract class LLVMWritePhisNode extends LLVMStatementNode {

    /**
     * cycleFrom[i] is written by cycleWrites[i]. Only the writes' executeWithValue runs, so their
     * own expressions may be null.
     */
    @Children private final LLVMExpressionNode[] cycleFrom;
    @Children private final LLVMWriteNode[] cycleWrites;
    @Children private final LLVMWriteNode[] ordinaryWrites;

    LLVMWritePhisNode(LLVMExpressionNode[] cycleFrom, LLVMWriteNode[] cycleWrites, LLVMWriteNode[] ordinaryWrites) {
        this.cycleFrom = cycleFrom;
        this.cycleWrites = cycleWrites;
        this.ordinaryWrites = ordinaryWrites;
    }

    protected void doWritePhis(VirtualFrame frame) {
        // Every value of a cycle is read before any of its slots is written, so a, b = b, a swaps.
        Object[] values = new Object[cycleFrom.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = cycleFrom[i].executeGeneric(frame);
        }
        // These run after the cycle values are read, so one that reads a cycle slot sees the old
        // value. Each reads after the earlier ordinary writes have run.
        for (LLVMWriteNode write : ordinaryWrites) {
            write.execute(frame);
        }
        for (int i = 0; i < values.length; i++) {
            cycleWrites[i].executeWithValue(frame, values[i]);
        }
    }
}
