// Stand-in for Minecraft's Screen (class_437): a titled GUI that keeps its child widgets and routes mouse events to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4068, class_364 {
    public final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    public final List<class_364> children = new ArrayList<>();
    private class_364 dragging;

    protected class_437(class_2561 title) { field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        // Makes a new text renderer on each call, unlike Minecraft, which takes the client's.
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        children.clear();
        dragging = null;
        method_25426();
    }

    protected void method_25426() {}

    public void method_49589() {}

    public void method_25432() {}

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_364 child : children) {
            if (child instanceof class_4068 d) d.method_25394(context, mouseX, mouseY, delta);
        }
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        return child;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                dragging = child;
                return true;
            }
        }
        return false;
    }

    /**
     * Any button that began a drag continues it here; Minecraft forwards drags only for the left
     * button, to the focused child.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return dragging != null && dragging.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 d = dragging;
        dragging = null;
        return d != null && d.method_25406(mouseX, mouseY, button);
    }
}
