/*
 * Gives chapters the multiline subtitle setter and removes the stored chapter subtitle from saved
 * NBT.
 */
package com.solraria.mixin;

import com.solraria.lang.QuestIO;
import com.solraria.lang.TextBinder;
import com.solraria.lang.TextSlot;
import com.solraria.lang.TextTarget;

import dev.ftb.mods.ftbquests.quest.Chapter;

import java.util.List;

import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Binds the chapter's rawSubtitle lines and drops the stored subtitle from the chapter file on save.
 * The title is handled by {@link QuestObjectBaseMixin}.
 */
@Mixin(value = Chapter.class, remap = false)
public abstract class ChapterMixin implements TextTarget {

	@Shadow
	@Final
	private List<String> rawSubtitle;

	@Override
	public void solraria$setChapterSubtitle(List<String> subtitle) {
		// rawSubtitle is final, so it is emptied and refilled in place rather than replaced; an
		// empty list leaves the chapter with no subtitle lines.
		rawSubtitle.clear();
		rawSubtitle.addAll(subtitle);
	}

	/**
	 * While saving, remove the subtitle key from the written NBT when the store holds the subtitle.
	 */
	@Inject(method = "writeData", at = @At("RETURN"))
	private void solraria$dropStoredSubtitle(class_2487 nbt, CallbackInfo ci) {
		// Injected at RETURN so the subtitle key Chapter wrote is already present to remove, and
		// limited to full saves so other writeData calls keep the key.
		if (QuestIO.writing()) {
			TextBinder.dropIfStored((Chapter) (Object) this, nbt, TextSlot.CHAPTER_SUBTITLE);
		}
	}
}
