/*
 * Removes an object's text from the quest lang store when the server quest file deletes it.
 */
package com.solraria.mixin;

import com.solraria.lang.LangHolder;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Keeps the quest lang store in step with deletions on the server quest file. */
@Mixin(value = ServerQuestFile.class, remap = false)
public abstract class ServerQuestFileMixin implements LangHolder {

	/**
	 * Before an object is deleted, remove its text from the store.
	 * */
	@Inject(method = "deleteObject", at = @At("HEAD"))
	private void solraria$forgetText(long id, CallbackInfo ci) {
		// Injected at HEAD so the id still resolves through getBase before deletion; an id with no
		// object leaves the store unchanged.
		QuestObjectBase object = ((ServerQuestFile) (Object) this).getBase(id);

		if (object != null) {
			solraria$lang().forget(object);
		}
	}
}
