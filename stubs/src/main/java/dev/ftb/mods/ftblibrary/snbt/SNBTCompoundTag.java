/* Stand-in for FTB Library's SNBTCompoundTag: a compound read from or written to SNBT text. */
package dev.ftb.mods.ftblibrary.snbt;

import net.minecraft.class_2487;

public class SNBTCompoundTag extends class_2487 {
}
