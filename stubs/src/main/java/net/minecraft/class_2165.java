/* Stand-in for Minecraft's CommandSource: where a command's feedback goes. */
package net.minecraft;

public interface class_2165 {
    void method_43496(class_2561 message);
}
