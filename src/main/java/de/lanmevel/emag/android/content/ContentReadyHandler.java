/*
 * Watches a fixed list of content items and tells a listener when all of them have reached at
 * least a given lifecycle ready state, and when that stops being true. An item counts as ready
 * when its ready state's ordinal is at least the threshold's, so with a threshold at ordinal 2 an
 * item at ordinal 1 stays pending. The handler registers itself with every item's lifecycle
 * delegate and re-sorts an item into the ready or pending set on each dispatch. It then fires show
 * or hide only when the shown flag changes.
 */
package de.lanmevel.emag.android.content;

import de.lanmevel.emag.android.content.delegates.IContentLifecycle;
import de.lanmevel.emag.android.content.overlays.IOverlayView;
import de.lanmevel.emag.android.debug.log.DpsLog;
import de.lanmevel.emag.android.debug.log.DpsLogCategory;
import de.lanmevel.emag.android.signal.Signal;
import de.lanmevel.emag.android.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContentReadyHandler implements Signal.Handler<IContent> {
  private final ThreadUtils _threadUtils;
  private final List<IContent> _contentList;
  private final ContentReadyListener _listener;
  /**
   * These are sets, so an item listed twice is counted once.
   */
  private final Set<IContent> _pendingContent = new HashSet<IContent>();
  private final Set<IContent> _readyContent = new HashSet<IContent>();
  private final Object _key;
  private final IContentLifecycle.ReadyState _readyState;
  private final int _readyStateOrdinal;
  private boolean _enabled = true;
  private boolean _contentShown = false;

  public interface ContentReadyListener {
    void onShowContent(Object key);
    void onHideContent(Object key);
  }

  public ContentReadyHandler(Object key, List<IContent> contentList, ContentReadyListener listener, IContentLifecycle.ReadyState readyState, ThreadUtils threadUtils) {
    _threadUtils = threadUtils;
    _key = key;
    _listener = listener;
    _contentList = contentList;
    _readyState = readyState;
    _readyStateOrdinal = readyState.ordinal();

    for (IContent content : contentList) {
      if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
        _readyContent.add(content);
      } else {
        _pendingContent.add(content);
      }
      content.getLifecycleDelegate().addReadyToDisplayHandler(this);
    }
    // With an empty list nothing is pending, so onShowContent fires here at once, on whatever
    // thread constructs the handler.
    updateContentShown();
  }

  /**
   * Disabling unregisters from every item and empties both sets but leaves the shown flag alone,
   * so no hide is sent. On re-enable the sets are rebuilt from the current states, and show fires
   * only if the flag was false.
   */
  public void setEnabled(boolean enabled) {
    if (_enabled != enabled) {
      _enabled = enabled;
      for (IContent content : _contentList) {
        if (_enabled) {
          if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
            _readyContent.add(content);
            _pendingContent.remove(content);
          } else {
            _pendingContent.add(content);
            _readyContent.remove(content);
          }
          content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        } else {
          content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
          _pendingContent.clear();
          _readyContent.clear();
        }
      }
      if (_enabled) {
        updateContentShown();
      }
    }
  }

  @Override
  public void onDispatch(final IContent data) {
    // Off the main thread the call is reposted to the UI thread, so set updates and listener calls
    // happen there.
    if (!_threadUtils.isMainThread()) {
      _threadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onDispatch(data);
        }
      });
    } else if (_enabled) {
      // Dispatches that arrive while disabled are dropped after the thread hop.
      final IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();
      if (readyState.ordinal() >= _readyStateOrdinal) {
        _readyContent.add(data);
        _pendingContent.remove(data);
      } else {
        _pendingContent.add(data);
        _readyContent.remove(data);
      }
      DpsLog.v(
          DpsLogCategory.FOLIO_VIEW,
          "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
          _key,
          readyState,
          _readyState,
          _pendingContent.size(),
          _readyContent.size(),
          data.getClass().getSimpleName(),
          data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null
      );
      updateContentShown();
    }
  }

  /**
   * Fires only on a transition: show when the pending set becomes empty while hidden, and hide
   * when it gains an item while shown. Repeated dispatches in the same state therefore reach the
   * listener once.
   */
  private void updateContentShown() {
    if (_pendingContent.isEmpty()) {
      if (!_contentShown) {
        _contentShown = true;
        _listener.onShowContent(_key);
      }
    } else if (_contentShown) {
      _contentShown = false;
      _listener.onHideContent(_key);
    }
  }
}
