// Stand-in for the handset's Nokia UI API (no registry serves it): a Canvas that takes the whole
// screen, so the soft keys reach keyPressed as raw key codes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

  public static final int KEY_SOFTKEY1 = -6;

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
