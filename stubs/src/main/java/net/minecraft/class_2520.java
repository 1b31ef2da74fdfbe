/* Stand-in for Minecraft's Tag: string 8, list 9, compound 10. */
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
