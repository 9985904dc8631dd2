package com.oracle.truffle.llvm.runtime.nodes.base;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** A basic block: its statements, then its terminator, which the dispatcher runs. */
public final class LLVMBasicBlockNode extends LLVMStatementNode {

    /** The successor of a terminator that leaves the function. */
    public static final int RETURN_FROM_FUNCTION = -1;

    /**
     * The statements run in order and the terminator comes after them.
     */
    @Children private final LLVMStatementNode[] statements;
    @Child private LLVMControlFlowNode terminator;

    public LLVMBasicBlockNode(LLVMStatementNode[] statements, LLVMControlFlowNode terminator) {
        this.statements = statements;
        this.terminator = terminator;
    }

    @Override
    public void execute(VirtualFrame frame) {
        // Only the statements run here; the dispatcher runs the terminator because it picks the
        // successor.
        for (LLVMStatementNode statement : statements) {
            statement.execute(frame);
        }
    }

    public LLVMControlFlowNode getTerminatingInstruction() {
        return terminator;
    }
}
