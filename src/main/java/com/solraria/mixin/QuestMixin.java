/*
 * Gives quests the subtitle and description setters used by TextBinder.bind and strips both stored
 * keys from saved quest NBT.
 */
package com.solraria.mixin;

import com.solraria.lang.QuestIO;
import com.solraria.lang.TextBinder;
import com.solraria.lang.TextSlot;
import com.solraria.lang.TextTarget;

import dev.ftb.mods.ftbquests.quest.Quest;

import java.util.List;

import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Binds the quest's private rawSubtitle field and rawDescription list, and drops the stored subtitle
 * and description from the chapter file on save. The title is bound by {@link QuestObjectBaseMixin}.
 */
@Mixin(value = Quest.class, remap = false)
public abstract class QuestMixin implements TextTarget {

	@Shadow
	private String rawSubtitle;

	@Shadow
	@Final
	private List<String> rawDescription;

	@Override
	public void solraria$setQuestSubtitle(String subtitle) {
		// The subtitle is a plain String field, so it is simply reassigned; bind passes an empty
		// string when no locale has one.
		rawSubtitle = subtitle;
	}

	@Override
	public void solraria$setQuestDescription(List<String> description) {
		// rawDescription is final, so it is cleared and refilled in place, keeping line order.
		rawDescription.clear();
		rawDescription.addAll(description);
	}

	/**
	 * While saving, remove the subtitle and description keys from the written NBT when the store holds them.
	 */
	@Inject(method = "writeData", at = @At("RETURN"))
	private void solraria$dropStoredText(class_2487 nbt, CallbackInfo ci) {
		if (QuestIO.writing()) {
			Quest self = (Quest) (Object) this;

			// Each slot is checked on its own; e.g. a quest whose description is stored but whose
			// subtitle is not keeps its subtitle key inline.
			TextBinder.dropIfStored(self, nbt, TextSlot.QUEST_SUBTITLE);
			TextBinder.dropIfStored(self, nbt, TextSlot.QUEST_DESC);
		}
	}
}
