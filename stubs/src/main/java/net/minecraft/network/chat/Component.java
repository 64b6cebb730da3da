// Stand-in for Minecraft's Component: literal text or a translation key, with siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class Component {
    private final Object contents;
    private final List<Component> siblings = new ArrayList<>();

    private Component(Object contents) { this.contents = contents; }
    public static Component literal(String text) { return new Component(text); }
    public static Component translatable(String key) { return new Component(new TranslatableContents(key)); }

    /** A String for literal text, else TranslatableContents. */
    public Object getContents() { return contents; }
    public List<Component> getSiblings() { return siblings; }
    public Component append(Component sibling) { siblings.add(sibling); return this; }
    /** The text with its siblings; a translation shows its key, as no language is loaded. */
    public String getString() {
        StringBuilder text = new StringBuilder(contents instanceof TranslatableContents t ? t.getKey() : (String) contents);
        siblings.forEach(s -> text.append(s.getString()));
        return text.toString();
    }
    @Override public String toString() { return getString(); }
}
