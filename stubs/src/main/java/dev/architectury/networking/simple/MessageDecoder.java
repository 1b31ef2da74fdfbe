/* Stand-in for Architectury's MessageDecoder. */
package dev.architectury.networking.simple;

import net.minecraft.class_2540;

public interface MessageDecoder<T extends BaseMessage> {
    T decode(class_2540 buf);
}
