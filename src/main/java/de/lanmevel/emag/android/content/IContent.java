package de.lanmevel.emag.android.content;

import android.view.View;

import de.lanmevel.emag.android.content.delegates.ContentLifecycleDelegate;
import de.lanmevel.emag.android.content.delegates.IContentLifecycle;

/**
 * Content shown in an article: a tile or an overlay, driven by its lifecycle delegate.
 */
public interface IContent extends IContentLifecycle {
  ContentLifecycleDelegate getLifecycleDelegate();

  View getView();
}
