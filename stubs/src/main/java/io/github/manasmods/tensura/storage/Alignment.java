// Stand-in for Tensura: Alignment, only what WelroLio calls.
package io.github.manasmods.tensura.storage;

public enum Alignment {
    LAWFUL, NEUTRAL, CHAOS
}
