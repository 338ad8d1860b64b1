/*
 * Checks the mod's single player mixin without any mixin processing. The test reads the mixin
 * config and class bytes from the test classpath and checks that the one injection targets
 * method_21824 at HEAD and may cancel. It then uses ASM to build a subclass of class_3222 whose
 * method_21824 calls the handler first. If the handler cancels, its value is returned; otherwise
 * the superclass method runs. The test spawns that player in the host world and checks that
 * sneaking keeps it on the ship but still takes it off another entity.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The stand-in does not apply mixins, so this test reads the listed mixin and applies its one
 * HEAD injection to a server player by hand, then runs the player's own riding check.
 */
class PlayerMixinTest extends HostSupport {

    static Object value(AnnotationNode a, String key) {
        // ASM keeps annotation values as one flat list alternating name and value, so names sit at
        // even indices. A missing name gives null.
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    /** A server player class whose method_21824 first runs the mixin's handler, as Mixin would. */
    static Class<?> applied() throws IOException {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                PlayerMixinTest.class.getResourceAsStream("/outerwildsship.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The config must list exactly PlayerMixin, so adding a second mixin makes this assertion
        // fail before anything is built.
        assertEquals(List.of("PlayerMixin"), config.getAsJsonArray("mixins").asList().stream().map(e -> e.getAsString()).toList());
        String name = config.get("package").getAsString() + ".PlayerMixin";
        ClassNode mixin = new ClassNode();
        try (InputStream in = PlayerMixinTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(mixin, 0);
        }
        // The first class-level annotation kept only in the class file is taken as the mixin's
        // target, whose value must be class_1657 alone.
        AnnotationNode target = mixin.invisibleAnnotations.get(0);
        assertEquals(List.of(Type.getType(class_1657.class)), value(target, "value"));
        // The handler is the first method with any runtime-visible annotation. Its first
        // annotation is read as the injection, and its "at" value is a list of nested annotation
        // nodes.
        MethodNode handler = mixin.methods.stream().filter(m -> m.visibleAnnotations != null).findFirst().orElseThrow();
        AnnotationNode inject = handler.visibleAnnotations.get(0);
        assertEquals(List.of("method_21824"), value(inject, "method"));
        assertEquals("HEAD", value((AnnotationNode) ((List<?>) value(inject, "at")).get(0), "value"));
        assertEquals(Boolean.TRUE, value(inject, "cancellable"));

        String self = "com/example/mixin/AppliedPlayer", superName = Type.getInternalName(class_3222.class);
        String cir = Type.getInternalName(CallbackInfoReturnable.class);
        ClassNode out = new ClassNode();
        out.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, self, null, superName, null);
        // The constructor just passes the class_3218 argument on to the superclass constructor.
        MethodNode init = new MethodNode(Opcodes.ACC_PUBLIC, "<init>", "(Lnet/minecraft/class_3218;)V", null, null);
        init.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        init.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        init.instructions.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, superName, "<init>", init.desc));
        init.instructions.add(new InsnNode(Opcodes.RETURN));
        // The handler is copied into the new class without its annotations.
        handler.visibleAnnotations = null;
        MethodNode check = new MethodNode(Opcodes.ACC_PUBLIC, "method_21824", "()Z", null, null);
        LabelNode original = new LabelNode();
        InsnList code = check.instructions;
        // Builds a CallbackInfoReturnable named after the method with the cancellable flag true,
        // which matches the cancellable attribute checked above, and keeps it in local 1.
        code.add(new TypeInsnNode(Opcodes.NEW, cir));
        code.add(new InsnNode(Opcodes.DUP));
        code.add(new LdcInsnNode("method_21824"));
        code.add(new InsnNode(Opcodes.ICONST_1));
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, cir, "<init>", "(Ljava/lang/String;Z)V"));
        code.add(new VarInsnNode(Opcodes.ASTORE, 1));
        // The handler is called on this with the callback. Its owner is the new class, where the
        // copied handler now lives.
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, self, handler.name, handler.desc));
        // If the handler did not cancel, control jumps to the original path. Otherwise the value
        // it set is returned as the boolean result.
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, cir, "isCancelled", "()Z"));
        code.add(new JumpInsnNode(Opcodes.IFEQ, original));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, cir, "getReturnValueZ", "()Z"));
        code.add(new InsnNode(Opcodes.IRETURN));
        code.add(original);
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // INVOKESPECIAL reaches the superclass method directly. A virtual call would re-enter this
        // override and recurse.
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, superName, "method_21824", "()Z"));
        code.add(new InsnNode(Opcodes.IRETURN));
        out.methods.addAll(List.of(init, handler, check));
        // COMPUTE_FRAMES asks ASM for common superclasses, which means loading classes.
        // getClassLoader points it at the loader that can see the game classes.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS) {
            @Override protected ClassLoader getClassLoader() { return PlayerMixinTest.class.getClassLoader(); }
        };
        out.accept(writer);
        byte[] bytes = writer.toByteArray();
        // defineClass is protected, so a one-off subclass of the test's loader wraps it. The new
        // class is defined there with the test loader as its parent.
        return new ClassLoader(PlayerMixinTest.class.getClassLoader()) {
            Class<?> define() { return defineClass(self.replace('/', '.'), bytes, 0, bytes.length); }
        }.define();
    }

    @Test
    void aSneakingPilotStaysInTheShipButLeavesOtherVehicles() throws Exception {
        // The built class is created through its one constructor with the host world and added to
        // it before the ship lands.
        class_3222 pilot = (class_3222) applied().getConstructor(class_3218.class).newInstance(host.world);
        host.world.method_8649(pilot);
        ShipEntity ship = landedShip();
        pilot.method_5804(ship);
        // Three ticks of sneaking would normally take a rider off, so still being on the ship
        // shows the handler ran.
        pilot.method_5660(true);
        host.tick(3);
        assertTrue(pilot.method_5854() == ship, "still flying");

        // A class_1542 entity at z -5 serves as a second thing to ride. One tick of the same
        // sneaking must take the pilot off it, since the handler only changes the result for the
        // ship.
        class_1542 other = new class_1542(host.world, 0, 0, -5, class_1799.field_8037);
        host.world.method_8649(other);
        pilot.method_5804(other);
        host.tick();
        assertFalse(pilot.method_5765(), "the player's own check still works elsewhere");
    }
}
