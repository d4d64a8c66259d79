/*
 * An empty public class that holds no state and has no behaviour.
 */
package de.lanmevel.emag.android.content;

public class MemoryManager {
}
