/*
 * Replaces the locale a client quest file reports, so binding through solraria$locale() on a
 * client file uses SolraRiaClient.activeLocale() rather than the fallback.
 */
package com.solraria.mixin;

import com.solraria.client.SolraRiaClient;
import com.solraria.lang.LangHolder;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;

import org.spongepowered.asm.mixin.Mixin;

/** On the client, the displayed locale is the client's active locale rather than the fallback. */
@Mixin(value = ClientQuestFile.class, remap = false)
public abstract class ClientQuestFileMixin implements LangHolder {

	@Override
	public String solraria$locale() {
		return SolraRiaClient.activeLocale();
	}
}
