/*
 * Constructs the root node that runs one function. The create method forwards the uniques-region
 * allocator, the stack access, the argument-copying statements, the body dispatcher and the frame
 * descriptor to the superclass. ExecuteGeneric returns the result of the inherited doRun. The body
 * is an LLVMDispatchBasicBlockNode, such as one made by LLVMDispatchBasicBlockNodeGen.create, and
 * this subclass adds no state.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.memory.LLVMStack;
import com.oracle.truffle.llvm.runtime.memory.LLVMUniquesRegionAllocNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMFunctionRootNode.class)
public final class LLVMFunctionRootNodeGen extends LLVMFunctionRootNode implements GenerateAOT.Provider {

    /**
     * The constructor is private, so instances outside this class come only from create. The
     * argument order must match the superclass constructor because every value is passed straight
     * through.
     */
    private LLVMFunctionRootNodeGen(LLVMUniquesRegionAllocNode uniquesRegionAllocNode, LLVMStack.LLVMStackAccess stackAccess, LLVMStatementNode[] copyArgumentsToFrame, LLVMDispatchBasicBlockNode rootBody,
                    FrameDescriptor frameDescriptor) {
        super(uniquesRegionAllocNode, stackAccess, copyArgumentsToFrame, rootBody, frameDescriptor);
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        // This override adds nothing around doRun, so doRun's return value is the function's
        // result.
        return doRun(frameValue);
    }

    @Override
    public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
        assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
    }

    @NeverDefault
    public static LLVMFunctionRootNode create(LLVMUniquesRegionAllocNode uniquesRegionAllocNode, LLVMStack.LLVMStackAccess stackAccess, LLVMStatementNode[] copyArgumentsToFrame, LLVMDispatchBasicBlockNode rootBody,
                    FrameDescriptor frameDescriptor) {
        return new LLVMFunctionRootNodeGen(uniquesRegionAllocNode, stackAccess, copyArgumentsToFrame, rootBody, frameDescriptor);
    }

}
