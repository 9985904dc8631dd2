package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

/** A node that gives a value. */
public abstract class LLVMExpressionNode extends Node {

    /**
     * Gives the value boxed; a switch's cases and condition are compared with equals.
     */
    public abstract Object executeGeneric(VirtualFrame frame);
}
