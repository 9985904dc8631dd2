package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

/** A node run for its effect. */
public abstract class LLVMStatementNode extends Node {

    /**
     * Run only for its effect; a block runs its statements in array order.
     */
    public abstract void execute(VirtualFrame frame);
}
