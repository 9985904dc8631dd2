// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.frame;

/** How many slots a frame has. */
public final class FrameDescriptor {

    final int numberOfSlots;

    public FrameDescriptor(int numberOfSlots) {
        this.numberOfSlots = numberOfSlots;
    }
}
