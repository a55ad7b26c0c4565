// Stand-in for the handset's Nokia UI API (no registry serves it): the drawing call the game uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

  int FLIP_HORIZONTAL = 0x2000;

  void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
