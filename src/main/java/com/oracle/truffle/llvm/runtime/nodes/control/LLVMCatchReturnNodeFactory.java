/*
 * Produces a catch-return node. The create method passes the stack expression and phi statement to
 * the superclass and keeps a fixed successor index here. Execute hands the current frame to the
 * inherited doCondition. With no cached specialization state, AOT preparation reduces to the
 * locking assertion.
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

@GeneratedBy(LLVMCatchReturnNode.class)
public final class LLVMCatchReturnNodeFactory {

    @GeneratedBy(LLVMCatchReturnNode.LLVMCatchReturnImplNode.class)
    static final class LLVMCatchReturnImplNodeGen extends LLVMCatchReturnNode.LLVMCatchReturnImplNode implements GenerateAOT.Provider {

        /**
         * Final and read through getSuccessor, so every execution of this node reports the same
         * target index.
         */
        private final int successor;

        private LLVMCatchReturnImplNodeGen(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
            super(getStack, phi);
            this.successor = successor;
        }

        @Override
        public int getSuccessor() {
            return this.successor;
        }

        @Override
        public void execute(VirtualFrame frameValue) {
            // The unconditional branch and cleanup-return variants in this package call
            // doCondition with no arguments, but this one forwards the frame.
            doCondition(frameValue);
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
        }

        @NeverDefault
        public static LLVMCatchReturnNode.LLVMCatchReturnImplNode create(LLVMExpressionNode getStack, LLVMStatementNode phi, int successor) {
            return new LLVMCatchReturnImplNodeGen(getStack, phi, successor);
        }

    }
}
