/*
 * Tracks which lifecycle state a content is in and calls its onLoad and onUnload: entering FAR,
 * NEAR or IN_VIEW from UNLOADED loads it once, and onExitFar unloads it and drops the ready state
 * to NOT_READY. Every lifecycle and focus call is passed on to the child delegates added with
 * addChild. Ready-state changes are dispatched through a signal carrying the content, to handlers
 * added and removed by the owner.
 */
package de.lanmevel.emag.android.content.delegates;

import de.lanmevel.emag.android.content.IContent;
import de.lanmevel.emag.android.content.LoadPriority;
import de.lanmevel.emag.android.folioview.controller.WindowLocation;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.signal.SignalFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a content's lifecycle state, focus, visibility blockers and ready state. The content loads
 * when it enters the window (far, near or in view) and unloads when it exits far. Child delegates
 * (the contents inside this one) follow every lifecycle call.
 */
public class ContentLifecycleDelegate {
  /**
   * Starts UNLOADED, so the first entry into any window state loads the content.
   */
  protected IContentLifecycle.LifecycleState _state = IContentLifecycle.LifecycleState.UNLOADED;
  protected final IContent _content;
  protected boolean _isFocused;
  /**
   * Wrapped with synchronizedSet, so each add and remove is synchronized; adding the same blocker
   * twice keeps one entry.
   */
  protected final Set<Object> _visibilityBlockers = Collections.synchronizedSet(new HashSet<Object>());

  private final Signal<IContent> _readyToDisplaySignal;
  /**
   * Copy-on-write, so a child added while a call walks the list does not break the loop; that walk
   * simply skips it.
   */
  private final List<ContentLifecycleDelegate> _children = new CopyOnWriteArrayList<ContentLifecycleDelegate>();
  /**
   * Volatile so a state set on one thread is seen when read on another.
   */
  private volatile IContentLifecycle.ReadyState _readyState = IContentLifecycle.ReadyState.NOT_READY;

  public ContentLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
    _content = content;
    _readyToDisplaySignal = signalFactory.createSignal();
  }

  public void addChild(ContentLifecycleDelegate child) {
    _children.add(child);
  }

  public void onInView() {
    enter(IContentLifecycle.LifecycleState.IN_VIEW);
    for (ContentLifecycleDelegate child : _children) {
      child.onInView();
    }
  }

  public void onNear(int row, WindowLocation locationType) {
    enter(IContentLifecycle.LifecycleState.NEAR);
    for (ContentLifecycleDelegate child : _children) {
      child.onNear(row, locationType);
    }
  }

  public void onFar(int row, WindowLocation locationType) {
    enter(IContentLifecycle.LifecycleState.FAR);
    for (ContentLifecycleDelegate child : _children) {
      child.onFar(row, locationType);
    }
  }

  public void onExitFar() {
    // Children are unloaded before this content is.
    for (ContentLifecycleDelegate child : _children) {
      child.onExitFar();
    }
    // The guard makes a repeated exit do nothing, so onUnload runs once per load.
    if (_state != IContentLifecycle.LifecycleState.UNLOADED) {
      _state = IContentLifecycle.LifecycleState.UNLOADED;
      _content.onUnload();
      // Reset after onUnload; handlers get the NOT_READY change unless it already was NOT_READY.
      setReadyState(IContentLifecycle.ReadyState.NOT_READY);
    }
  }

  public void onFocus() {
    _isFocused = true;
    for (ContentLifecycleDelegate child : _children) {
      child.onFocus();
    }
  }

  public void onUnfocus() {
    _isFocused = false;
    for (ContentLifecycleDelegate child : _children) {
      child.onUnfocus();
    }
  }

  /**
   * A blocker keeps the content from counting as visible, e.g. while something covers it.
   */
  public void addVisibilityBlocker(Object blocker) {
    _visibilityBlockers.add(blocker);
  }

  public boolean removeVisibilityBlocker(Object blocker) {
    return _visibilityBlockers.remove(blocker);
  }

  public IContentLifecycle.ReadyState getReadyState() {
    return _readyState;
  }

  /**
   * A change is told to the ready-to-display handlers, with the content.
   */
  public void setReadyState(IContentLifecycle.ReadyState readyState) {
    // Setting the current state again does nothing, so READY set twice dispatches once.
    if (_readyState != readyState) {
      _readyState = readyState;
      _readyToDisplaySignal.dispatch(_content);
    }
  }

  public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
    _readyToDisplaySignal.add(handler);
  }

  public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
    _readyToDisplaySignal.remove(handler);
  }

  private void enter(IContentLifecycle.LifecycleState state) {
    // Example: UNLOADED to FAR loads; FAR to NEAR to IN_VIEW only changes the state; going from
    // NEAR back to FAR does not unload.
    boolean load = _state == IContentLifecycle.LifecycleState.UNLOADED;
    _state = state;
    if (load) {
      _content.onLoad();
    }
  }
}
