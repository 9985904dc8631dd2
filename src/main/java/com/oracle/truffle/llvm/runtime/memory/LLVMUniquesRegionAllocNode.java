package com.oracle.truffle.llvm.runtime.memory;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.pointer.LLVMNativePointer;

/** Reserves a function's uniques region on the stack and keeps its address in the frame. */
public final class LLVMUniquesRegionAllocNode extends LLVMStatementNode {

    private final long size;
    /**
     * This must be a power of two, so that -alignment is a mask that clears the low bits.
     */
    private final int alignment;

    public LLVMUniquesRegionAllocNode(long size, int alignment) {
        this.size = size;
        this.alignment = alignment;
    }

    @Override
    public void execute(VirtualFrame frame) {
        LLVMStack stack = (LLVMStack) frame.getObject(LLVMStack.STACK_SLOT);
        // The stack grows down, so the region lies below the stack pointer, rounded down to the alignment.
        stack.stackPointer = (stack.stackPointer - size) & -alignment;
        // With pointer 1001, size 16 and alignment 8: 1001 - 16 = 985, and 985 & -8 = 984, the
        // region's lowest address.
        frame.setObject(LLVMStack.UNIQUES_REGION_SLOT, LLVMNativePointer.create(stack.stackPointer));
    }
}
