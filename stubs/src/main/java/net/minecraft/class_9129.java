// Stand-in for RegistryByteBuf: the packet buffer play payloads are written to.
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() {
        super();
    }
}
