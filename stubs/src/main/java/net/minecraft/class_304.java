// Stand-in for Minecraft's KeyBinding (class_304): a key code with a queue of presses the host adds to.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public class_2561 method_16007() {
        boolean printable = code >= 65 && code <= 90 || code >= 48 && code <= 57;
        return class_2561.method_43470(printable ? String.valueOf((char) code) : "#" + code);
    }

    public void press() { presses++; }

    public String getTranslationKey() { return translationKey; }

    public int getCode() { return code; }
}
