/*
 * Stores the locale string from each client options update on the server player and sends that
 * player the quest text for it.
 */
package com.solraria.mixin;

import com.solraria.SolraRia;
import com.solraria.lang.PlayerLocale;

import net.minecraft.class_2803;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Remembers the locale the client reports and sends the player the quest text in that language. */
@Mixin(class_3222.class)
public abstract class ServerPlayerMixin implements PlayerLocale {

	@Unique private String solraria$locale;

	@Override
	@Nullable
	public String solraria$clientLocale() {
		return solraria$locale;
	}

	@Inject(method = "updateOptions", at = @At("RETURN"))
	private void solraria$onClientInformation(class_2803 packet, CallbackInfo ci) {
		// Stored on every update and before any sending, so solraria$clientLocale() returns null
		// only until the first update arrives.
		solraria$locale = packet.comp_266();

		class_3222 self = (class_3222) (Object) this;

		// Sending is skipped while method_5682() or field_13987 is still null; the locale is
		// stored either way.
		if (self.method_5682() != null && self.field_13987 != null) {
			SolraRia.sendTextToPlayer(self, packet.comp_266());
		}
	}
}
