// Stand-in for Tensura: IExistence, only what WelroLio calls.
package io.github.manasmods.tensura.storage.ep;

/** An entity's current magicule and aura. */
public interface IExistence {
    double getMagicule();

    double getAura();

    void setMagicule(double magicule);

    void setAura(double aura);

    /** Marks the values for syncing to the client. */
    void markDirty();
}
