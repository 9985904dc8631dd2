/*
 * Wraps the phi-writing node. The create method passes three arrays to the superclass: cycleFrom
 * expressions plus cycle and ordinary write nodes. Execute runs the inherited doWritePhis with the
 * frame. Nothing is cached here, so AOT preparation is only the lock assertion.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMWriteNode;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMWritePhisNode.class)
public final class LLVMWritePhisNodeGen extends LLVMWritePhisNode implements GenerateAOT.Provider {

    /**
     * The arrays are forwarded as given. Their lengths and pairing must satisfy whatever the
     * superclass expects.
     */
    private LLVMWritePhisNodeGen(LLVMExpressionNode[] cycleFrom, LLVMWriteNode[] cycleWrites, LLVMWriteNode[] ordinaryWrites) {
        super(cycleFrom, cycleWrites, ordinaryWrites);
    }

    @Override
    public void execute(VirtualFrame frameValue) {
        doWritePhis(frameValue);
    }

    @Override
    public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
        assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
    }

    @NeverDefault
    public static LLVMWritePhisNode create(LLVMExpressionNode[] cycleFrom, LLVMWriteNode[] cycleWrites, LLVMWriteNode[] ordinaryWrites) {
        return new LLVMWritePhisNodeGen(cycleFrom, cycleWrites, ordinaryWrites);
    }

}
