import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

/**
 * Starts MonkeyBall in MicroEmulator's headless host, in this JVM, and drives it as a player does:
 * keys go through the host's display, and the game's own 50 ms timer runs.
 */
public abstract class Phone {
  static final int SOFT_LEFT = FullCanvas.KEY_SOFTKEY1;
  static MonkeyBall game;

  /** Counts its plays instead of sounding. */
  static class Tune extends Sound {
    volatile int plays;

    Tune() {
      super(new byte[0], Sound.FORMAT_TONE);
    }

    public void play(int loops) {
      plays++;
    }
  }

  static void start() {
    Headless.main(new String[] {"--appclassloader", "system", "MonkeyBall"});
    game = (MonkeyBall) MIDletBridge.getCurrentMIDlet();
    tunes();
  }

  /** Puts counting tunes in place of the game's four. */
  static void tunes() {
    game.sound1 = new Tune();
    game.sound2 = new Tune();
    game.sound3 = new Tune();
    game.sound4 = new Tune();
  }

  static int plays(Sound tune) {
    return ((Tune) tune).plays;
  }

  static int key(int gameAction) {
    return game.intro.getKeyCode(gameAction);
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
  }

  static void press(int code) {
    display().keyPressed(code);
    display().keyReleased(code);
  }

  /** Selects a menu item as input and presses select on it. */
  static void choose(int item) {
    onScreen(() -> {
      game.selectno = item;
      game.selecty = 44 + 20 * item;
    });
    press(key(Canvas.FIRE));
  }

  /** Runs r on the display's event thread, between two paints, and waits for it. */
  static void onScreen(Runnable r) {
    CountDownLatch done = new CountDownLatch(1);
    game.display.callSerially(() -> {
      r.run();
      done.countDown();
    });
    try {
      assertTrue("the display's thread ran the step", done.await(30, TimeUnit.SECONDS));
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  static void until(String what, BooleanSupplier done) {
    long end = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
