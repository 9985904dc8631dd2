/*
 * Builds a five-block function by hand and runs it on three inputs. Block 0 switches on argument 1
 * (argument 0 is the stack): case 1 goes to block 1, case 2 goes to block 2, and anything else
 * goes to the default block 3. Each of those branches to block 4, and the edge's phi writes its
 * word into slot 3. Block 4 returns that slot, so the program prints f(1) = one, f(2) = two and
 * f(7) = many.
 */
import com.oracle.truffle.api.Truffle;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.llvm.runtime.memory.LLVMStack;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMExpressionNode;
import com.oracle.truffle.llvm.runtime.nodes.api.LLVMStatementNode;
import com.oracle.truffle.llvm.runtime.nodes.base.LLVMBasicBlockNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMBrUnconditionalNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMDispatchBasicBlockNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMFunctionRootNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMRetNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMSwitchNode;
import com.oracle.truffle.llvm.runtime.nodes.control.LLVMWritePhisNodeGen;
import com.oracle.truffle.llvm.runtime.nodes.func.LLVMArgNode;
import com.oracle.truffle.llvm.runtime.nodes.literals.LLVMLiteralNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMReadNode;
import com.oracle.truffle.llvm.runtime.nodes.vars.LLVMWriteNode;

/** Builds, as a parser would, f(n) = switch (n) { case 1: "one"; case 2: "two"; default: "many" }, and calls it. */
public class SwitchExample {

    // Slots 0 to 2 are the stack's; the phis write the result to slot 3.
    private static final int RESULT = 3;
    /**
     * Index of the ret block in blocks, its fifth entry.
     */
    private static final int RETURN_BLOCK = 4;

    public static void main(String[] args) {
        LLVMExpressionNode[] cases = {new LLVMLiteralNode(1), new LLVMLiteralNode(2)};
        // The three phi entries are null, so the switch edges write nothing; the default successor
        // 3 comes last, one past the two cases.
        LLVMBasicBlockNode[] blocks = {
                        new LLVMBasicBlockNode(new LLVMStatementNode[0], LLVMSwitchNode.create(new int[]{1, 2, 3}, new LLVMStatementNode[3], cases, new LLVMArgNode(1))),
                        branchToReturn("one"), branchToReturn("two"), branchToReturn("many"),
                        new LLVMBasicBlockNode(new LLVMStatementNode[0], new LLVMRetNode(new LLVMReadNode(RESULT)))};
        FrameDescriptor frame = new FrameDescriptor(4);
        // With a null uniques-region node the function reserves no region, so its stack pointer is
        // only saved and restored.
        LLVMExpressionNode function = LLVMFunctionRootNodeGen.create(null, new LLVMStack.LLVMStackAccess(), new LLVMStatementNode[0],
                        LLVMDispatchBasicBlockNodeGen.create(-1, blocks, null, null), frame);
        // The stack pointer starts at 1 << 20 = 1048576, and with nothing allocating it stays
        // there.
        LLVMStack stack = new LLVMStack(1 << 20);
        for (int n : new int[]{1, 2, 7}) {
            System.out.println("f(" + n + ") = " + function.executeGeneric(Truffle.getRuntime().createVirtualFrame(new Object[]{stack, n}, frame)));
        }
    }

    // A block that branches to the return block, its phi setting the result.
    private static LLVMBasicBlockNode branchToReturn(String result) {
        LLVMWriteNode[] writes = {new LLVMWriteNode(RESULT, new LLVMLiteralNode(result))};
        LLVMStatementNode phi = LLVMWritePhisNodeGen.create(new LLVMExpressionNode[0], new LLVMWriteNode[0], writes);
        return new LLVMBasicBlockNode(new LLVMStatementNode[0], LLVMBrUnconditionalNode.create(phi, RETURN_BLOCK));
    }
}
