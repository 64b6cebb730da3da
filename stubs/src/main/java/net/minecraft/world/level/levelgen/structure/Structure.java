// Stand-in for Minecraft's Structure: decoded from data through its registered type, and asked by the
// host for its generation point in one chunk.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) { this.settings = settings; }

    public record StructureSettings(String biomes) {
    }
    /** The settings fields of an entry; the host keeps only its biomes. */
    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        MapCodec<String> biomes = Codec.STRING.optionalFieldOf("biomes", "");
        return new RecordCodecBuilder<>(json -> new StructureSettings(biomes.decode(json)));
    }
    public record GenerationContext(ChunkGenerator chunkGenerator, RandomState randomState, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
    }
    public record GenerationStub(BlockPos position) {
    }

    /** An entry such as {"type": "goblintraders_expeditions:end_island", ...}, decoded by its type's codec. */
    public static Structure decode(JsonObject json) {
        return BuiltInRegistries.STRUCTURE_TYPE.byType(json, "type").codec().decode(json);
    }
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) { return findGenerationPoint(context); }
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);
    public abstract StructureType<?> type();
}
