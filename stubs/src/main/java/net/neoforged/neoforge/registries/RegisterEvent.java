// Stand-in for NeoForge's RegisterEvent: posted once on the mod bus by the loader.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public final class RegisterEvent extends Event {
}
