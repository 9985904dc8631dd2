/*
 * Supplies the concrete classes behind the lazy exception expression and statement nodes, each
 * built through a static create method from a thrower that is passed on to its superclass.
 * Executing either node hands control straight to the inherited doThrow. The expression node
 * returns that result and can also offer it as a pointer, while the statement node discards it.
 */
package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.pointer.LLVMPointer;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMLazyException.class)
public final class LLVMLazyExceptionFactory {

    @GeneratedBy(LLVMLazyException.LazyExceptionExpressionNode.class)
    static final class LazyExceptionExpressionNodeGen extends LLVMLazyException.LazyExceptionExpressionNode implements GenerateAOT.Provider {

        private LazyExceptionExpressionNodeGen(LLVMLazyException.ExceptionThrower<?> thrower) {
            super(thrower);
        }

        @Override
        public Object executeGeneric(VirtualFrame frameValue) {
            return doThrow();
        }

        @Override
        public LLVMPointer executeWithTarget() {
            // Runs the generic path without a frame, which executeGeneric never reads, and
            // converts its result with LLVMTypes.asPointer.
            return LLVMTypes.asPointer(executeGeneric(null));
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            // Nothing is prepared ahead of time; the assertion only checks that an adoptable node
            // is being prepared while the current thread holds its AST lock.
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
        }

        @NeverDefault
        public static LLVMLazyException.LazyExceptionExpressionNode create(LLVMLazyException.ExceptionThrower<?> thrower) {
            return new LazyExceptionExpressionNodeGen(thrower);
        }
    }

    @GeneratedBy(LLVMLazyException.LazyExceptionStatementNode.class)
    static final class LazyExceptionStatementNodeGen extends LLVMLazyException.LazyExceptionStatementNode implements GenerateAOT.Provider {

        private LazyExceptionStatementNodeGen(LLVMLazyException.ExceptionThrower<?> thrower) {
            super(thrower);
        }

        @Override
        public void execute(VirtualFrame frameValue) {
            // The value of doThrow is ignored, since a statement produces no result.
            doThrow();
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
        }

        @NeverDefault
        public static LLVMLazyException.LazyExceptionStatementNode create(LLVMLazyException.ExceptionThrower<?> thrower) {
            return new LazyExceptionStatementNodeGen(thrower);
        }
    }
}
