/*
 * Interprets a function's control flow graph, starting at block 0. For each block it runs the
 * statements, works out which successor of the block's terminator is taken, runs that edge's phi
 * statement and jumps to the successor's block index. It loops until a ret gives the function's
 * value. The index taken selects from both getSuccessors and getPhiNode, so the two must stay
 * parallel.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.base.LLVMBasicBlockNode;
import com.oracle.truffle.llvm.runtime.options.SulongEngineOption;
import com.oracle.truffle.llvm.runtime.types.symbols.LocalVariableDebugInfo;

/** A function's body: runs its blocks from block 0, each followed by its terminator, until a ret. */
public abstract class LLVMDispatchBasicBlockNode extends LLVMExpressionNode {

    // Kept as given: no invoke, debugger or compiler here reads them.
    private final int exceptionValueSlot;
    private final LocalVariableDebugInfo debugInfo;
    private final SulongEngineOption.OSRMode osrMode;

    /**
     * Indexed by the block indices that terminators name as successors.
     */
    @Children private final LLVMBasicBlockNode[] bodyNodes;

    LLVMDispatchBasicBlockNode(int exceptionValueSlot, LLVMBasicBlockNode[] bodyNodes, LocalVariableDebugInfo debugInfo, SulongEngineOption.OSRMode osrMode) {
        this.exceptionValueSlot = exceptionValueSlot;
        this.bodyNodes = bodyNodes;
        this.debugInfo = debugInfo;
        this.osrMode = osrMode;
    }

    protected Object doDispatch(VirtualFrame frame) {
        int blockIndex = 0;
        while (true) {
            LLVMBasicBlockNode block = bodyNodes[blockIndex];
            // All of a block's statements run before its terminator is looked at.
            block.execute(frame);
            LLVMControlFlowNode terminator = block.getTerminatingInstruction();
            // Which of the terminator's successors is taken.
            int taken = 0;
            // ret returns at once with no phi, so its successor, RETURN_FROM_FUNCTION, is never
            // used as an index.
            if (terminator instanceof LLVMRetNode ret) {
                return ret.execute(frame);
            } else if (terminator instanceof LLVMBrUnconditionalNode.LLVMBrUnconditionalNodeImpl br) {
                br.execute(frame);
            } else if (terminator instanceof LLVMCatchReturnNode.LLVMCatchReturnImplNode catchReturn) {
                catchReturn.execute(frame);
            } else if (terminator instanceof LLVMCleanupReturnNode.LLVMCleanupReturnImplNode cleanupReturn) {
                cleanupReturn.execute(frame);
            } else if (terminator instanceof LLVMSwitchNode.LLVMSwitchNodeImpl switchNode) {
                // Cases are compared with equals, in order; for example, cases {1, 2}, successors
                // {1, 2, 3} and condition 7 leave taken at 2, which is block 3.
                Object condition = switchNode.executeCondition(frame);
                // No case equal to the condition leaves taken at the last successor, the default.
                while (taken < switchNode.cases.length && !switchNode.cases[taken].executeGeneric(frame).equals(condition)) {
                    taken++;
                }
            } else if (terminator instanceof LLVMIndirectBranchNode.LLVMIndirectBranchNodeImpl indirectBranch) {
                // The target is a block index, and taken becomes its position in the successors;
                // for example, indices {1, 2} and target 2 give taken 1, which also picks the phi.
                int target = indirectBranch.executeCondition(frame);
                while (indirectBranch.getSuccessors()[taken] != target) {
                    taken++;
                }
            } else {
                throw new IllegalStateException("Unknown terminator: " + terminator);
            }
            LLVMStatementNode phi = terminator.getPhiNode(taken);
            if (phi != null) {
                phi.execute(frame);
            }
            blockIndex = terminator.getSuccessors()[taken];
        }
    }
}
