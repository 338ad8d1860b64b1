// Stand-in for Minecraft's HungerManager (class_1702): food level and saturation.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public void method_7585(int food, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + food));
        this.saturation = class_3532.method_15363(this.saturation + saturation, 0, foodLevel);
    }

    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturation; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturationLevel(float saturation) { this.saturation = saturation; }
}
