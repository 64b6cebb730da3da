// Stand-in for Minecraft's TranslatableContents: a translation key.
package net.minecraft.network.chat.contents;

public record TranslatableContents(String getKey) {
}
