// Stand-in for Minecraft's ClientAdvancementManager (class_632): an empty holder the advancements screen is opened over.
package net.minecraft;

public class class_632 {
}
