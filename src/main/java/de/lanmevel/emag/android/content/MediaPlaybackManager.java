package de.lanmevel.emag.android.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Lets one medium play at a time: starting one stops the one playing before.
 */
@Singleton
public class MediaPlaybackManager {
  private Object _current;
  private Runnable _stopCurrent;

  @Inject
  public MediaPlaybackManager() {
  }

  public synchronized void startPlayback(Object medium, Runnable stop) {
    if (_current != null && _current != medium) {
      _stopCurrent.run();
    }
    _current = medium;
    _stopCurrent = stop;
  }

  public synchronized void stopPlayback(Object medium) {
    if (_current == medium) {
      _current = null;
      _stopCurrent = null;
    }
  }
}
