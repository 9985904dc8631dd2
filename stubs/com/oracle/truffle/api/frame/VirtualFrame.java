// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.frame;

/** A call's arguments and its slots, read and written by index. */
public final class VirtualFrame {

    private final Object[] arguments;
    private final Object[] slots;

    public VirtualFrame(Object[] arguments, FrameDescriptor descriptor) {
        this.arguments = arguments;
        this.slots = new Object[descriptor.numberOfSlots];
    }

    public Object[] getArguments() {
        return arguments;
    }

    public Object getObject(int slot) {
        return slots[slot];
    }

    public void setObject(int slot, Object value) {
        slots[slot] = value;
    }
}
