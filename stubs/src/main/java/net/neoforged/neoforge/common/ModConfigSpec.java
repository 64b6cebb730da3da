// Stand-in for NeoForge's ModConfigSpec: sections, comments, defaults and ranges; values read their
// defaults until the host sets one by its path, as a server does after reading its config file.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public Map<String, ConfigValue<?>> values() { return values; }
    /** For example set("maps.goblinMapChance", 1.0); a value out of its range is refused. */
    public void set(String path, Object value) {
        ConfigValue<?> config = values.get(path);
        if (config == null) throw new IllegalArgumentException("No config value " + path);
        config.set(value);
    }
    public void reset() { values.values().forEach(v -> v.value = null); }

    public static class ConfigValue<T> {
        final T fallback; final Comparable<?> min, max; final String comment; Object value;
        ConfigValue(T fallback, Comparable<?> min, Comparable<?> max, String comment) {
            this.fallback = fallback; this.min = min; this.max = max; this.comment = comment;
        }
        @SuppressWarnings("unchecked")
        public T get() { return value == null ? fallback : (T) value; }
        public String comment() { return comment; }
        @SuppressWarnings({"unchecked", "rawtypes"})
        void set(Object v) {
            if (v.getClass() != fallback.getClass() || min != null && (((Comparable) min).compareTo(v) > 0 || ((Comparable) max).compareTo(v) < 0))
                throw new IllegalArgumentException("Config value " + v + " is not a " + fallback.getClass().getSimpleName() + " in [" + min + ", " + max + "]");
            value = v;
        }
    }
    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean d, String c) { super(d, null, null, c); }
    }
    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double d, Double min, Double max, String c) { super(d, min, max, c); }
    }
    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(Integer d, Integer min, Integer max, String c) { super(d, min, max, c); }
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder push(String section) { path.add(section); return this; }
        public Builder pop() { path.removeLast(); return this; }
        public Builder comment(String text) { comment = text; return this; }
        public BooleanValue define(String name, boolean fallback) { return add(name, new BooleanValue(fallback, comment)); }
        public DoubleValue defineInRange(String name, double fallback, double min, double max) {
            return add(name, new DoubleValue(fallback, min, max, comment));
        }
        public IntValue defineInRange(String name, int fallback, int min, int max) { return add(name, new IntValue(fallback, min, max, comment)); }
        private <V extends ConfigValue<?>> V add(String name, V value) {
            values.put(String.join(".", path) + (path.isEmpty() ? "" : ".") + name, value); comment = null; return value;
        }
        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalArgumentException("Config section " + path + " was pushed but not popped");
            return new ModConfigSpec(values);
        }
    }
}
