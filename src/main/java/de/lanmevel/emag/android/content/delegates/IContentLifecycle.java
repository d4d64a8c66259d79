package de.lanmevel.emag.android.content.delegates;

/**
 * What a content does as its delegate moves it through the lifecycle.
 */
public interface IContentLifecycle {
  /**
   * Where the content is relative to the article in view; UNLOADED is outside the window.
   */
  enum LifecycleState {
    UNLOADED,
    FAR,
    NEAR,
    IN_VIEW
  }

  /**
   * How much of the content shows, in increasing readiness.
   */
  enum ReadyState {
    NOT_READY,
    PREVIEW_READY,
    READY
  }

  /**
   * The content entered the window: load what it shows.
   */
  void onLoad();

  /**
   * The content left the window: release what it loaded.
   */
  void onUnload();
}
