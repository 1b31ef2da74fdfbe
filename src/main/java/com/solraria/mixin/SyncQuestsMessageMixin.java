/*
 * After FTB Quests finishes handling a SyncQuestsMessage, tells the client-side hook so it can
 * react to the quests that were just synced.
 */
package com.solraria.mixin;

import com.solraria.client.SolraRiaClient;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;
import dev.ftb.mods.ftbquests.net.SyncQuestsMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies the client once FTB Quests' SyncQuestsMessage has been handled.
 */
@Mixin(value = SyncQuestsMessage.class, remap = false)
public abstract class SyncQuestsMessageMixin {

    /**
     * Injected at RETURN, so this runs only after handle's own body has completed.
     */
    @Inject(method = "handle", at = @At("RETURN"))
    private void solraria$afterSync(NetworkManager.PacketContext context, CallbackInfo ci) {
        // The nested supplier means SolraRiaClient is only referenced when running on the client.
        EnvExecutor.runInEnv(Env.CLIENT, () -> SolraRiaClient::onQuestsSynced);
    }
}
