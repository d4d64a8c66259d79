/*
 * An empty public class: no fields, methods or explicit constructor.
 */
package de.lanmevel.emag.android.library;

public class FolioOpenController {
}
