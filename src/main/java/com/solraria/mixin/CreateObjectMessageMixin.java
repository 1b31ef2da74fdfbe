/*
 * Wraps the server handling of an object-creation packet in EditCapture.begin and EditCapture.end.
 * Both calls receive the same packet context, so everything the handler does falls between them
 * for that context, and end runs only when handle returns normally.
 */
package com.solraria.mixin;

import com.solraria.lang.EditCapture;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftbquests.net.CreateObjectMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Open {@link EditCapture} for the duration of a {@link CreateObjectMessage} handled on the server.
 */
@Mixin(value = CreateObjectMessage.class, remap = false)
public abstract class CreateObjectMessageMixin {

	@Inject(method = "handle", at = @At("HEAD"))
	private void solraria$beginCreate(NetworkManager.PacketContext context, CallbackInfo ci) {
		EditCapture.begin(context);
	}

	@Inject(method = "handle", at = @At("RETURN"))
	private void solraria$endCreate(NetworkManager.PacketContext context, CallbackInfo ci) {
		EditCapture.end(context);
	}
}
