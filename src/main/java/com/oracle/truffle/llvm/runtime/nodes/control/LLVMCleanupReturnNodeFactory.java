/*
 * Supplies the cleanup-return node. The stack expression and phi statement go to the superclass,
 * and a fixed successor index is stored here. Execute then runs the inherited doCondition without
 * touching the frame. The node holds no specialization state, so preparing for AOT only verifies
 * the lock.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMCleanupReturnNode.class)
public final class LLVMCleanupReturnNodeFactory {

    @GeneratedBy(LLVMCleanupReturnNode.LLVMCleanupReturnImplNode.class)
    static final class LLVMCleanupReturnImplNodeGen extends LLVMCleanupReturnNode.LLVMCleanupReturnImplNode implements GenerateAOT.Provider {

        private final int successor;

        private LLVMCleanupReturnImplNodeGen(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
            super(getStack, phi);
            // Assigned after the superclass constructor returns, so any call to getSuccessor made
            // from that constructor would still see 0.
            this.successor = successor;
        }

        @Override
        public int getSuccessor() {
            return this.successor;
        }

        @Override
        public void execute(VirtualFrame frameValue) {
            // The frame is not forwarded even though the node holds a stack expression. In this it
            // matches the unconditional branch rather than the catch return.
            doCondition();
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
        }

        @NeverDefault
        public static LLVMCleanupReturnNode.LLVMCleanupReturnImplNode create(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
            return new LLVMCleanupReturnImplNodeGen(getStack, phi, successor);
        }

    }
}
