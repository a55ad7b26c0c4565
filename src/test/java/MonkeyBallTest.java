/*
 * Drives the game through its menu, match, pause, game over and sound switch, and checks its ball
 * physics frame by frame. One game is started for the whole class; before each test the menu
 * state, held keys and sound flag are reset on the display's thread and fresh counting tunes are
 * put in, so every play count starts at zero. Match tests set fields with onScreen and wait with
 * until while the game's own timer runs. The physics tests instead place the ball, paint one frame
 * off screen and read the velocity that frame leaves behind.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MonkeyBallTest extends Phone {

  @BeforeClass
  public static void startGame() {
    start();
    // Waiting for state 1 means loading has finished before any test touches the menu.
    until("the intro", () -> game.state == 1);
  }

  /** Each test starts on the menu, as the left soft key leaves a match, with sound on. */
  @Before
  public void toMenu() {
    onScreen(() -> {
      game.state = 2;
      // Held-key flags left by an earlier test are zeroed so the menu cursor does not move on its
      // own; sound 0 is on, as the Sound(on) wait below shows.
      game.up = game.down = game.fire = game.introStep = game.sound = 0;
      tunes();
      game.display.setCurrent(game.intro);
    });
    // The empty step gives the display another turn after the switch to the intro canvas, before
    // the test starts pressing keys.
    onScreen(() -> {});
  }

  static void newMatch() {
    // PlayAgain runs on the display's thread first so that item 1 opens a new match and not one a
    // previous test left behind.
    onScreen(game::PlayAgain);
    choose(1);
    until("the match", () -> game.display.getCurrent() == game.gameCanvas);
  }

  /** Puts the ball where the next frame lands it. */
  static void drop(int ballx) {
    // The y of 176 with no speed puts the ball on the floor; x 40 is on the player's side, so the
    // opponent gains the serve and then points, and x 130 is on the opponent's side.
    onScreen(() -> ball(ballx, 176, 0, 0));
  }

  /**
   * ballx and bally are the position, x and y the per-frame velocity; the physics tests read x and
   * y after a frame to see how the ball was turned.
   */
  static void ball(int ballx, int bally, int x, int y) {
    game.ballx = ballx;
    game.bally = bally;
    game.x = x;
    game.y = y;
  }

  /** Sets up and paints one frame of the match off screen, on the display's thread. */
  static void frame(Runnable setUp) {
    onScreen(() -> {
      setUp.run();
      // Painting onto a 176 by 208 image runs one step of the match with nothing shown, so the
      // assertions after frame see what that step left.
      game.gameCanvas.paint(Image.createImage(176, 208).getGraphics());
    });
  }

  /** A rally ball for the hit boxes: no serve pending, monkeys at their start places. */
  static void rally(int ballx, int bally) {
    game.PlayAgain();
    // uso 0 means no serve is pending, so a touch counts as a rally hit.
    game.uso = 0;
    // With no sideways speed and a fall of 3, the signs of x and y after one frame show which box
    // turned the ball.
    ball(ballx, bally, 0, 3);
  }

  static void assertBetween(int low, int high, int value) {
    assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
  }

  @Test
  public void introOpensMenuOnSelectOrLeftSoftKey() {
    for (int code : new int[] {key(Canvas.FIRE), SOFT_LEFT}) {
      // State goes back to 1 for each key, so both are tried from the intro once introStep reaches
      // 5.
      onScreen(() -> game.state = 1);
      until("the intro", () -> game.introStep == 5);
      press(code);
      until("the menu", () -> game.state == 2);
    }
  }

  @Test
  public void menuMovesAndWrapsBothWays() {
    onScreen(() -> {
      // choose places item n at y 44 + 20 * n, so items 1 to 5 sit at 64, 84, 104, 124 and 144.
      game.selectno = 1;
      game.selecty = 64;
    });
    // Up from item 1 wraps to Exit, item 5 at 144; down from Exit wraps back to item 1.
    press(key(Canvas.UP));
    until("Exit at y 144", () -> game.selectno == 5 && game.selecty == 144);
    press(key(Canvas.UP));
    until("Sound at y 124", () -> game.selectno == 4 && game.selecty == 124);
    press(key(Canvas.DOWN));
    until("Exit again", () -> game.selectno == 5);
    press(key(Canvas.DOWN));
    until("Start2play at y 64", () -> game.selectno == 1 && game.selecty == 64);
    press(key(Canvas.DOWN));
    until("Game2play at y 84", () -> game.selectno == 2 && game.selecty == 84);
  }

  @Test
  public void start2playServesAndWalksOnOwnHalf() {
    newMatch();
    // Pressing without releasing holds the key, so the monkey keeps walking until the right flag
    // clears.
    display().keyPressed(key(Canvas.RIGHT));
    until("the walk to stop at the net", () -> game.ax > 30 && game.right == 0);
    display().keyReleased(key(Canvas.RIGHT));
    // Held right stops the player's monkey at ax 63, at the net; held left stops it at -2, at the
    // side.
    assertEquals(63, game.ax);
    display().keyPressed(key(Canvas.LEFT));
    until("the walk to stop at the side", () -> game.ax < 63 && game.left == 0);
    display().keyReleased(key(Canvas.LEFT));
    assertEquals(-2, game.ax);
    onScreen(() -> game.ax = 30);
    // From ax 30, up serves: the ball gets x speed 4, passes x 50, and sound1 plays once.
    press(key(Canvas.UP));
    until("the serve to the right", () -> game.x == 4 && game.ballx > 50);
    assertEquals(1, plays(game.sound1));
  }

  @Test
  public void rallyLandingsGiveServeThenPointBothWays() {
    newMatch();
    drop(40);
    // The first landing at 40 only hands the serve over (cso 1, no point, sound2); the opponent
    // serves with sound1, and the second landing scores os.
    until("the serve to pass", () -> game.cso == 1);
    assertEquals(0, game.os);
    assertEquals(1, plays(game.sound2));
    until("the opponent's serve", () -> game.ballx < 120);
    assertEquals(1, plays(game.sound1));
    drop(40);
    until("the opponent's point", () -> game.os == 1);
    drop(130);
    // Mirrored on the opponent's side: the first landing gives uso and sound3, the second scores
    // ys.
    until("the serve to come back", () -> game.uso == 1);
    assertEquals(0, game.ys);
    assertEquals(1, plays(game.sound3));
    drop(130);
    until("the player's point", () -> game.ys == 1);
    assertEquals(1, game.os);
  }

  @Test
  public void leftSoftKeyPausesAndContinue2playResumes() throws Exception {
    newMatch();
    onScreen(() -> {
      game.ys = 3;
      game.os = 2;
    });
    press(SOFT_LEFT);
    until("the menu", () -> game.state == 2 && game.display.getCurrent() == game.intro);
    // game 1 means the menu offers Continue2play rather than Play Again.
    assertEquals("Continue2play is offered", 1, game.game);
    choose(1);
    until("the match", () -> game.display.getCurrent() == game.gameCanvas);
    assertEquals(3, game.ys);
    assertEquals(2, game.os);
    // The phone pauses and resumes the MIDlet, as the host does when its window is minimised.
    MIDletAccess phone = MIDletBridge.getMIDletAccess(game);
    phone.pauseApp();
    phone.startApp();
    // The match state, 10, the score and the current canvas survive the pauseApp and startApp
    // pair.
    assertEquals("the match carries on", 10, game.state);
    assertEquals(3, game.ys);
    assertEquals(game.gameCanvas, game.display.getCurrent());
  }

  @Test
  public void gameOverRecordsWinnerAndOffersPlayAgain() {
    newMatch();
    onScreen(() -> {
      game.ys = 15;
      game.os = 14;
    });
    drop(130);
    until("game over", () -> game.display.getCurrent() == game.gameover);
    // At 15 to 14, a landing on the opponent's side ends the match, and rst 1 records the player
    // as winner; the second half mirrors it for rst 2.
    assertEquals(1, game.rst);
    press(key(Canvas.FIRE));
    until("the menu", () -> game.display.getCurrent() == game.intro);
    // After game over the menu offers Play Again, game 0, and item 1 then restarts from 0 to 0.
    assertEquals("Play Again is offered", 0, game.game);
    assertEquals(1, game.gameend);
    choose(1);
    until("a new match", () -> game.display.getCurrent() == game.gameCanvas);
    assertEquals(0, game.ys + game.os);
    onScreen(() -> {
      game.ys = 14;
      game.os = 15;
      game.uso = 0;
      game.cso = 1;
    });
    drop(40);
    until("game over", () -> game.display.getCurrent() == game.gameover);
    assertEquals(2, game.rst);
    press(SOFT_LEFT);
    until("the menu", () -> game.display.getCurrent() == game.intro && game.state == 2);
  }

  /** Chooses a menu item that opens an info screen, then select goes back to the menu. */
  static void openScreenAndReturn(int item, int screenState) {
    choose(item);
    // Item 2 opens state 3 and item 3 opens state 4.
    until("screen " + screenState, () -> game.state == screenState);
    press(key(Canvas.FIRE));
    until("the menu", () -> game.state == 2);
  }

  @Test
  public void game2playShowsInfoAndSelectReturns() {
    openScreenAndReturn(2, 3);
  }

  @Test
  public void how2playShowsControlsAndSelectReturns() {
    openScreenAndReturn(3, 4);
  }

  @Test
  public void soundOffSilencesHitsAndLandings() {
    choose(4);
    // Item 4 toggles the sound flag; 1 is off.
    until("Sound(off)", () -> game.sound == 1);
    newMatch();
    drop(40);
    // Waiting for the opponent's serve lets the sound1 it would play happen.
    until("the opponent's serve", () -> game.cso == 1 && game.ballx < 120);
    drop(130);
    until("the serve to come back", () -> game.uso == 1);
    assertEquals(0, plays(game.sound1) + plays(game.sound2) + plays(game.sound3));
    press(SOFT_LEFT);
    until("the menu", () -> game.state == 2 && game.display.getCurrent() == game.intro);
    // Choosing item 4 again switches sound back on, showing the item toggles.
    choose(4);
    until("Sound(on)", () -> game.sound == 0);
  }

  @Test
  public void hexToBytesReadsDigitPairs() {
    // Each two hex digits make one byte, high digit first; a trailing odd digit is dropped and an
    // empty string yields no bytes.
    assertArrayEquals(new byte[] {0x02, 0x4A, (byte) 0xF0, 0x09}, MonkeyBall.hexToBytes("024AF009"));
    assertArrayEquals(new byte[] {(byte) 0xAB}, MonkeyBall.hexToBytes("ABC"));
    assertEquals(0, MonkeyBall.hexToBytes("").length);
  }

  @Test
  public void sideWallsNetAndCeilingTurnTheBall() {
    // At ballx 166 moving right, the side wall flips x from 3 to -3; a ball at 170 already moving
    // left keeps -3, and one at -1 moving left turns to 2.
    frame(() -> {
      rally(166, 100);
      ball(166, 100, 3, 0);
    });
    assertEquals(-3, game.x);
    frame(() -> ball(170, 100, -3, 0));
    assertEquals("already coming back", -3, game.x);
    frame(() -> ball(-1, 100, -2, 0));
    assertEquals(2, game.x);
    // At 80, 130, below the net's top, the net stops sideways motion.
    frame(() -> ball(80, 130, 3, 5));
    assertEquals("below the net top it drops", 0, game.x);
    // Landing on the net top at 85, 120 bounces the ball up at 5 with some sideways speed.
    frame(() -> ball(85, 120, 0, 3));
    assertEquals(-5, game.y);
    assertTrue("the net top throws it sideways", game.x != 0);
    // At y 65 moving up, the ceiling turns -4 into 4.
    frame(() -> ball(60, 65, 0, -4));
    assertEquals(4, game.y);
  }

  @Test
  public void hitBoxesSendTheBallByWhereItIsHit() {
    // A hit near the left end of the player's box at 27 sends the ball left at 2 to 5 and up at 4,
    // and one near the right end at 51 sends it right; just outside at 52, or above at 127, it
    // keeps falling at 3.
    frame(() -> rally(27, 128));
    assertBetween(-5, -2, game.x);
    assertEquals(-4, game.y);
    frame(() -> rally(51, 144));
    assertBetween(2, 5, game.x);
    frame(() -> rally(52, 130));
    assertEquals("right of the player's box", 3, game.y);
    frame(() -> rally(40, 127));
    assertEquals("above the player's box", 3, game.y);
    frame(() -> {
      rally(40, 130);
      // top 1 marks a jumping monkey, whose hit sends the ball up at 5 instead of 4.
      game.top = 1;
    });
    assertEquals("a jumping hit goes up faster", -5, game.y);
    // The opponent's box lies 83 pixels further right: 110, 134 and 135 mirror 27, 51 and 52.
    frame(() -> rally(110, 128));
    assertBetween(-5, -2, game.x);
    assertEquals(-4, game.y);
    frame(() -> rally(134, 144));
    assertBetween(2, 5, game.x);
    frame(() -> rally(135, 130));
    assertEquals("right of the opponent's box", 3, game.y);
  }

  @Test
  public void turnBannersAndDeuce() {
    frame(() -> {
      game.PlayAgain();
      // gameend 0 keeps the match running; a landing at 130 shows YOUR TURN, turn 2, and one at 40
      // OPPONENT'S TURN, turn 1.
      game.gameend = 0;
      ball(130, 176, 0, 0);
    });
    assertEquals("YOUR TURN", 2, game.turn);
    frame(() -> ball(40, 176, 0, 0));
    assertEquals("OPPONENT'S TURN", 1, game.turn);
    // After 25 frames with the ball in the air the banner has cleared.
    for (int i = 0; i < 25; i++) {
      frame(() -> ball(60, 100, 0, 0));
    }
    assertEquals("the banner is gone", 0, game.turn);
    frame(() -> {
      // At 14 to 13, a landing at 40 makes it 14 all and DEUCE; the next takes os to 15, and one
      // point ahead does not end the match.
      game.ys = 14;
      game.os = 13;
      ball(40, 176, 0, 0);
    });
    assertEquals("DEUCE", 5, game.result);
    frame(() -> ball(40, 176, 0, 0));
    assertEquals(15, game.os);
    assertEquals("one point ahead wins nothing", 0, game.gameend);
    frame(() -> {
      game.ys = 13;
      game.os = 14;
      // With uso 1, a landing at 130 takes the player from 13 to 14, and DEUCE shows again.
      game.uso = 1;
      game.result = 0;
      ball(130, 176, 0, 0);
    });
    assertEquals("DEUCE", 5, game.result);
  }
}
