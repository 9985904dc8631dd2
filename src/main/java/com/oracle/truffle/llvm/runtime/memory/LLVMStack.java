package com.oracle.truffle.llvm.runtime.memory;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import java.util.ArrayDeque;

/** A thread's stack: a stack pointer that allocations move down, and the exceptions in flight. */
public final class LLVMStack {

    // The first slots of every function's frame.
    public static final int STACK_SLOT = 0;
    /**
     * Slot 1 holds the uniques region's pointer and slot 2 the stack pointer saved on entry.
     */
    public static final int UNIQUES_REGION_SLOT = 1;
    public static final int BASE_POINTER_SLOT = 2;

    /**
     * Package-private so that the region allocation can move it down and the access node can
     * restore it.
     */
    long stackPointer;
    /**
     * Newest first: push and poll both work at the head.
     */
    private final ArrayDeque<Object> exceptions = new ArrayDeque<>();

    public LLVMStack(long stackPointer) {
        this.stackPointer = stackPointer;
    }

    public long getStackPointer() {
        return stackPointer;
    }

    /**
     * ArrayDeque takes no null elements, so pushing null throws NullPointerException.
     */
    public void pushException(Object exception) {
        exceptions.push(exception);
    }

    /** Ends the newest exception in flight and gives it, or null when none is. */
    public Object popException() {
        // poll gives null on an empty deque rather than throwing.
        return exceptions.poll();
    }

    /** Enters and leaves a function's frame on the thread's stack. */
    public static final class LLVMStackAccess extends Node {

        /** Takes the stack from argument 0 of the call and keeps its stack pointer as the base pointer. */
        public void executeEnter(VirtualFrame frame) {
            // This throws ClassCastException when argument 0 is not a stack, before anything is
            // stored in the frame.
            LLVMStack stack = (LLVMStack) frame.getArguments()[0];
            frame.setObject(STACK_SLOT, stack);
            // Stored boxed; executeExit unboxes it with a (long) cast.
            frame.setObject(BASE_POINTER_SLOT, stack.stackPointer);
        }

        /** Sets the stack pointer back to the base pointer, freeing all that the function allocated. */
        public void executeExit(VirtualFrame frame) {
            ((LLVMStack) frame.getObject(STACK_SLOT)).stackPointer = (long) frame.getObject(BASE_POINTER_SLOT);
        }
    }
}
