/*
 * Unconditional branch: the dispatcher runs it, writes its one phi if there is one, and goes on at
 * its one successor.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** br label: goes on at its one successor. */
public abstract class LLVMBrUnconditionalNode extends LLVMControlFlowNode {

    /**
     * phi may be null, and the dispatcher then writes nothing on the edge.
     */
    public static LLVMBrUnconditionalNode create(LLVMStatementNode phi, int successor) {
        return LLVMBrUnconditionalNodeFactory.LLVMBrUnconditionalNodeImplNodeGen.create(phi, successor);
    }

    abstract static class LLVMBrUnconditionalNodeImpl extends LLVMBrUnconditionalNode {

        @Child private LLVMStatementNode phi;

        LLVMBrUnconditionalNodeImpl(LLVMStatementNode phi) {
            this.phi = phi;
        }

        public abstract int getSuccessor();

        public abstract void execute(VirtualFrame frame);

        @Override
        public int[] getSuccessors() {
            // A new one-element array on each call, holding the single successor.
            return new int[]{getSuccessor()};
        }

        @Override
        public LLVMStatementNode getPhiNode(int successorIndex) {
            // The index is ignored: with one edge, every index gives the same phi.
            return phi;
        }

        protected void doCondition() {
            // An unconditional branch has no condition to evaluate.
        }
    }
}
