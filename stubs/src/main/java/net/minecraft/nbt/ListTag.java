// Stand-in for Minecraft: ListTag, only what WelroLio calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public int size() { return list.size(); }

    /** Elements must all share one type; a mismatching element is refused. */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && list.get(0).getId() != tag.getId()) return false;
        return list.add(tag);
    }

    public String getString(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.value() : "";
    }

    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public byte getId() { return TAG_LIST; }
}
