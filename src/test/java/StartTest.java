/*
 * Times a cold start: the game begins in state 0 and reaches the intro state after at least 900
 * ms, having played sound4 once and no other tune.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends Phone {

  @Test
  public void loadingBarFillsThenLoadingTuneAndIntro() {
    long started = System.currentTimeMillis();
    start();
    assertEquals(0, game.state);
    until("the intro", () -> game.state == 1);
    assertTrue("21 frames of loading bar", System.currentTimeMillis() - started >= 900);
    assertEquals(1, plays(game.sound4));
    assertEquals(0, plays(game.sound1) + plays(game.sound2) + plays(game.sound3));
  }
}
