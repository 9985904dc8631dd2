/*
 * Creates an unconditional-branch node. The static create method stores one fixed successor index
 * and hands the phi statement to the superclass. Each execute call runs the inherited doCondition
 * and never reads the frame. The node keeps no specialization state, so AOT preparation only
 * checks the locking rule.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMBrUnconditionalNode.class)
@SuppressWarnings("unused")
public final class LLVMBrUnconditionalNodeFactory {

    @GeneratedBy(LLVMBrUnconditionalNode.LLVMBrUnconditionalNodeImpl.class)
    static final class LLVMBrUnconditionalNodeImplNodeGen extends LLVMBrUnconditionalNode.LLVMBrUnconditionalNodeImpl implements GenerateAOT.Provider {

        /**
         * Set once at construction and returned unchanged by getSuccessor, so the branch target of
         * this node never changes.
         */
        private final int successor;

        private LLVMBrUnconditionalNodeImplNodeGen(LLVMStatementNode phi, int successor) {
            super(phi);
            this.successor = successor;
        }

        @Override
        public int getSuccessor() {
            return this.successor;
        }

        @Override
        public void execute(VirtualFrame frameValue) {
            doCondition();
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            // Adoptable nodes must be prepared while the AST lock is held. The check runs only
            // with assertions enabled, and there is nothing else to prepare.
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
        }

        @NeverDefault
        public static LLVMBrUnconditionalNode.LLVMBrUnconditionalNodeImpl create(LLVMStatementNode phi, int successor) {
            return new LLVMBrUnconditionalNodeImplNodeGen(phi, successor);
        }

    }
}
