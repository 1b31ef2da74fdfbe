/*
 * Hooks the static copy helper so each copy that returns non-null reports its original and copy to
 * CopyTracker, which CopyQuestMessageMixin drains after a copy packet.
 */
package com.solraria.mixin;

import com.solraria.lang.CopyTracker;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records copied quest objects so their text can follow the copy.
 */
@Mixin(value = QuestObjectBase.class, remap = false)
public abstract class QuestObjectBaseCopyMixin {

	/**
	 * After FTB Quests copies an object, hand the original and the copy to {@link CopyTracker}.
	 */
	@Inject(method = "copy", at = @At("RETURN"))
	private static <T extends QuestObjectBase> void solraria$copyText(T original, Supplier<T> factory, CallbackInfoReturnable<T> cir) {
		T copy = cir.getReturnValue();

		// A null return is skipped, so the tracker only ever holds objects that were actually
		// returned.
		if (copy != null) {
			CopyTracker.duplicated(original, copy);
		}
	}
}
