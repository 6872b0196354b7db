// Stand-in for ManasCore: ManasRaceInstance, only what WelroLio calls.
package io.github.manasmods.manascore.race.api;

public class ManasRaceInstance {
    private final ManasRace race;

    public ManasRaceInstance(ManasRace race) { this.race = race; }

    public ManasRace getRace() { return race; }
}
