package com.example.client;

import com.example.OuterWildsShip;
import com.example.ShipCollision;
import com.example.ShipEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_291;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_5944;
import net.minecraft.class_765;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public class ShipRenderer extends class_897<ShipEntity> {

    /** White so the vertex colour - which carries the material tint - reaches the screen. */
    private static final class_2960 WHITE =
            OuterWildsShip.id("textures/entity/white.png");

    /**
     * The two shader lights used for the hull.
     */
    private static final Vector3f LIGHT0 = new Vector3f(0.2f, 1.0f, -0.7f).normalize();
    private static final Vector3f LIGHT1 = new Vector3f(-0.2f, 1.0f, 0.7f).normalize();
    /** In the Nether the second light points downward instead. */
    private static final Vector3f NETHER_LIGHT1 = new Vector3f(-0.2f, -1.0f, 0.7f).normalize();

    public ShipRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4673 = 0f;
    }

    @Override
    public void method_3936(ShipEntity ship, float entityYaw, float partialTick, class_4587 poseStack,
                       class_4597 buffers, int packedLight) {
        ShipModel model = ShipModel.get();
        if (model == null) return;
        ShipModel.Baked baked = model.baked();

        final float scale = ship.getShipScale();

        float yaw = class_3532.method_17821(partialTick, ship.field_5982, ship.method_36454());
        // Rotation about Y that turns the model to the entity's heading.
        float turn = -(yaw + 90.0f);

        poseStack.method_22903();
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(turn));
        poseStack.method_22905(scale, scale, scale);
        // The baked buffers are drawn directly, so they need the full model-view matrix.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix())
                .mul(poseStack.method_23760().method_23761());

        // Drawn inside the rotated and scaled pose, so the flames follow the hull's heading and
        // scale.
        ShipFlames.render(ship, partialTick, poseStack, buffers);
        poseStack.method_22909();

        // The rear hatch, opening about its hinge. The hinge is shared with the
        // collision, so the model and the boarding box move together.
        ShipCollision c = ShipCollision.get();
        float open = class_3532.method_16439(partialTick, ship.hatchOpenO, ship.hatchOpen);
        Matrix4f hatchView = new Matrix4f(modelView)
                .translate(c.pivotX, c.pivotY, c.pivotZ)
                .rotateZ((1.0f - open) * (float) Math.PI)
                .translate(-c.pivotX, -c.pivotY, -c.pivotZ);

        boolean nether = class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_28103().method_29993();

        // The lights, turned back by the model's rotation.
        float back = (float) Math.toRadians(-turn);
        RenderSystem.setShaderLights(new Vector3f(LIGHT0).rotateY(back),
                new Vector3f(nether ? NETHER_LIGHT1 : LIGHT1).rotateY(back));

        // One shade per draw from the light that already reaches the ship.
        float shade = 0.35f + 0.65f * Math.max(class_765.method_24186(packedLight),
                class_765.method_24187(packedLight)) / 15f;

        Matrix4f projection = RenderSystem.getProjectionMatrix();
        // Two passes: the glass draws after every other part, or the other parts
        // would paint over whatever sits behind it.
        for (int pass = 0; pass < 2; pass++)
        for (int i = 0; i < baked.groups.size(); i++) {
            ShipModel.Group g = baked.groups.get(i);
            // Pass 0 draws everything except glass. Pass 1 draws only glass.
            if ((g.mode == ShipModel.GLASS) != (pass == 1)) continue;
            class_1921 type = g.renderType();
            type.method_23516();
            // Depth writes are turned off for glass only, and turned back on after each glass
            // group.
            if (g.mode == ShipModel.GLASS) RenderSystem.depthMask(false);

            // Emissive parts draw at full brightness; the rest take the shade.
            float f = g.mode == ShipModel.EMISSIVE ? 1.0f : shade;
            // A thruster indicator shifts from orange to red as its thruster fires.
            if (g.indicator >= 0) {
                float t = class_3532.method_15363(class_3532.method_16439(partialTick,
                        ship.thrustersO[g.indicator], ship.thrusters[g.indicator]) * 1.5f, 0f, 1f);
                RenderSystem.setShaderColor(1.0f,
                        class_3532.method_16439(t, 0.64f, 0.08f), class_3532.method_16439(t, 0.0f, 0.05f), 1.0f);
            } else {
                RenderSystem.setShaderColor(f, f, f, 1.0f);
            }

            // The shader set up by this group's render type.
            class_5944 s = RenderSystem.getShader();
            // Without a shader the group is not drawn, but the render type is still cleared and
            // the depth mask restored below.
            if (s != null) {
                class_291 vb = baked.buffers.get(i);
                vb.method_1353();
                // Hatch groups use the pivoted matrix, everything else uses the plain hull matrix.
                vb.method_34427(g.hatch ? hatchView : modelView, projection, s);
                class_291.method_1354();
            }

            type.method_23518();
            if (g.mode == ShipModel.GLASS) RenderSystem.depthMask(true);
        }
        // Leave the colour clean for translucent renders or the next entity.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        if (nether) class_308.method_1452();
        else class_308.method_27869();
        super.method_3936(ship, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public class_2960 method_3931(ShipEntity entity) {
        return WHITE;
    }
}
