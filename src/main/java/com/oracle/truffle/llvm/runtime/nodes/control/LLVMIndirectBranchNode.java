/*
 * Terminator for indirectbr: its condition turns the branch address into a block index. The
 * dispatcher finds that index among the indices, which picks both the successor and the edge's
 * phi.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.pointer.LLVMNativePointer;

/** indirectbr: goes on at the block whose address it is given. */
public abstract class LLVMIndirectBranchNode extends LLVMControlFlowNode {

    /**
     * indices and phiWriteNodes are parallel, with one entry per possible target; a phi entry may
     * be null for an edge that writes nothing.
     */
    public static LLVMIndirectBranchNode create(int[] indices, LLVMStatementNode[] phiWriteNodes, LLVMExpressionNode branchAddress) {
        return LLVMIndirectBranchNodeFactory.LLVMIndirectBranchNodeImplNodeGen.create(indices, phiWriteNodes, branchAddress);
    }

    abstract static class LLVMIndirectBranchNodeImpl extends LLVMIndirectBranchNode {

        private final int[] indices;
        @Children private final LLVMStatementNode[] phiWriteNodes;

        LLVMIndirectBranchNodeImpl(int[] indices, LLVMStatementNode[] phiWriteNodes) {
            this.indices = indices;
            this.phiWriteNodes = phiWriteNodes;
        }

        /** The index of the target block. */
        public abstract int executeCondition(VirtualFrame frame);

        @Override
        public int[] getSuccessors() {
            return indices;
        }

        @Override
        public LLVMStatementNode getPhiNode(int successorIndex) {
            // phiWriteNodes[i] belongs to the edge to indices[i].
            return phiWriteNodes[successorIndex];
        }

        /**
         * Takes only a native pointer; the int cast keeps the address's low 32 bits, so address 2
         * gives block index 2.
         */
        protected int doCondition(LLVMNativePointer address) {
            // A block address is a native pointer whose value is the block's index.
            return (int) address.asNative();
        }
    }
}
