/*
 * Fabric's mod initializer, which only delegates startup to SolraRia.init().
 */
package com.solraria.fabric;

import com.solraria.SolraRia;

import net.fabricmc.api.ModInitializer;

/** Fabric entry point. */
public class SolraRiaFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        SolraRia.init();
    }
}
