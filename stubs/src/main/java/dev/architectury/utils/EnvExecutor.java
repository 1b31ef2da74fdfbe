/* Stand-in for Architectury's EnvExecutor: runs code only in the environment the game runs in. */
package dev.architectury.utils;

import java.util.function.Supplier;

import net.fabricmc.loader.FabricLoader;

public final class EnvExecutor {
    private EnvExecutor() {}

    public static void runInEnv(Env type, Supplier<Runnable> runnable) {
        if (type == (FabricLoader.isClient() ? Env.CLIENT : Env.SERVER)) runnable.get().run();
    }
}
