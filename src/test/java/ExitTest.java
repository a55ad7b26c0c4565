/*
 * Boots the game, opens the menu from the finished intro, picks item 5 and waits until the current
 * MIDlet changes.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

  @Test
  public void exitEndsTheMidlet() {
    start();
    until("the intro", () -> game.introStep == 5);
    press(key(Canvas.FIRE));
    until("the menu", () -> game.state == 2);
    choose(5);
    until("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
  }
}
