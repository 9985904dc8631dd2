package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.memory.LLVMStack;
import com.oracle.truffle.llvm.runtime.memory.LLVMUniquesRegionAllocNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;

/** A function: sets up its frame on the thread's stack, runs its body and gives the body's value. */
public abstract class LLVMFunctionRootNode extends LLVMExpressionNode {

    /**
     * This may be null, and then no region is reserved.
     */
    @Child private LLVMUniquesRegionAllocNode uniquesRegionAllocNode;
    @Child private LLVMStack.LLVMStackAccess stackAccess;
    @Children private final LLVMStatementNode[] copyArgumentsToFrame;
    @Child private LLVMDispatchBasicBlockNode rootBody;
    // Kept as given: the caller makes the function's frame with it.
    private final FrameDescriptor frameDescriptor;

    LLVMFunctionRootNode(LLVMUniquesRegionAllocNode uniquesRegionAllocNode, LLVMStack.LLVMStackAccess stackAccess, LLVMStatementNode[] copyArgumentsToFrame, LLVMDispatchBasicBlockNode rootBody,
                    FrameDescriptor frameDescriptor) {
        this.uniquesRegionAllocNode = uniquesRegionAllocNode;
        this.stackAccess = stackAccess;
        this.copyArgumentsToFrame = copyArgumentsToFrame;
        this.rootBody = rootBody;
        this.frameDescriptor = frameDescriptor;
    }

    protected Object doRun(VirtualFrame frame) {
        // This is outside the try: if entering fails, no base pointer is saved, and exit would
        // have nothing to restore.
        stackAccess.executeEnter(frame);
        try {
            // Arguments are copied first, so the body and the region step both see them in their
            // slots.
            for (LLVMStatementNode copy : copyArgumentsToFrame) {
                copy.execute(frame);
            }
            // The region is reserved after the base pointer is saved, so leaving frees it too.
            if (uniquesRegionAllocNode != null) {
                uniquesRegionAllocNode.execute(frame);
            }
            return rootBody.executeGeneric(frame);
        } finally {
            // Leaving frees all that the function allocated, however it ends.
            stackAccess.executeExit(frame);
        }
    }
}
