package com.welrolio.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Per-player "reincarnation choice" state, stored in the player's persistent NBT.
 *
 * Layout (root compound nested inside the "PlayerPersisted" tag of
 * {@code Player#getPersistentData}):
 *   welrolio.acceptedSkill  — String, set by accept
 *   welrolio.hasAccepted    — boolean, true once Accept has been picked
 *   welrolio.deniedSkills   — ListTag(String) of denied skill ids
 */
public final class ReincarnationState {

    private static final String ROOT = "welrolio";
    private static final String ACCEPTED_SKILL = "acceptedSkill";
    private static final String HAS_ACCEPTED = "hasAccepted";
    private static final String DENIED_SKILLS = "deniedSkills";

    private ReincarnationState() {}

    /**
     * Missing compounds are created and attached, so even read calls add empty tags. Writes to the
     * returned tag are stored in the player data. A value of another type under either key is
     * replaced.
     */
    private static CompoundTag root(Player player) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted;
        if (data.contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            persisted = data.getCompound("PlayerPersisted");
        } else {
            persisted = new CompoundTag();
            data.put("PlayerPersisted", persisted);
        }
        CompoundTag mine;
        if (persisted.contains(ROOT, Tag.TAG_COMPOUND)) {
            mine = persisted.getCompound(ROOT);
        } else {
            mine = new CompoundTag();
            persisted.put(ROOT, mine);
        }
        return mine;
    }

    public static boolean hasAccepted(Player player) {
        return root(player).getBoolean(HAS_ACCEPTED);
    }

    /** Skill the player accepted, or null if none was accepted or the stored id is invalid. */
    @Nullable
    public static ResourceLocation getAcceptedSkill(Player player) {
        CompoundTag tag = root(player);
        // The flag gates the id, so a leftover string after clear or without accept is never
        // returned.
        if (!tag.getBoolean(HAS_ACCEPTED)) return null;
        return ResourceLocation.tryParse(tag.getString(ACCEPTED_SKILL));
    }

    public static void accept(Player player, ResourceLocation skillId) {
        CompoundTag tag = root(player);
        // Accepting again overwrites the earlier skill and leaves the denied list untouched.
        tag.putBoolean(HAS_ACCEPTED, true);
        tag.putString(ACCEPTED_SKILL, skillId.toString());
    }

    public static boolean isDenied(Player player, ResourceLocation skillId) {
        // Yields an empty list when the key is missing or holds non-string elements.
        ListTag list = root(player).getList(DENIED_SKILLS, Tag.TAG_STRING);
        String id = skillId.toString();
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getString(i))) return true;
        }
        return false;
    }

    public static void deny(Player player, ResourceLocation skillId) {
        // Keeps each id at most once in the list.
        if (isDenied(player, skillId)) return;
        ListTag list = root(player).getList(DENIED_SKILLS, Tag.TAG_STRING);
        list.add(StringTag.valueOf(skillId.toString()));
        // Puts the list back, because a missing list comes back as a new, unattached one that
        // would otherwise be lost.
        root(player).put(DENIED_SKILLS, list);
    }

    /** Wipes every reincarnation choice the player has. */
    public static void clear(Player player) {
        CompoundTag tag = root(player);
        tag.remove(ACCEPTED_SKILL);
        tag.remove(HAS_ACCEPTED);
        tag.remove(DENIED_SKILLS);
    }
}
