// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.profiles;

import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.nodes.Node;

/** Nothing speculates on a value's class here, so a profiled value comes back unchanged. */
public final class InlinedExactClassProfile {

    private InlinedExactClassProfile() {
    }

    public static InlinedExactClassProfile inline(InlineTarget target) {
        return new InlinedExactClassProfile();
    }

    public <T> T profile(Node node, T value) {
        return value;
    }

    public void disable(Node node) {
    }
}
