/*
 * Declares one shared Vector, created empty, reachable as EffectRegistry.entries.
 */
package unnamed;

import java.util.Vector;

public interface EffectRegistry {
    public static Vector entries = new Vector();
}
