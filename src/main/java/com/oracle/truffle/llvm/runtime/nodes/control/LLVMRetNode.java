/*
 * Terminator for ret: the dispatcher returns the value of its expression as the function's result,
 * with no phi and no further block.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.base.LLVMBasicBlockNode;

/** ret: leaves the function with the value of its expression. */
public final class LLVMRetNode extends LLVMControlFlowNode {

    @Child private LLVMExpressionNode value;

    public LLVMRetNode(LLVMExpressionNode value) {
        this.value = value;
    }

    public Object execute(VirtualFrame frame) {
        return value.executeGeneric(frame);
    }

    @Override
    public int[] getSuccessors() {
        // RETURN_FROM_FUNCTION is -1, which is no block index; a new array is made on each call.
        return new int[]{LLVMBasicBlockNode.RETURN_FROM_FUNCTION};
    }

    @Override
    public LLVMStatementNode getPhiNode(int successorIndex) {
        // Leaving the function writes no phis.
        return null;
    }
}
