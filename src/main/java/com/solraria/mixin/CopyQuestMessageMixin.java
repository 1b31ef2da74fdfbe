/*
 * Brackets the server handling of a copy packet with CopyTracker, which collects the objects that
 * QuestObjectBaseCopyMixin records in between. On return, the collected objects are sent to
 * clients once per stored language.
 */
package com.solraria.mixin;

import com.solraria.lang.CopyTracker;
import com.solraria.lang.LangHolder;
import com.solraria.net.SolraRiaNet;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.net.CopyQuestMessage;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks the objects a copy creates on the server and, once it is handled, broadcasts
 * their text in every stored language.
 */
@Mixin(value = CopyQuestMessage.class, remap = false)
public abstract class CopyQuestMessageMixin {

	@Inject(method = "handle", at = @At("HEAD"))
	private void solraria$beginCopy(NetworkManager.PacketContext context, CallbackInfo ci) {
		CopyTracker.open();
	}

	@Inject(method = "handle", at = @At("RETURN"))
	private void solraria$endCopy(NetworkManager.PacketContext context, CallbackInfo ci) {
		// Drained before any early return, so the tracker is emptied even when nothing is
		// broadcast.
		List<QuestObjectBase> made = CopyTracker.drain();

		if (made.isEmpty() || !(ServerQuestFile.INSTANCE instanceof LangHolder holder) || !(context.getPlayer() instanceof class_3222 player)) {
			return;
		}

		MinecraftServer server = player.method_5682();

		if (server == null) {
			return;
		}

		// Every locale is sent for every new object; e.g. three stored languages and two copied
		// objects give six broadcasts. The language set is snapshotted with List.copyOf before
		// iterating.
		for (String locale : List.copyOf(holder.solraria$lang().languages())) {
			for (QuestObjectBase object : made) {
				SolraRiaNet.broadcastObject(server, object, locale);
			}
		}
	}
}
