// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;

public final class TruffleRuntime {

    TruffleRuntime() {
    }

    /** The frame of one call: its arguments and as many slots as the descriptor names. */
    public VirtualFrame createVirtualFrame(Object[] arguments, FrameDescriptor descriptor) {
        return new VirtualFrame(arguments, descriptor);
    }
}
