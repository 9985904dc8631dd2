/*
 * Creates an indirect-branch node that evaluates its branch address on every execution and passes
 * a native pointer to the inherited doCondition. A two-bit state word chooses the path. When the
 * native-pointer bit is set, executeCondition takes the direct call; otherwise it deoptimizes and
 * calls executeAndSpecialize, which sets that bit or throws. AOT preparation sets both bits in
 * advance, and the first interpreted call clears them before specializing again.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMTypes;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMIndirectBranchNode.class)
@SuppressWarnings("unused")
public final class LLVMIndirectBranchNodeFactory {

    @GeneratedBy(LLVMIndirectBranchNode.LLVMIndirectBranchNodeImpl.class)
    static final class LLVMIndirectBranchNodeImplNodeGen extends LLVMIndirectBranchNode.LLVMIndirectBranchNodeImpl implements GenerateAOT.Provider {

        /**
         * This child expression yields the branch address. A value that is not a native pointer
         * has no matching case and ends in UnsupportedSpecializationException.
         */
        @Node.Child private LLVMExpressionNode branchAddress_;
        // bit 0b1: prepared for AOT, bit 0b10: native pointer specialization active
        @CompilerDirectives.CompilationFinal private int state_0_;

        private LLVMIndirectBranchNodeImplNodeGen(int[] indices, LLVMStatementNode[] phiWriteNodes, LLVMExpressionNode branchAddress) {
            super(indices, phiWriteNodes);
            this.branchAddress_ = branchAddress;
        }

        @Override
        public int executeCondition(VirtualFrame frameValue) {
            // The state is read once into a local, so both checks in this call see the same bits.
            int state_0 = state_0_;
            Object branchAddressValue_ = this.branchAddress_.executeGeneric(frameValue);
            // After AOT preparation, a call made in the interpreter goes through
            // executeAndSpecialize to drop the AOT bit. Compiled code skips this branch and keeps
            // the preset native-pointer path.
            if (CompilerDirectives.inInterpreter() && (state_0 & 0b1) != 0) {
                return executeAndSpecialize(branchAddressValue_);
            }
            if ((state_0 & 0b10) != 0 && LLVMTypes.isNativePointer(branchAddressValue_)) {
                return doCondition(LLVMTypes.asNativePointer(branchAddressValue_));
            }
            // Reaching this line means either the bit is unset or the value is not a native
            // pointer. Compiled code that assumed otherwise is invalidated before specializing
            // again.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(branchAddressValue_);
        }

        private int executeAndSpecialize(Object branchAddressValue) {
            if ((state_0_ & 0b1) != 0) {
                resetAOT_();
            }
            // For example, state 0b11 after preparation becomes 0 in resetAOT_ and then 0b10 here.
            // The next native-pointer call then takes the direct path.
            if (LLVMTypes.isNativePointer(branchAddressValue)) {
                state_0_ |= 0b10;
                return doCondition(LLVMTypes.asNativePointer(branchAddressValue));
            }
            throw new UnsupportedSpecializationException(this, new Node[]{branchAddress_}, new Object[]{branchAddressValue});
        }

        @Override
        public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
            assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
            // The AOT bit makes repeated preparation a no-op.
            if ((state_0_ & 0b1) != 0) {
                return;
            }
            state_0_ |= 0b10;
            state_0_ |= 0b1;
        }

        /**
         * This clears both bits, but only when the AOT bit is present. A state of 0b10 set during
         * normal execution survives.
         */
        private void resetAOT_() {
            if ((state_0_ & 0b1) == 0) {
                return;
            }
            state_0_ = 0;
        }

        @NeverDefault
        public static LLVMIndirectBranchNode.LLVMIndirectBranchNodeImpl create(int[] indices, LLVMStatementNode[] phiWriteNodes, LLVMExpressionNode branchAddress) {
            return new LLVMIndirectBranchNodeImplNodeGen(indices, phiWriteNodes, branchAddress);
        }

    }
}
