// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots and the off hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public class_1799 offHand = class_1799.field_8037;
    public int selectedSlot;

    // Merges into matching stacks, then fills empty slots; false when some of the stack is left.
    public boolean method_7394(class_1799 stack) {
        // Returns true only when all of it fits and matches by item alone; Minecraft's returns
        // true once any count moves and also compares components.
        if (stack.method_7960()) return false;
        for (class_1799 s : main) {
            if (s.method_7909() == stack.method_7909() && !s.method_7960()) {
                int move = Math.min(stack.method_7947(), s.method_7909().method_7882() - s.method_7947());
                if (move > 0) {
                    s.method_7939(s.method_7947() + move);
                    stack.method_7939(stack.method_7947() - move);
                }
            }
        }
        for (int i = 0; i < main.size() && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                main.set(i, new class_1799(stack.method_7909(), stack.method_7947()));
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    public int count(class_1792 item) {
        int n = offHand.method_31574(item) ? offHand.method_7947() : 0;
        for (class_1799 s : main) if (s.method_31574(item)) n += s.method_7947();
        return n;
    }
}
