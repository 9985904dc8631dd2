/*
 * Terminator for catchret: its condition step takes the LLVMStack from getStack and pops the
 * newest exception in flight. The dispatcher then writes its phi, if any, and goes on at its one
 * successor.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.memory.LLVMStack;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** catchret: leaves a catch handler, ending the exception it caught, and goes on at the successor. */
public abstract class LLVMCatchReturnNode extends LLVMControlFlowNode {

    /**
     * getStack must give the LLVMStack itself, as reading STACK_SLOT does once
     * LLVMStackAccess.executeEnter has filled it; phi may be null.
     */
    public static LLVMCatchReturnNode create(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
        return LLVMCatchReturnNodeFactory.LLVMCatchReturnImplNodeGen.create(getStack, phi, successor);
    }

    abstract static class LLVMCatchReturnImplNode extends LLVMCatchReturnNode {

        @Child private LLVMExpressionNode getStack;
        @Child private LLVMStatementNode phi;

        LLVMCatchReturnImplNode(LLVMExpressionNode getStack, LLVMStatementNode phi) {
            this.getStack = getStack;
            this.phi = phi;
        }

        public abstract int getSuccessor();

        public abstract void execute(VirtualFrame frame);

        @Override
        public int[] getSuccessors() {
            return new int[]{getSuccessor()};
        }

        @Override
        public LLVMStatementNode getPhiNode(int successorIndex) {
            // One edge, so the index is ignored.
            return phi;
        }

        /**
         * With no exception in flight, popException gives null and this changes nothing.
         */
        protected void doCondition(VirtualFrame frame) {
            ((LLVMStack) getStack.executeGeneric(frame)).popException();
        }
    }
}
