/*
 * An empty public class: nothing declared beyond the class itself.
 */
package de.lanmevel.emag.android.folioview.view;

public class ScrollView2D {
}
