/*
 * Attaches a lazily created QuestLangStore and a fallback locale to every quest file, and hooks
 * its load and save. A full load sets QuestIO's reading flag and fills the store from the lang
 * folder first, so per-object reads can move inline text into it. On return it clears the flag and
 * binds every object for the file's locale. A full save sets the writing flag so the object mixins
 * drop stored keys, then writes the store to the lang folder.
 */
package com.solraria.mixin;

import com.solraria.SolraRia;
import com.solraria.lang.LangDebug;
import com.solraria.lang.LangHolder;
import com.solraria.lang.QuestBackup;
import com.solraria.lang.QuestIO;
import com.solraria.lang.QuestLangStore;
import com.solraria.lang.TextBinder;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

import java.nio.file.Path;

import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the quest lang store and the fallback language on the quest file.<br>
 *
 * The lang hooks wrap {@code BaseQuestFile.readDataFull} / {@code writeDataFull}, so the whole load and save
 * runs with the reading / writing flags of {@link QuestIO} set.
 */
@Mixin(value = BaseQuestFile.class, remap = false)
public abstract class BaseQuestFileMixin implements LangHolder {

	@Unique private QuestLangStore solraria$store;
	@Unique private String         solraria$fallbackLocale;

	// ---------- LangHolder ----------

	@Override
	public QuestLangStore solraria$lang() {
		// Created on first access and reused afterwards, so every caller shares one store per
		// file.
		if (solraria$store == null) {
			solraria$store = new QuestLangStore();
		}

		return solraria$store;
	}

	@Override
	public String solraria$fallback() {
		// A missing or empty value resolves to en_us, so callers always get a non-null locale.
		return solraria$fallbackLocale == null || solraria$fallbackLocale.isEmpty() ? QuestLangStore.BUILTIN_FALLBACK : solraria$fallbackLocale;
	}

	@Override
	public void solraria$setFallback(String locale) {
		this.solraria$fallbackLocale = locale;
	}

	@Override
	public String solraria$locale() {
		// ClientQuestFile overrides this with the player's locale
		return solraria$fallback();
	}

	// ---------- load / save ----------

	/**
	 * Start a load: set the reading flag and read the {@code lang} folder into the store before any
	 * object is read.
	 */
	@Inject(method = "readDataFull", at = @At("HEAD"))
	private void solraria$beforeLoad(Path folder, CallbackInfo ci) {
		QuestIO.reading(true);
		// The folder is read before any object reads its NBT, so text absorbed during the load
		// goes into a store that already holds the lang files.
		solraria$lang().readFolder(folder.resolve("lang"), solraria$fallback());
	}

	/**
	 * After the full load: bind the text of every object. When inline text was moved into the store on
	 * the server, back up the quest folder.
	 */
	@Inject(method = "readDataFull", at = @At("RETURN"))
	private void solraria$afterLoad(Path folder, CallbackInfo ci) {
		// Cleared before binding, so any readData after this point is handled as an edit or a
		// stray read, not as load text.
		QuestIO.reading(false);

		BaseQuestFile self = (BaseQuestFile) (Object) this;

		TextBinder.bindAll(self, solraria$locale());

		// The backup runs only on the server and only when absorbInline moved inline text, keeping
		// the folder as loaded before a later save drops that text.
		if (solraria$lang().converted() && self.isServerSide()) {
			SolraRia.LOGGER.info("this pack still keeps text in its chapter files, converting");
			QuestBackup.snapshot(folder);
		}

		SolraRia.LOGGER.info("quest text ready (fallback language: {})", solraria$fallback());
		LangDebug.dump("server", self, solraria$locale());
	}

	/**
	 * Set the writing flag for the whole save, so stored text is dropped from the written NBT.
	 */
	@Inject(method = "writeDataFull", at = @At("HEAD"))
	private void solraria$beforeSave(Path folder, CallbackInfo ci) {
		QuestIO.writing(true);
	}

	@Inject(method = "writeDataFull", at = @At("RETURN"))
	private void solraria$afterSave(Path folder, CallbackInfo ci) {
		QuestIO.writing(false);

		// write the store to the lang folder next to the quest files
		solraria$lang().writeFolder(folder.resolve("lang"), true);
	}

	// ---------- persist fallback locale ----------

	@Inject(method = "readData", at = @At("RETURN"))
	private void solraria$readFallback(class_2487 nbt, CallbackInfo ci) {
		// Only a string that QuestLangStore.isLocale accepts replaces the current fallback; any
		// other value keeps the previous one.
		if (nbt.method_10573("fallback_locale", 8)) {
			String locale = nbt.method_10558("fallback_locale");

			if (QuestLangStore.isLocale(locale)) {
				solraria$fallbackLocale = locale;
			}
		}
	}

	@Inject(method = "writeData", at = @At("RETURN"))
	private void solraria$writeFallback(class_2487 nbt, CallbackInfo ci) {
		// Written only during a full save, and the resolved value is written, so an unset fallback
		// is persisted as en_us.
		if (QuestIO.writing()) {
			nbt.method_10582("fallback_locale", solraria$fallback());
		}
	}
}
