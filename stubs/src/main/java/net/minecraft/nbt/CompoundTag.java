// Stand-in for Minecraft: CompoundTag, only what WelroLio calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public void put(String key, Tag tag) { tags.put(key, tag); }

    public void remove(String key) { tags.remove(key); }

    /** A missing or mistyped entry gives a new, unattached compound. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** A missing list, or one of another element type, gives a new, unattached list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.size() == 0 || l.getElementType() == type) ? l : new ListTag();
    }

    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

    public boolean getBoolean(String key) { return tags.get(key) instanceof ByteTag b && b.value() != 0; }

    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public int getInt(String key) { return tags.get(key) instanceof IntTag i ? i.value() : 0; }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    @Override
    public byte getId() { return TAG_COMPOUND; }
}
