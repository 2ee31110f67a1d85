// Stand-in for Minecraft's LootTable: read from data/<ns>/loot_table/<path>.json on the class path. It knows
// what the mod's tables use: pools with rolls, minecraft:item entries, minecraft:block_state_property conditions.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** The table under the key; an empty one when there is no such file. */
    public static LootTable get(ResourceKey<LootTable> key) {
        Identifier id = key.identifier();
        String file = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) return new LootTable(new JsonArray());
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new LootTable(table.has("pools") ? table.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Each pool whose conditions hold rolls its times, picking one entry whose conditions hold. */
    public List<ItemStack> getRandomItems(BlockState state, RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            if (!conditionsHold(pool, state)) continue;
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                if (conditionsHold(entry.getAsJsonObject(), state)) entries.add(entry.getAsJsonObject());
            }
            // Only a constant rolls count is read; Minecraft also accepts number providers such as
            // uniform ranges, and adds bonus_rolls.
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int i = 0; i < rolls && !entries.isEmpty(); i++) {
                // Entries are picked uniformly and their functions such as set_count are skipped,
                // so each stack holds one item; Minecraft weighs entries by weight and applies
                // their functions.
                JsonObject entry = entries.get(random.nextInt(entries.size()));
                items.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()))));
            }
        }
        return items;
    }

    private static boolean conditionsHold(JsonObject holder, BlockState state) {
        if (!holder.has("conditions")) return true;
        for (JsonElement element : holder.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            if (!condition.get("condition").getAsString().equals("minecraft:block_state_property")) {
                throw new IllegalArgumentException("Unsupported loot condition " + condition);
            }
            if (!Identifier.parse(condition.get("block").getAsString()).equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) {
                return false;
            }
            JsonObject properties = condition.has("properties") ? condition.getAsJsonObject("properties") : new JsonObject();
            for (Map.Entry<String, JsonElement> wanted : properties.entrySet()) {
                Property<?> property = state.getProperties().stream()
                        .filter(p -> p.getName().equals(wanted.getKey())).findFirst().orElse(null);
                if (property == null || !state.getValueName(property).equals(wanted.getValue().getAsString())) return false;
            }
        }
        return true;
    }
}
