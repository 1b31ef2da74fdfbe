/*
 * Carries one locale's bundle from server to client with a fallback locale name and an optional
 * edit locale, then hands all four to the client handler. On the wire the order is locale,
 * fallback, a presence flag, the edit locale if flagged, and the bundle last.
 */
package com.solraria.net;

import com.solraria.client.SolraRiaClient;
import com.solraria.lang.LocaleBundle;

import dev.architectury.networking.NetworkManager;
import dev.architectury.networking.simple.BaseS2CMessage;
import dev.architectury.networking.simple.MessageType;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import net.minecraft.class_2540;

import org.jetbrains.annotations.Nullable;

/**
 * Server → client: one locale's translations, with a fallback locale and an
 * optional edit locale that is only written when present.
 */
public class SyncLocaleBundleMessage extends BaseS2CMessage {

    private final String locale;
    private final String fallback;
    private final LocaleBundle bundle;
    @Nullable
    private final String editLocale;

    /**
     * Fields must be read in exactly the order write emits them, because swapping any step
     * misaligns every later read.
     */
    public SyncLocaleBundleMessage(class_2540 buf) {
        this.locale = buf.method_10800(64);
        this.fallback = buf.method_10800(64);
        // A false flag means no string follows, so editLocale becomes null.
        this.editLocale = buf.readBoolean() ? buf.method_10800(64) : null;
        this.bundle = LocaleBundle.read(buf);
    }

    /**
     * Used by SolraRiaNet.sendBundle; editLocale is null here, so write emits locale, fallback,
     * false, then the bundle.
     */
    public SyncLocaleBundleMessage(String locale, String fallback, LocaleBundle bundle) {
        this(locale, fallback, bundle, null);
    }

    public SyncLocaleBundleMessage(String locale, String fallback, LocaleBundle bundle,
                                   @Nullable String editLocale) {
        this.locale = locale;
        this.fallback = fallback;
        this.bundle = bundle;
        this.editLocale = editLocale;
    }

    @Override
    public MessageType getType() {
        return SolraRiaNet.SYNC_BUNDLE;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10788(locale, 64);
        buf.method_10788(fallback, 64);
        // The flag tells the reader whether an edit locale string follows, so no sentinel value is
        // needed.
        buf.writeBoolean(editLocale != null);
        if (editLocale != null) {
            buf.method_10788(editLocale, 64);
        }
        bundle.write(buf);
    }

    @Override
    public void handle(NetworkManager.PacketContext context) {
        // The nested supplier keeps SolraRiaClient from being referenced unless running on the
        // client.
        EnvExecutor.runInEnv(Env.CLIENT, () -> () -> SolraRiaClient.onBundle(locale, fallback, bundle, editLocale));
    }
}
