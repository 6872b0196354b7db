/*
 * Checks ScriptedGrant nesting: run is active inside a begun frame and leaves it open, and a
 * surplus end must not drive the count negative, or the next begin would read inactive. A tick
 * clears a leftover frame.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrolio.util.ScriptedGrant;

import org.junit.jupiter.api.Test;

class ScriptedGrantTest {

    @Test
    void nestedFramesEndInOrderAndTheServerTickClearsALeftOne() {
        ScriptedGrant.begin();
        ScriptedGrant.run(() -> assertTrue(ScriptedGrant.isActive()));
        assertTrue(ScriptedGrant.isActive());
        ScriptedGrant.end();
        ScriptedGrant.end();
        assertFalse(ScriptedGrant.isActive());
        // The extra end did not go below zero.
        ScriptedGrant.begin();
        assertTrue(ScriptedGrant.isActive());
        TestServer.tick(1);
        assertFalse(ScriptedGrant.isActive());
    }
}
