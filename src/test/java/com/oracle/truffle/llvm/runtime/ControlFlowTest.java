/*
 * Runs small hand-built functions through LLVMFunctionRootNode and the dispatcher, and checks
 * their results and side effects. Each function copies call arguments 1 and 2 into slots A and B,
 * reserves a 16-byte, 8-aligned uniques region and runs the given blocks; call passes the shared
 * stack as argument 0. The tests cover phis, switch, indirectbr, catchret and cleanupret, the
 * stack pointer restore on return and on failure, the lazy-exception nodes and Undef, and calls
 * after prepareForAOT.
 */
package com.oracle.truffle.llvm.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.oracle.truffle.api.Truffle;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.llvm.runtime.memory.LLVMAllocateNode;
import com.oracle.truffle.llvm.runtime.memory.LLVMStack;
import com.oracle.truffle.llvm.runtime.memory.LLVMUniquesRegionAllocNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMControlFlowNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMLazyException;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.base.LLVMBasicBlockNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMBrUnconditionalNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMCatchReturnNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMCleanupReturnNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMDispatchBasicBlockNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMFunctionRootNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMIndirectBranchNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMRetNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMSwitchNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMWritePhisNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.func.LLVMArgNode;
import com.oracle.truffle.llvm.runtime.nodes.literals.LLVMLiteralNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMReadNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMWriteNode;
import com.oracle.truffle.llvm.runtime.pointer.LLVMNativePointer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

import org.junit.Test;

public class ControlFlowTest {

    // Slots 0 to 2 are the stack's; the two arguments are copied to A and B.
    private static final int A = 3;
    private static final int B = 4;
    /**
     * X holds values written by block statements and phis; FRAME has six slots, 0 to 5.
     */
    private static final int X = 5;
    private static final FrameDescriptor FRAME = new FrameDescriptor(6);

    /**
     * Every function's stack pointer starts at 1001; JUnit makes a new instance for each test, so
     * each test gets a fresh stack.
     */
    private final LLVMStack stack = new LLVMStack(1001);
    private final List<Node> thrownAt = new ArrayList<>();
    /**
     * Records each location that the lazy nodes pass, so tests can check which node failed and
     * that none failed early.
     */
    private final LLVMLazyException.ExceptionThrower<IllegalStateException> thrower = location -> {
        thrownAt.add(location);
        return new IllegalStateException("recorded");
    };

    private static LLVMExpressionNode literal(Object value) {
        return new LLVMLiteralNode(value);
    }

    private static LLVMExpressionNode read(int slot) {
        return new LLVMReadNode(slot);
    }

    private static LLVMWriteNode write(int slot, LLVMExpressionNode value) {
        return new LLVMWriteNode(slot, value);
    }

    /**
     * Phis with no cycle, only ordinary writes.
     */
    private static LLVMStatementNode phis(LLVMWriteNode... writes) {
        return LLVMWritePhisNodeGen.create(new LLVMExpressionNode[0], new LLVMWriteNode[0], writes);
    }

    private static LLVMBasicBlockNode block(LLVMControlFlowNode terminator, LLVMStatementNode... statements) {
        return new LLVMBasicBlockNode(statements, terminator);
    }

    private static LLVMBasicBlockNode returning(LLVMExpressionNode value) {
        return block(new LLVMRetNode(value));
    }

    private static LLVMExpressionNode function(LLVMBasicBlockNode... blocks) {
        LLVMStatementNode[] copyArguments = {write(A, new LLVMArgNode(1)), write(B, new LLVMArgNode(2))};
        // Exception value slot -1, with null debug info and null OSR mode.
        return LLVMFunctionRootNodeGen.create(new LLVMUniquesRegionAllocNode(16, 8), new LLVMStack.LLVMStackAccess(), copyArguments,
                        LLVMDispatchBasicBlockNodeGen.create(-1, blocks, null, null), FRAME);
    }

    private Object call(LLVMExpressionNode function, Object a, Object b) {
        // Arguments are {stack, a, b}, matching LLVMArgNode 1 and 2 in function.
        return function.executeGeneric(Truffle.getRuntime().createVirtualFrame(new Object[]{stack, a, b}, FRAME));
    }

    private static LLVMSwitchNode switchOnA() {
        // Successors {1, 2} with one case, 7: A equal to 7 goes to block 1 and anything else to
        // block 2; no edge writes phis.
        return LLVMSwitchNode.create(new int[]{1, 2}, new LLVMStatementNode[2], new LLVMExpressionNode[]{literal(7)}, read(A));
    }

    private static LLVMExpressionNode switchFunction(LLVMSwitchNode switchNode) {
        return function(block(switchNode), returning(literal("seven")), returning(literal("other")));
    }

    // Branches to the block whose address is A; the edge to block 2 writes X.
    private static LLVMIndirectBranchNode indirectOnA() {
        return LLVMIndirectBranchNode.create(new int[]{1, 2}, new LLVMStatementNode[]{null, phis(write(X, literal("two")))}, read(A));
    }

    private static LLVMExpressionNode indirectFunction(LLVMIndirectBranchNode indirectBranch) {
        return function(block(indirectBranch), returning(literal("one")), returning(read(X)));
    }

    @Test
    public void functionReturnsItsPhiValueAndFreesItsStack() {
        LLVMExpressionNode function = function(
                        block(LLVMBrUnconditionalNode.create(phis(write(X, read(B))), 1), write(X, literal(-1))),
                        returning(read(X)));
        // Block 0 first writes -1 to X, then its branch's phi writes B, which is 22, over it, so
        // block 1 returns 22.
        assertEquals(22, call(function, 11, 22));
        // The finally in doRun set the stack pointer back to 1001 after the region had moved it.
        assertEquals(1001, stack.getStackPointer());
        // The uniques region lies below the stack pointer, aligned.
        LLVMExpressionNode region = function(returning(read(LLVMStack.UNIQUES_REGION_SLOT)));
        // (1001 - 16) & -8 = 985 & -8 = 984.
        assertEquals(984, ((LLVMNativePointer) call(region, 0, 0)).asNative());
    }

    @Test
    public void phiCycleSwaps() {
        // Both values are read first, 22 from B and 11 from A, then written to A and B, so A ends
        // as 22; the null value expressions never run, because cycle writes use executeWithValue.
        LLVMStatementNode swap = LLVMWritePhisNodeGen.create(new LLVMExpressionNode[]{read(B), read(A)},
                        new LLVMWriteNode[]{write(A, null), write(B, null)}, new LLVMWriteNode[0]);
        assertEquals(22, call(function(block(LLVMBrUnconditionalNode.create(swap, 1)), returning(read(A))), 11, 22));
    }

    @Test
    public void switchTakesTheMatchingCaseElseTheDefault() {
        LLVMExpressionNode function = switchFunction(switchOnA());
        // 7 equals case 7, so taken is 0 and block 1 returns.
        assertEquals("seven", call(function, 7, 0));
        // 8 matches no case, so taken ends at 1, the default block 2.
        assertEquals("other", call(function, 8, 0));
    }

    @Test
    public void indirectBranchGoesToTheBlockAddress() {
        LLVMExpressionNode function = indirectFunction(indirectOnA());
        // Pointer 2 is found at position 1 of {1, 2}, so the edge's phi writes two to X before
        // block 2 reads it.
        assertEquals("two", call(function, LLVMNativePointer.create(2), 0));
        // A plain Integer is no native pointer, so the condition has no specialization that
        // accepts it.
        assertThrows(UnsupportedSpecializationException.class, () -> call(function, 2, 0));
    }

    @Test
    public void catchReturnEndsTheExceptionAndCleanupReturnKeepsIt() {
        Object caught = new Object();
        stack.pushException(caught);
        // The stack comes from STACK_SLOT, which LLVMStackAccess.executeEnter filled; a null phi
        // means the edge writes nothing.
        LLVMControlFlowNode catchReturn = LLVMCatchReturnNode.create(read(LLVMStack.STACK_SLOT), null, 1);
        assertEquals("after", call(function(block(catchReturn), returning(literal("after"))), 0, 0));
        // catchret popped the one exception, so none is left.
        assertNull(stack.popException());

        stack.pushException(caught);
        LLVMControlFlowNode cleanupReturn = LLVMCleanupReturnNode.create(read(LLVMStack.STACK_SLOT), null, 1);
        assertEquals("after", call(function(block(cleanupReturn), returning(literal("after"))), 0, 0));
        // cleanupret left the exception in flight, so this pop gets it.
        assertSame(caught, stack.popException());
    }

    @Test
    public void lazyNodesThrowOnlyWhenRun() {
        LLVMExpressionNode expression = LLVMLazyException.createExpressionNode(thrower);
        LLVMAllocateNode allocation = LLVMLazyException.createAllocateNode(thrower);
        LLVMStatementNode statement = LLVMLazyException.createStatementNode(thrower);
        // Making the nodes threw nothing.
        assertEquals(List.of(), thrownAt);
        // The test expects the recorded error even with a null frame.
        assertThrows(IllegalStateException.class, () -> expression.executeGeneric(null));
        assertThrows(IllegalStateException.class, allocation::executeWithTarget);
        // A function that fails still frees its stack.
        assertThrows(IllegalStateException.class, () -> call(function(block(new LLVMRetNode(literal(0)), statement)), 0, 0));
        // Each location is the node that threw, in the order the nodes ran.
        assertEquals(List.of(expression, allocation, statement), thrownAt);
        // The finally in doRun restored the stack pointer even though the body threw.
        assertEquals(1001, stack.getStackPointer());
    }

    @Test
    public void anyMessageToUndefThrows() {
        LLVMLazyException.Undef undef = LLVMLazyException.createUndef(thrower);
        ReflectionLibrary library = LibraryFactory.resolve(ReflectionLibrary.class).getUncached(undef);
        // The test expects even accepts to reach Undef.send and throw.
        assertThrows(IllegalStateException.class, () -> library.send(undef, Message.resolve(ReflectionLibrary.class, "accepts"), undef));
        // Undef.send gives the library it was called through as the location.
        assertEquals(List.of(library), thrownAt);
    }

    @Test
    public void preparedForAOTStillBranchesRight() {
        LLVMSwitchNode switchNode = switchOnA();
        LLVMIndirectBranchNode indirectBranch = indirectOnA();
        LLVMExpressionNode function = switchFunction(switchNode);
        // Covers the function root, an empty dispatcher, a phi node, each factory-made terminator
        // kind and both lazy node kinds; nodes made with null children still prepare.
        Node[] nodes = {function, LLVMDispatchBasicBlockNodeGen.create(-1, new LLVMBasicBlockNode[0], null, null), phis(), switchNode, indirectBranch,
                        LLVMBrUnconditionalNode.create(null, 0), LLVMCatchReturnNode.create(null, null, 0), LLVMCleanupReturnNode.create(null, null, 0),
                        LLVMLazyException.createExpressionNode(thrower), LLVMLazyException.createStatementNode(thrower)};
        Lock lock = function.getLock();
        // prepareForAOT runs while the tree lock from Node.getLock is held.
        lock.lock();
        try {
            for (Node node : nodes) {
                ((GenerateAOT.Provider) node).prepareForAOT(null, null);
            }
        } finally {
            lock.unlock();
        }
        // The prepared switch and indirect branch still pick the default block and the address's
        // block.
        assertEquals("other", call(function, 8, 0));
        assertEquals("two", call(indirectFunction(indirectBranch), LLVMNativePointer.create(2), 0));
    }
}
