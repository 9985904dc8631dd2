/*
 * Terminator for switch: its condition gives the value to compare. The dispatcher compares it with
 * each case in order and takes the successor of the first equal case, or the last successor when
 * none is equal.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** switch: goes on at the successor of the first case equal to the condition, else at the last (the default). */
public abstract class LLVMSwitchNode extends LLVMControlFlowNode {

    /**
     * successors has one entry more than cases, with the default last, and phiNodes runs parallel
     * to successors; for example, cases {1, 2} with successors {1, 2, 3}.
     */
    public static LLVMSwitchNode create(int[] successors, LLVMStatementNode[] phiNodes, LLVMExpressionNode[] cases, LLVMExpressionNode cond) {
        return LLVMSwitchNodeFactory.LLVMSwitchNodeImplNodeGen.create(successors, phiNodes, cases, cond);
    }

    abstract static class LLVMSwitchNodeImpl extends LLVMSwitchNode {

        private final int[] successors;
        @Children private final LLVMStatementNode[] phiNodes;
        /**
         * Package-visible so the dispatcher can evaluate the cases itself.
         */
        @Children final LLVMExpressionNode[] cases;

        LLVMSwitchNodeImpl(int[] successors, LLVMStatementNode[] phiNodes, LLVMExpressionNode[] cases) {
            this.successors = successors;
            this.phiNodes = phiNodes;
            this.cases = cases;
        }

        public abstract Object executeCondition(VirtualFrame frame);

        @Override
        public int[] getSuccessors() {
            return successors;
        }

        @Override
        public LLVMStatementNode getPhiNode(int successorIndex) {
            return phiNodes[successorIndex];
        }

        protected Object doCondition(Object cond, InlinedExactClassProfile conditionValueClass) {
            // profile gives cond back unchanged while recording its exact class.
            return conditionValueClass.profile(this, cond);
        }
    }
}
