/*
 * Checks that guardedBreak marks the player busy only while the action it runs is going. Inside
 * the action isBusy is true, and the action's result is returned. Afterward the flag is cleared,
 * even when the action throws, and the exception still reaches the caller.
 */
package dev.melnotix.breaker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class BreakSessionsTest {

    @Test
    void guardedBreakKeepsThePlayerBusyOnlyWhileItRuns() {
        BreakSessions sessions = new BreakSessions();
        UUID player = UUID.randomUUID();
        assertTrue(sessions.guardedBreak(player, () -> sessions.isBusy(player)));
        assertFalse(sessions.isBusy(player));
        assertThrows(IllegalStateException.class, () -> sessions.guardedBreak(player, () -> {
            throw new IllegalStateException("break failed");
        }));
        assertFalse(sessions.isBusy(player));
    }
}
