package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.nodes.Node;

/** A basic block's terminator. */
public abstract class LLVMControlFlowNode extends Node {

    /** The indices of the blocks that control may go on to. */
    public abstract int[] getSuccessors();

    /** The statement that writes the phis of the edge to the given successor, or null. */
    public abstract LLVMStatementNode getPhiNode(int successorIndex);
}
