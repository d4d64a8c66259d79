/*
 * Declares a controller type with no fields or methods.
 */
package de.lanmevel.emag.android.folioview.controller;

public class ArticleContentViewController {
}
