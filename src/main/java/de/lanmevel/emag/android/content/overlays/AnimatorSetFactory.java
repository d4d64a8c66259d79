package de.lanmevel.emag.android.content.overlays;

/**
 * The graph's AnimatorSetFactory.
 */
public class AnimatorSetFactory
{
}
