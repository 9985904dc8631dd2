/*
 * Provides the switch node. ExecuteCondition evaluates the condition child and passes the value,
 * with an exact-class profile, to the inherited doCondition. The profile is inlined into this
 * node. It keeps its state in the low two bits of state_0_ and the profiled class in
 * conditionValueClass__field1_. Preparing for AOT disables the profile so it no longer tracks a
 * single class.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.api.profiles.InlinedExactClassProfile;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

import java.lang.invoke.MethodHandles;
import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMSwitchNode.class)
@SuppressWarnings({"unused", "javadoc"})
public final class LLVMSwitchNodeFactory {

    @GeneratedBy(LLVMSwitchNode.LLVMSwitchNodeImpl.class)
    public static final class LLVMSwitchNodeImplNodeGen extends LLVMSwitchNode.LLVMSwitchNodeImpl implements GenerateAOT.Provider {

        /**
         * This binds to state_0_ by name through a method-handle lookup, so the string must stay
         * in step with the field's name.
         */
        private static final InlineSupport.StateField STATE_0_LLVMSwitchNodeImpl_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * This is a shared static descriptor whose per-node data lives in each node's own fields,
         * so one instance serves every switch node. SubUpdater(0, 2) reserves bits 0 and 1 of
         * state_0_ for it.
         */
        private static final InlinedExactClassProfile INLINED_CONDITION_VALUE_CLASS_ = InlinedExactClassProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedExactClassProfile.class,
                                        STATE_0_LLVMSwitchNodeImpl_UPDATER.subUpdater(0, 2),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "conditionValueClass__field1_", Class.class)));

        @Node.Child private LLVMExpressionNode cond_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Holds the class the inlined profile has recorded. It is read and written only through
         * the profile's field accessors.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Class<?> conditionValueClass__field1_;

        private LLVMSwitchNodeImplNodeGen(int[] successors, LLVMStatementNode[] phiNodes, LLVMExpressionNode[] cases, LLVMExpressionNode cond) {
            super(successors, phiNodes, cases);
            this.cond_ = cond;
        }

        @Override
        public Object executeCondition(VirtualFrame frameValue) {
            return doCondition(this.cond_.executeGeneric(frameValue), INLINED_CONDITION_VALUE_CLASS_);
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
            // Passing this selects the node-local fields that the shared profile updates.
            INLINED_CONDITION_VALUE_CLASS_.disable(this);
        }

        @NeverDefault
        public static LLVMSwitchNode.LLVMSwitchNodeImpl create(int[] successors, LLVMStatementNode[] phiNodes, LLVMExpressionNode[] cases, LLVMExpressionNode cond) {
            return new LLVMSwitchNodeImplNodeGen(successors, phiNodes, cases, cond);
        }

    }
}
