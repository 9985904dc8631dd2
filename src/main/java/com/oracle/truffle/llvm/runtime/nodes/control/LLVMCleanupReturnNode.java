/*
 * Terminator for cleanupret: unlike catchret, its condition step leaves the exception stack as it
 * is, so a later catchret still finds the same exception in flight. The dispatcher writes its phi,
 * if any, and goes on at its one successor.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** cleanupret: leaves a cleanup; the exception stays in flight and unwinds on to the successor. */
public abstract class LLVMCleanupReturnNode extends LLVMControlFlowNode {

    /**
     * Takes the same arguments as LLVMCatchReturnNode.create; phi may be null.
     */
    public static LLVMCleanupReturnNode create(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
        return LLVMCleanupReturnNodeFactory.LLVMCleanupReturnImplNodeGen.create(getStack, phi, successor);
    }

    abstract static class LLVMCleanupReturnImplNode extends LLVMCleanupReturnNode {

        @Child private LLVMExpressionNode getStack;
        @Child private LLVMStatementNode phi;

        LLVMCleanupReturnImplNode(LLVMExpressionNode getStack, LLVMStatementNode phi) {
            this.getStack = getStack;
            this.phi = phi;
        }

        public abstract int getSuccessor();

        public abstract void execute(VirtualFrame frame);

        @Override
        public int[] getSuccessors() {
            // A new one-element array on each call.
            return new int[]{getSuccessor()};
        }

        @Override
        public LLVMStatementNode getPhiNode(int successorIndex) {
            // One edge, so every index gives the same phi.
            return phi;
        }

        protected void doCondition() {
            // The exception goes on unwinding, so nothing ends here.
        }
    }
}
