package de.lanmevel.emag.android.content;

public class LoadPriority {
  /**
   * What a piece of content is to its article.
   */
  public enum ContentType {
    TILE_BACKGROUND,
    TILE_FOREGROUND,
    TILE_VIEWPORT,
    OVERLAY,
    OVERLAY_BACKGROUND,
    OVERLAY_VIEWPORT
  }
}
