// Stand-in for NeoForge's RegisterKeyMappingsEvent: collects mod key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /**
     * Static list; NeoForge adds mappings to game options instead.
     */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }
}
