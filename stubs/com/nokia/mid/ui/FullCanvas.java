// Stand-in for the handset's Nokia UI API (no registry serves it): a Canvas that takes the whole
// screen, so the soft keys reach keyPressed as raw key codes (-6 for the left one).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
