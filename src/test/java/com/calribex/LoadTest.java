/*
 * Checks that starting the game with the mod loaded registers all of its content, and that a
 * registration made after loading is refused. It reads the public fields of the content classes by
 * reflection and lists the creative tabs. It also looks up the attachment, the config specs, the
 * network payloads, the entity attributes and the command root.
 */
package com.calribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calribex.core.ModBlocks;
import com.calribex.core.ModCreativeTabs;
import com.calribex.core.ModDataComponents;
import com.calribex.core.ModEffects;
import com.calribex.core.ModEntities;
import com.calribex.core.ModItems;
import com.calribex.core.ModParticles;
import com.calribex.core.ModPlacementModifiers;
import com.calribex.core.ModRecipes;
import com.calribex.core.ModSounds;
import com.calribex.neoforge.config.NeoForgeClientConfig;
import com.calribex.neoforge.config.NeoForgeCommonConfig;
import com.calribex.network.ModPayloads;
import com.calribex.platform.registry.ModRegistries;
import com.calribex.platform.registry.RegistryHandle;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Loader;
import standin.Network;

/** Loading the mod as the loader does registers all of its content. */
class LoadTest extends GameTestBase {

    @Test
    void loadingRegistersEverything() throws Exception {
        // Every public field that holds a RegistryHandle must resolve to a non-null value, with
        // the handle's id as the failure message; fields of other types are skipped.
        for (Class<?> content : List.of(ModBlocks.class, ModItems.class, ModEntities.class, ModEffects.class,
                ModDataComponents.class, ModSounds.class, ModParticles.class, ModRecipes.class,
                ModPlacementModifiers.class, ModCreativeTabs.class)) {
            for (Field field : content.getFields()) {
                if (field.get(null) instanceof RegistryHandle<?> handle) {
                    assertNotNull(handle.get(), handle.id().toString());
                }
            }
        }
        game.tabs();
        // The Killer Bees tab must list its eight items in exactly this order.
        assertEquals(List.of("tab Killer Bees: [calribex:killer_bee_spawn_egg, calribex:killer_bee_nest, calribex:venom_sac, "
                + "calribex:venom_vial, calribex:empty_syringe, calribex:venom_syringe, calribex:antivenom, "
                + "calribex:antivenom_syringe]"), lines("tab "));
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("calribex", "venom_state")));
        // The mod must register exactly two configs, the common one before the client one.
        assertEquals(List.of(NeoForgeCommonConfig.SPEC, NeoForgeClientConfig.SPEC),
                Loader.container().getConfigs().stream().map(ModConfig::getSpec).toList());
        ModPayloads.CLIENTBOUND.forEach(payload -> assertTrue(Network.isRegistered(payload.type())));
        ModPayloads.SERVERBOUND.forEach(payload -> assertTrue(Network.isRegistered(payload.type())));
        assertTrue(DefaultAttributes.hasSupplier(ModEntities.killerBee()));
        assertNotNull(game.server.getCommands().getDispatcher().getRoot().getChild("calribex"));
        // Once loading is done, registering another entry throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ModRegistries.register(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("calribex", "late"), () -> null));
    }
}
