// Stand-in for Minecraft's SliderWidget (class_357): a 0..1 value set from where it is clicked or dragged.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    protected abstract void method_25344();

    protected abstract void method_25346();

    public double getValue() { return field_22753; }

    @Override
    protected void onClick(double mouseX, double mouseY) { setFromMouse(mouseX); }

    /**
     * Any button drags here, unlike Minecraft, which drags only with the left button.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        setFromMouse(mouseX);
        return true;
    }

    private void setFromMouse(double mouseX) {
        double v = class_3532.method_15350((mouseX - (getX() + 4)) / (getWidth() - 8), 0.0, 1.0);
        if (v != field_22753) {
            field_22753 = v;
            method_25346();
            method_25344();
        }
    }
}
