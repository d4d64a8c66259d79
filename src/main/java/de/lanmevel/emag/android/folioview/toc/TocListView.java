/*
 * An empty public class with only the implicit default constructor.
 */
package de.lanmevel.emag.android.folioview.toc;

public class TocListView {
}
