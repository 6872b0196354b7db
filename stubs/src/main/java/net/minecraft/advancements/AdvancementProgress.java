// Stand-in for Minecraft: AdvancementProgress, only what WelroLio calls.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) { this.criteria = criteria; }

    /**
     * All criteria are required here; vanilla needs one criterion per requirement group.
     */
    public boolean isDone() { return !criteria.isEmpty() && completed.containsAll(criteria); }

    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && completed.add(criterion); }

    public boolean revokeProgress(String criterion) { return completed.remove(criterion); }

    public Iterable<String> getCompletedCriteria() { return Set.copyOf(completed); }
}
