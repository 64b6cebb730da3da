// Stand-in for Minecraft 26.2's Identifier: the same thing as ResourceLocation under its new name.
package net.minecraft.resources;

public final class Identifier extends ResourceLocation {
    private Identifier(String namespace, String path) { super(namespace, path); }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
}
