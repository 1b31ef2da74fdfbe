/*
 * Gives every quest object the title setter and hooks its NBT reads and writes. On save it drops a
 * stored title, alongside the subtitle and description hooks in QuestMixin and ChapterMixin. On
 * read it routes the NBT by QuestIO's reading flag and EditSession's locale: load reads go to
 * absorbInline, editor reads go to absorbEdit, and other reads leave the text where it is.
 */
package com.solraria.mixin;

import com.solraria.SolraRia;
import com.solraria.lang.CopyTracker;
import com.solraria.lang.EditSession;
import com.solraria.lang.LangHolder;
import com.solraria.lang.QuestIO;
import com.solraria.lang.QuestLangStore;
import com.solraria.lang.TextBinder;
import com.solraria.lang.TextSlot;
import com.solraria.lang.TextTarget;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The per-object seam: the title setter of {@link TextTarget}, dropping the stored title on save, and
 * taking text out of NBT that is read during a load or an editor packet.
 */
@Mixin(value = QuestObjectBase.class, remap = false)
public abstract class QuestObjectBaseMixin implements TextTarget {

	@Shadow protected String rawTitle;

	@Shadow public abstract BaseQuestFile getQuestFile();

	// ---------- TextTarget ----------

	@Override
	public void solraria$setTitle(String title) {
		this.rawTitle = title;
	}

	/**
	 * While saving, remove the title key from the written NBT when the store holds the title.
	 */
	@Inject(method = "writeData", at = @At("RETURN"))
	private void solraria$dropStoredTitle(class_2487 nbt, CallbackInfo ci) {
		if (QuestIO.writing()) {
			TextBinder.dropIfStored((QuestObjectBase) (Object) this, nbt, TextSlot.TITLE);
		}
	}

	// ---------- text capture ----------

	/**
	 * After an object reads its NBT: during a load, inline text is moved into the store under the
	 * fallback language; during an editor packet, the packet's text is taken for the editor's locale.
	 * Any other read on the server outside a copy is logged as a warning.
	 */
	@Inject(method = "readData", at = @At("RETURN"))
	private void solraria$takeText(class_2487 nbt, CallbackInfo ci) {
		BaseQuestFile file = getQuestFile();

		// Files without the LangHolder mixin have no store, so reads on them are ignored.
		if (!(file instanceof LangHolder holder)) {
			return;
		}

		QuestObjectBase self = (QuestObjectBase) (Object) this;
		QuestLangStore store = holder.solraria$lang();

		// The reading flag is checked first, so a read during a full load always goes to the
		// fallback language even if an edit locale is set.
		if (QuestIO.reading()) {
			// load path: move inline text into the store
			TextBinder.absorbInline(store, self, nbt, holder.solraria$fallback());

			return;
		}

		String locale = EditSession.locale();

		if (locale == null) {
			// Client-side reads and reads while CopyTracker is active are expected, so they are
			// not logged.
			if (file.isServerSide() && !CopyTracker.active()) {
				SolraRia.LOGGER.warn("{} was read outside a load and outside an editor packet; its text stays in the chapter file",
						self.getCodeString());
			}

			return;
		}

		// present text is set, missing or blank text clears that locale's slot
		TextBinder.absorbEdit(store, self, nbt, locale);
		EditSession.touched(self);
		SolraRia.LOGGER.debug("took edited text for {} in {}", self.getCodeString(), locale);
	}
}
