package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.llvm.runtime.memory.LLVMAllocateNode;

/** An error that a parser records, to be thrown only when the code holding it runs. */
public final class LLVMLazyException {

    /**
     * Only a holder of factories; never instantiated.
     */
    private LLVMLazyException() {
    }

    /** Makes the recorded error, with the node where it happened as its location. */
    public interface ExceptionThrower<E extends RuntimeException> {
        /**
         * Called only when the node runs, never when it is made.
         */
        E create(Node location);
    }

    /**
     * Nothing is thrown here; the node throws each time it runs.
     */
    public static LLVMExpressionNode createExpressionNode(ExceptionThrower<?> thrower) {
        return LLVMLazyExceptionFactory.LazyExceptionExpressionNodeGen.create(thrower);
    }

    public static LLVMStatementNode createStatementNode(ExceptionThrower<?> thrower) {
        return LLVMLazyExceptionFactory.LazyExceptionStatementNodeGen.create(thrower);
    }

    /**
     * This is the same node class as createExpressionNode, so one node throws whether run as an
     * expression or as an allocation.
     */
    public static LLVMAllocateNode createAllocateNode(ExceptionThrower<?> thrower) {
        return LLVMLazyExceptionFactory.LazyExceptionExpressionNodeGen.create(thrower);
    }

    public static Undef createUndef(ExceptionThrower<?> thrower) {
        return new Undef(thrower);
    }

    /**
     * Its return type is Object only to fit executeGeneric; it never returns normally.
     */
    abstract static class LazyExceptionExpressionNode extends LLVMExpressionNode implements LLVMAllocateNode {

        private final ExceptionThrower<?> thrower;

        LazyExceptionExpressionNode(ExceptionThrower<?> thrower) {
            this.thrower = thrower;
        }

        /**
         * Each run asks the thrower afresh, so each run records this node as the location again.
         */
        protected Object doThrow() {
            throw thrower.create(this);
        }
    }

    abstract static class LazyExceptionStatementNode extends LLVMStatementNode {

        private final ExceptionThrower<?> thrower;

        LazyExceptionStatementNode(ExceptionThrower<?> thrower) {
            this.thrower = thrower;
        }

        /**
         * Throws on every run, so a block that holds it stops before its terminator.
         */
        protected void doThrow() {
            throw thrower.create(this);
        }
    }

    /** A value that could not be built: it can be passed around, but any message sent to it fails. */
    public static final class Undef {

        private final ExceptionThrower<?> thrower;

        private Undef(ExceptionThrower<?> thrower) {
            this.thrower = thrower;
        }

        /**
         * Undef is no node, so the location is the library that sent the message.
         */
        Object send(Message message, Object[] arguments, ReflectionLibrary library) {
            throw thrower.create(library);
        }
    }
}
