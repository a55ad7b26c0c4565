/*
 * A volleyball-style game for a MIDP handset. A timer task fires every 50 ms and, depending on the
 * shared `state` field, repaints either the game canvas or the intro/menu canvas. Each paint both
 * advances the simulation one tick and draws it. All screens share data through fields of the
 * outer MIDlet: ball position and velocity, both monkeys' positions and animation phases, scores,
 * and key flags that key handlers set and the next tick consumes. Choosing the first menu item
 * sets state 10, and the intro paint then hands the display to the game canvas. A won or lost
 * match opens the game-over canvas, which resets the match fields before returning to the menu.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MonkeyBall extends MIDlet implements SoundListener   {
  Display display;
  Intro intro;
  GameCanvas gameCanvas;
  Gameover gameover;
  /**
   * Created with the MIDlet and scheduled once in startApp; its run method routes each tick by
   * `state`.
   */
  FieldMover mover = new FieldMover(this);
  Timer timer;

  public Image imgjoy;
  public Image imgbg;
  public Image loading;
  public Image nintro;
  public Image ntintro;
  public Image mintro;
  public Image bintro;
  public Image net;
  public Image a1;
  public Image a2;
  public Image a3;
  public Image b1;
  public Image b2;
  public Image b3;
  public Image sball;
  public Image ball;
  public Image ulost;
  public Image uwon;

  /**
   * Menu cursor bob counter: counts 1 to 4, then wraps to 0.
   */
  int pct;
  /**
   * Set by the Gameover constructor: 1 shows the win image, 2 the lose image.
   */
  int rst;
  /**
   * Set to 1 when a match ends, so the menu offers "Play Again"; cleared when state 10 is entered.
   */
  int gameend;

  /**
   * Set to 1 by every game paint and to 0 at game over; it chooses between the "Continue2play"
   * label and a start label.
   */
  int game;
  int score;
  int w,h;
  int top,right,left;
  int introani;
  /**
   * Points for the player and the opponent, shown in the score bar as "You / Opponent".
   */
  int ys,os;
  /**
   * Player x, y and animation phase: 0 idle, 1/15 stepping right, 2/16 stepping left, 3 to 6
   * jumping.
   */
  int ax,ay,apos;
  /**
   * Opponent x, y and phase: 0 or 3 standing, 1 stepping right, 2 stepping left, 5 rising, 6
   * falling.
   */
  int bx,by,bpos;
  /**
   * x and y are the ball's per-tick velocity; ballx and bally are its position.
   */
  int x,y,ballx,bally;
  /**
   * One-tick lift flags raised on a hit: the player is drawn 2 px higher and the opponent 3 px
   * higher, and both are undone later in the same paint.
   */
  int dash,bdash;
  int start;
  /**
   * bt is the opponent's phase tick counter; br is its step per tick while walking, from 1 to 3 or
   * from -3 to -1.
   */
  int bt,br;
  /**
   * result 5 shows DEUCE and 1 marks a finished match. uso and cso count rallies won in a row by
   * the player and the opponent; a point is scored only once a side's count reaches 2.
   */
  int result,uso,cso;
  /**
   * turn 1 shows the opponent's serve banner, 2 the player's, and 0 none; turncnt times the
   * banner.
   */
  int turn,turncnt;
  /**
   * Counts paddle contacts while the ball is below y 120; a hit sound plays only when it equals 1,
   * so each contact sounds once.
   */
  int soundcnt = 0;
  private Random mRandom;

  public Image imgmenu = null;
  // screen: 0 loading, 1 intro, 2 menu, 3 game info, 4 controls, 5 exit, 10 game
  int state;
  /**
   * Loading-bar progress; it increases on every intro paint.
   */
  int count;
  int introcnt;
  /**
   * Set to 5 while the title screen is drawn, which lets fire leave it.
   */
  int introStep;
  /**
   * The menu cursor ball sits at selecty = 64 + 20 * (selectno - 1) for items 1 to 5.
   */
  int selectx;
  int selecty;
  int selectno;
  
  /**
   * Flags set to 1 by Intro.keyPressed and cleared by Intro.scroll1 once acted on.
   */
  int up, down, fire;
  /**
   * 0 means sound on, 1 means off; every play call checks it.
   */
  int sound = 0;

  /**
   * Each byte array becomes a tone-format Sound when the instance is built; the Sound objects are
   * reused for every play.
   */
  byte[] soundData1 = hexToBytes("024A3A5D8985B1B1A1A5D004001726B2F0F998FCDCFE6EFF370000");
  Sound sound1 = new Sound(soundData1,Sound.FORMAT_TONE);
  byte[] soundData2 = hexToBytes("024A3A69D5CD95C97DB1BDBDCD9404002720F290F938FC94FE460B33059B82CE416720B39000");
  Sound sound2 = new Sound(soundData2,Sound.FORMAT_TONE);
  byte[] soundData3 = hexToBytes("024A3A69D5CD95C97DCD8DBDC99404001B20B2B059382CAC16620B2F05988000");
  Sound sound3 = new Sound(soundData3,Sound.FORMAT_TONE);
  byte[] soundData4 = hexToBytes("024A3A69A5B9D1C9BD7DB5BDB9AC04002B1CB29059882CB416620B29051B82C9C16460B27051B80000");
  Sound sound4 = new Sound(soundData4,Sound.FORMAT_TONE);

  /**
   * GameCanvas reads its own width and height into w and h here, but startApp later overwrites
   * both with 176 by 208.
   */
  public MonkeyBall()
  {
    this.intro = new Intro(this); 
    this.gameCanvas = new GameCanvas(this);
    this.display = Display.getDisplay(this);
  }

  /**
   * A new Gameover is built on each call; its constructor reads the scores and then resets the
   * match fields before the canvas is shown.
   */
  public void End() {
    this.gameover = new Gameover(this); 
    this.display.setCurrent(this.gameover);
  }

  /**
   * Resets every field a match uses, including both scores, to the values startApp sets. It leaves
   * state, sound, gameend and rst alone, so the menu and result screen still see them.
   */
  public void PlayAgain() {
  count = 0;
  up = 0;
  down = 0;
  fire = 0;
  
  selectx = 56;
  selecty = 64;
  selectno = 1;
  introani = 0;
  
  top = 0;
  right = 0;
  left = 0;
  pct = 0;
  start = 0;
  ys = 0;
  os = 0;
  ax = 30;
  ay = 145;
  apos = 0;
  bx = 120;
  by = 145;
  bpos = 0;
  bt = 0;
  
  x = 0;
  y = 0;
  ballx = 50;
  bally = 115;
  dash = 0;
  result = 0;
  uso = 1;
  cso = 0;
  turn = 2;
  turncnt = 0;
  soundcnt = 0;
  
  }

// Decodes a string of hex digit pairs (upper case) into bytes
public static byte[] hexToBytes(String hex) {
		int l,h,i = 0;
    hex.toUpperCase();
		byte[] b = new byte[hex.length()/2];
		l = hex.length()/2;
	    while (l > 0) {
    	if(hex.charAt(i) >= 0x30 && hex.charAt(i) <= 0x39)
			h = (hex.charAt(i)-0x30)*16;
    	else
    		h = (hex.charAt(i)-0x41+10)*16;
    	if(hex.charAt(i+1) >= 0x30 && hex.charAt(i+1) <= 0x39)
			h += (hex.charAt(i+1)-0x30);
    	else
    		h += (hex.charAt(i+1)-0x41+10);
		b[i/2]=(byte)h;
		i+=2;
		l--;
		}	
		return b;
	}

  public void startApp()
  {
    // A resume calls startApp again: the screens, scores and timer carry on as they were.
    if(timer != null)
      return;
    try {
      imgbg = Image.createImage("/bg.gif");
      imgjoy = Image.createImage("/joystick.png");
	  imgmenu = Image.createImage("/bgmenu.png");
	  loading = Image.createImage("/loading1.gif");
	  nintro = Image.createImage("/nintro.gif");
	  ntintro = Image.createImage("/ntintro.gif");
	  mintro = Image.createImage("/mintro.gif");
	  bintro = Image.createImage("/bintro.gif");
	  net = Image.createImage("/net.gif");
	  a1 = Image.createImage("/a1.gif");
	  a2 = Image.createImage("/a2.gif");
      a3 = Image.createImage("/a3.gif");
	  b1 = Image.createImage("/b1.gif");
	  b2 = Image.createImage("/b2.gif");
      b3 = Image.createImage("/b3.gif");
      sball = Image.createImage("/sball.gif");
      ball = Image.createImage("/ball.gif");
      ulost = Image.createImage("/uLost.gif");
      uwon = Image.createImage("/uWon.gif");
    } catch(Exception ex) {}
	state = 0;
	count = 0;
	up = 0;
	down = 0;
	fire = 0;
	sound = 0;
	selectx = 56;
	selecty = 64;
	selectno = 1;
    // A fixed size that replaces what the GameCanvas constructor read from the screen.
    w = 176;
    h = 208;
    
	top = 0;
	right = 0;
	left = 0;
	pct = 0;
	start = 0;
	ys = 0;
	os = 0;
	ax = 30;
	ay = 145;
	apos = 0;
	bx = 120;
	by = 145;
	bpos = 0;
	bt = 0;
	
	x = 0;
	y = 0;
	ballx = 50;
	bally = 115;
	dash = 0;
	result = 0;
	uso = 1;
	cso = 0;
	turn = 2;
	turncnt = 0;
	soundcnt = 0;

 // The first tick runs at once and then every 50 ms; all animation and game logic advance on these
 // ticks.
 timer = new Timer();
 timer.schedule(mover, 0, 50);
 
sound1.setGain(175);
sound2.setGain(175);
sound3.setGain(175);
sound4.setGain(175);

        				display.setCurrent(intro); 
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
    // Stops the ticks, so no further paints or menu updates run.
    timer.cancel();
  }

public void soundStateChanged(com.nokia.mid.sound.Sound sound, int event){
	}

/**
 * The match screen. Its paint method is the game engine, and its key handlers only set movement
 * flags.
 */
public static class GameCanvas extends FullCanvas {
    private final MonkeyBall owner;

    public GameCanvas(MonkeyBall midlet) {
      owner = midlet;
      this.owner.w = getWidth();
      this.owner.h = getHeight();
     }

 /**
  * One tick of play, in this order: ball collisions with walls, net, opponent, floor and player;
  * the ball move; the player's animation; the opponent's decisions and animation; then the banners
  * and score bar. The simulation advances once for each paint call, whatever triggered it.
  */
 public void paint(Graphics g) {
    owner.game = 1;
    DirectUtils.getDirectGraphics(g);
	g.drawImage(owner.imgbg, 0, 0, 20);
	g.drawImage(owner.net, 0, 125, 20);

	// The ball reverses only when it is moving toward the wall it touches, so it cannot flip back
	// and forth while it stays past the edge.
	if((owner.ballx >= 165) && (owner.x > 0))
		owner.x = -owner.x;
	else if((owner.ballx < 0) && (owner.x < 0))
		owner.x = -owner.x;

	// A ball low in the net band loses its sideways speed and drops straight down.
	if((owner.ballx >= 75) && (owner.ballx <= 100) && (owner.bally >= 125))
		owner.x = 0;

	// A ball on top of the net bounces up. If it had no sideways speed, nextInt() % 2 gives -1, 0
	// or 1, and 0 is turned into -2.
	if((owner.ballx >= 80) && (owner.ballx <= 95) && (owner.bally < 125) && (owner.bally >= 116))
		{
		owner.y = -5;
		if(owner.x == 0)
		{
		owner.mRandom = new Random();
		owner.x = (owner.mRandom.nextInt() % 2);
		if(owner.x == 0)
			owner.x = -2;
		}
		}

	// The opponent's hit box spans ballx from bx - 10 up to bx + 15, with the ball less than 18 px
	// above by.
	if((owner.ballx >= owner.bx - 10) && (owner.ballx < owner.bx + 15) && (owner.bally > owner.by - 18) && (owner.bally < owner.by))
		{
			owner.y = -4;
			owner.bdash = 1;
			owner.soundcnt++;
			// nextInt() % 4 lies between -3 and 3. Near the left edge it is forced to 0 or below
			// and 2 is subtracted, giving -5 to -2. Near the right edge it is made positive and 2
			// is added, giving 2 to 5. In the middle it is kept as -3 to 3.
			if(owner.ballx <= owner.bx)
			{
			owner.mRandom = new Random();
			owner.x = (owner.mRandom.nextInt() % 4);
			if(owner.x > 0)
				owner.x = -owner.x;
			owner.x = owner.x - 2;			
			}
			else if(owner.ballx >= owner.bx + 8)
			{ 
			owner.mRandom = new Random();
			owner.x = (owner.mRandom.nextInt() % 4);
			if(owner.x < 0)
				owner.x = -owner.x;
			owner.x = owner.x + 2;
			}
			else
				{
				owner.mRandom = new Random();
				owner.x = (owner.mRandom.nextInt() % 4);
				}
			if (owner.sound == 0 && owner.soundcnt == 1)
			{
			owner.sound1.stop();
			owner.sound2.stop();
			owner.sound3.stop();
			owner.sound4.stop();
			owner.sound1.play(1);
			}
		}

	// The ball bounces off a ceiling at y 70. Below y 175 it has landed and the rally ends.
	if(owner.bally < 70)
		owner.y = -owner.y;
	else if(owner.bally > 175)			
		{
		// A landing at ballx 90 or less is on the player's side, so the opponent wins the rally
		// and serves from x 120. bpos 5 with bt 0 makes the opponent wait about ten ticks before
		// its serve jump.
		if(owner.ballx <= 90)
		{
		owner.turn = 1;
		owner.x = 0;
		owner.y = 0;
		owner.ballx = 120;
		owner.bally = 120;
		owner.ax = 30;
		owner.bx = 120;
		owner.bpos = 5;
		owner.bt = 0;
      	owner.uso = 0;
 		owner.cso++;
 		
		// Side-out scoring: with cso at 0, losing a rally only moves the serve, making cso 1; the
		// next rally won makes cso 2 and adds a point.
		if(owner.cso >= 2)
		{
		owner.os++;
		// 14-14 shows DEUCE. A side reaches the end only with at least 15 points and a 2-point
		// lead; for example, 16-14 ends the match but 15-14 does not.
		if((owner.os == 14) && (owner.ys == 14))
			{owner.result = 5;}
		else if((owner.os >= 15) && ((owner.os-owner.ys) >= 2))
    		{
      		owner.result = 1;
      		// End's Gameover constructor calls PlayAgain, so the rest of this paint runs on
      		// freshly reset values.
      		owner.End();
              owner.gameend = 1;
    		}
		}
		
		if (owner.sound == 0)
    		{
			owner.sound1.stop();
			owner.sound2.stop();
			owner.sound3.stop();
			owner.sound4.stop();
			owner.sound2.play(1);
			}
		}
		else
		{
		// Landing on the opponent's side: the player wins the rally and serves from x 50.
		owner.turn = 2;
		owner.x = 0;
		owner.y = 0;
		owner.ballx = 50;
		owner.bally = 120;
		owner.ax = 30;
		owner.bx = 120;
		owner.bt = 0;
      	owner.cso = 0;
 		owner.uso++;
 		
		if(owner.uso >= 2)
		{
		owner.ys++;
		if((owner.ys == 14) && (owner.os == 14))
			{owner.result = 5;}
		else if((owner.ys >= 15) && ((owner.ys-owner.os) >= 2))
    		{
      		owner.result = 1;
      		owner.End();
              owner.gameend = 1;
    		}
		}
      	
      	if (owner.sound == 0)
    		{
			owner.sound1.stop();
			owner.sound2.stop();
			owner.sound3.stop();
			owner.sound4.stop();
			owner.sound3.play(1);
			}
		}
		}


	// The player's hit box spans ballx from ax - 3 up to ax + 22, with the ball less than 18 px
	// above ay. A hit while jumping sends the ball up faster (-5 instead of -4).
	if((owner.ballx >= owner.ax - 3) && (owner.ballx < owner.ax + 22) && (owner.bally > owner.ay - 18) && (owner.bally < owner.ay))
		{
			if(owner.top == 1)
				owner.y = -5;
			else
				owner.y = -4;
			owner.dash = 1;
			owner.ay = owner.ay - 2;
			owner.soundcnt++;
			// While the player holds serve (uso is 1 or 2), every player hit is the same fixed
			// shot, x 4 and y -5. uso 2 drops back to 1, so the next rally the player wins brings
			// it back to 2 and scores.
			if(owner.uso == 1 || owner.uso == 2)
			{
			owner.x = 4;
			owner.y = -5;
			if (owner.uso == 2)
				owner.uso = 1;
			}
			else if(owner.ballx <= owner.ax + 4)
			{
			owner.mRandom = new Random();
			owner.x = (owner.mRandom.nextInt() % 4);
			if(owner.x > 0)
				owner.x = -owner.x;
			owner.x = owner.x - 2;
			}
			else if(owner.ballx >= owner.ax + 14)
			{
			owner.mRandom = new Random();
			owner.x = (owner.mRandom.nextInt() % 4);
			if(owner.x < 0)
				owner.x = -owner.x;
			owner.x = owner.x + 2;		
			}
			else
				{
				owner.mRandom = new Random();
				owner.x = (owner.mRandom.nextInt() % 3);
				}
			if (owner.sound == 0 && owner.soundcnt == 1)
			{
			owner.sound1.stop();
			owner.sound2.stop();
			owner.sound3.stop();
			owner.sound4.stop();
			owner.sound1.play(1);
			}
		}

	// Velocity is applied after every collision check, so a changed velocity takes effect on this
	// same tick.
	owner.bally = owner.bally + owner.y;
	owner.ballx = owner.ballx + owner.x;
	// The ball's shadow follows ballx along a fixed line at y 192.
	g.drawImage(owner.sball, owner.ballx, 192, 20);

	// A key flag starts a movement phase only while the player is idle. Walking right is limited
	// to ax below 60, which keeps the player on its side of the net, and walking left to ax above
	// 0.
	if(owner.right == 1 && owner.left == 0 && owner.top == 0 && owner.apos == 0)
		{
		if(owner.ax < 60)
			owner.apos = 1;
		else
			{
			owner.apos=0;
			owner.right=0;
			}
		}
    else if(owner.right == 0 && owner.left == 1 && owner.top == 0 && owner.apos == 0)
		{
		if(owner.ax > 0)
			owner.apos = 2;
		else
			{
			owner.apos=0;
			owner.left=0;
			}
		}
    else if(owner.right == 0 && owner.left == 0 && owner.top == 1 && owner.apos == 0)
		owner.apos = 3;

    // apos 1 and 15 alternate the a2 and a1 frames while stepping right (3 px, then 2 px). apos
    // 2 and 16 do the same leftwards with steps of 3 and 2 px.
    if(owner.apos == 1)
		{
		// A step is taken only while ax is 60 or less. Once past 60 the walk ends and the right
		// flag clears; for example, 59 + 3 = 62 stops it.
		if(owner.ax <= 60)
			owner.ax += 3;
		g.drawImage(owner.a2, owner.ax, owner.ay, 20);
		owner.apos = 15;
  		if(owner.ax > 60)
			{
			owner.apos = 0;
			owner.right = 0;
			}
		}
    else if(owner.apos == 15)
		{
		if(owner.ax <= 60)
			owner.ax += 2;
		g.drawImage(owner.a1, owner.ax, owner.ay, 20);
		owner.apos = 1;
  		if(owner.ax > 60)
			{
			owner.apos = 0;
			owner.right = 0;
			}
		}
	else if(owner.apos == 2)
		{
		if(owner.ax >= 0)
			owner.ax -= 3;
		g.drawImage(owner.a2, owner.ax, owner.ay, 20);
		owner.apos = 16;
  		if(owner.ax < 0)
			{
			owner.apos = 0;
			owner.left = 0;
			}
		}
    else if(owner.apos == 16)
		{
		if(owner.ax >= 0)
			owner.ax -= 2;
		g.drawImage(owner.a1, owner.ax, owner.ay, 20);
		owner.apos = 2;
  		if(owner.ax < 0)
			{
			owner.apos = 0;
			owner.left = 0;
			}
		}
	else if(owner.apos == 3 || owner.apos == 4)
	{
	// Phases 3 and 4 each raise the player 13 px and phases 5 and 6 each lower it 13 px, so the
	// jump nets zero. Reaching phase 7 returns to idle and clears top, so UP is accepted again.
	owner.ay = owner.ay - 13;
	g.drawImage(owner.a3, owner.ax, owner.ay, 20);
	g.drawImage(owner.sball, owner.ax+2, 191, 20);
	owner.apos+=1;
	}
	else if(owner.apos == 5 || owner.apos == 6)
	{
	owner.ay+=13;
	g.drawImage(owner.a3, owner.ax, owner.ay, 20);
	g.drawImage(owner.sball, owner.ax+3, 192, 20);
	owner.apos+=1;
	if(owner.apos == 7)
		{owner.apos = 0;
		owner.top = 0;
		}
	}
    else if(owner.apos == 0)
    	g.drawImage(owner.a1, owner.ax, owner.ay, 20);

	// Undoes the 2 px hit lift applied above.
	if(owner.dash == 1)
		{owner.dash = 0;owner.ay+=2;}

	
	// The opponent chooses a move only when idle (bt 0, bpos below 5). With the ball on the
	// player's side it stands still. Otherwise it walks in the direction of the ball's sideways
	// velocity, with br from 1 to 3 to the right or from -3 to -1 to the left.
	if((owner.ballx <= 80) && (owner.bt == 0) && (owner.bpos < 5))
		{owner.bpos = 0;}
	else if((owner.ballx >= 80) && (owner.bt == 0) && (owner.bpos < 5))
		{
		if(owner.x > 0)
			{
			owner.bpos = 1;
	 		owner.mRandom = new Random();
			owner.br = (owner.mRandom.nextInt() % 3);
			if(owner.br < 0)
				owner.br = -owner.br;
			owner.br+=1;			
			}
		else if(owner.x < 0)
			{
			owner.bpos = 2;
	 		owner.mRandom = new Random();
			owner.br = (owner.mRandom.nextInt() % 3);
			if(owner.br > 0)
				owner.br = -owner.br;
			owner.br-=1;			
			}
		else if(owner.x == 0)
			{
			owner.bpos = 3;
			}
		}

	if(owner.bdash == 1)
		owner.by -= 3;
	
	// When the ball is falling within 17 px sideways of the opponent and 13 to 26 px above it, a
	// jump starts. bt 9 makes the rise begin on the next tick, at bt 10.
	if((owner.y >= 0) && (owner.ballx >= owner.bx - 7) && (owner.ballx < owner.bx + 10) && ((owner.by - owner.bally) > 13) && ((owner.by - owner.bally) <= 26) && (owner.bpos != 5))
		{
			owner.bpos = 5;
			owner.bt = 9;
		}
 	if((owner.bpos == 0) || (owner.bpos == 3))
		g.drawImage(owner.b1, owner.bx, owner.by, 20);
	else if(owner.bpos == 1)	
		{
		// A walk lasts two ticks: it steps on bt 1 and draws frame b2, then steps again on bt 2
		// and returns to idle. The opponent therefore chooses again every two ticks, and it steps
		// only while bx is below 145 (or, walking left, above 110).
		owner.bt+=1;
		if(owner.bx < 145)
			owner.bx += owner.br;
		else
			owner.bt=2;

                if(owner.bt == 1)
			g.drawImage(owner.b2, owner.bx, owner.by, 20);
		else if(owner.bt == 2)
			{
			g.drawImage(owner.b1, owner.bx, owner.by, 20);
			owner.bpos=0;
			owner.bt=0;
			}
		}
	else if(owner.bpos == 2)	
		{
		owner.bt+=1;
		if(owner.bx > 110)
			owner.bx += owner.br;
		else
			owner.bt=2;

                if(owner.bt == 1)
			g.drawImage(owner.b2, owner.bx, owner.by, 20);
		else if(owner.bt == 2)
			{
			g.drawImage(owner.b1, owner.bx, owner.by, 20);
			owner.bpos = 0;
			owner.bt = 0;
			}
		}
	else if(owner.bpos == 5)
	{
	// The opponent rises 13 px on bt 10 and 11, then falls 13 px on bt 12, when by is reset to 145
	// to finish the jump.
	owner.bt+=1;
	if(owner.bt >= 10)
	{
	owner.by-=13;
	g.drawImage(owner.b3, owner.bx, owner.by, 20);
	g.drawImage(owner.sball, owner.bx+2, 191, 20);
 	if(owner.bt == 11)
		owner.bpos = 6;
	}
	else
		g.drawImage(owner.b1, owner.bx, owner.by, 20);
	}
	else if(owner.bpos == 6)
	{
	owner.bt+=1;
	if(owner.bt >= 11)
	{
	owner.by+=13;
	g.drawImage(owner.b3, owner.bx, owner.by, 20);
	g.drawImage(owner.sball, owner.bx+3, 192, 20);
 	if(owner.bt == 12)
		{
		owner.bpos = 0;
		owner.bt = 0;
		owner.by = 145;
		owner.bdash = 0;
		}
	}
	}
	
	if(owner.bdash == 1)
		{
		owner.bdash = 0;
		owner.by+=3;
		}

	// Once the ball is above y 120, the next contact can play its sound again.
	if(owner.bally <= 120)
		owner.soundcnt = 0;

	g.drawImage(owner.ball, owner.ballx, owner.bally, 20);	

	// Each serve banner stays for 25 ticks, about 1.25 s at 50 ms, and then turn drops to 0.
	if(owner.result != 1 && owner.turn == 1)
	{
	owner.turncnt+=1;
	g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
	g.drawString("OPPONENT'S TURN",owner.w/2,68,Graphics.TOP|Graphics.HCENTER);
    if(owner.turncnt == 25)
		{owner.turncnt = 0;owner.turn = 0;}
	}
	else if(owner.result != 1 && owner.turn == 2)
	{
	owner.turncnt+=1;
	g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
	g.drawString("YOUR TURN",owner.w/2,68,Graphics.TOP|Graphics.HCENTER);
	g.setColor(0x000000);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	g.drawString("Up or key 2 to serve",owner.w/2,190,Graphics.TOP|Graphics.HCENTER);
    if(owner.turncnt == 25)
		{owner.turncnt = 0;owner.turn = 0;}
	}

	// DEUCE also shows for 25 ticks and then clears result.
	if(owner.result == 5)
	{
	owner.turncnt+=1;
	g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
	g.drawString("DEUCE",owner.w/2,50,Graphics.TOP|Graphics.HCENTER);
    if(owner.turncnt == 25)
		{owner.turncnt = 0;owner.result = 0;}
	}
		
    // The score bar is drawn last, so it covers anything drawn beneath it.
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, owner.w, 20);
    g.setColor(0, 0, 0);
    g.fillRect(55, 22, 60, 14);
    g.setColor(255,255,255);
    g.drawRect(55, 22, 60, 14);
    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));    
    g.drawString("You / Opponent",owner.w/2,5,Graphics.TOP|Graphics.HCENTER);
    g.drawString(owner.ys + " / " + owner.os,owner.w/2,24,Graphics.TOP|Graphics.HCENTER);
  }

  /**
   * Called from the timer thread; repaint only queues a paint, which then runs the tick.
   */
  public void scroll()
  {
    this.repaint();
  }

  /**
   * Only one movement flag can be set at a time; keys are ignored while a walk or jump is under
   * way.
   */
  public void keyPressed(int code) {
    int keyaction = getGameAction(code);
    switch(keyaction) {
      case LEFT:
      	if (owner.right == 0 && owner.left == 0 && owner.top == 0)
      	    owner.left = 1;
      break;
      case RIGHT:
      	if (owner.right == 0 && owner.left == 0 && owner.top == 0)
      	    owner.right = 1;
      break;
      case UP:
      	if (owner.right == 0 && owner.left == 0 && owner.top == 0)
      	    owner.top = 1;
      break;
      default:
            // left soft key returns to the menu
            if (code == KEY_SOFTKEY1) {
            // state changes before the display switches, so the next tick routes to Intro.scroll1.
            // The match fields are left as they are, so "Continue2play" resumes the match.
            owner.state = 2;
            owner.display.setCurrent(owner.intro);
            }
      break;
    }
  }

  /**
   * Releasing a direction stops the walk at once. There is no UP case, so a jump always runs its
   * full course.
   */
  public void keyReleased(int code) {
    int keyaction = getGameAction(code);
    switch(keyaction) {
   	  case LEFT:
        if (owner.right == 0 && owner.left == 1 && owner.top == 0)
		{
      	    owner.left = 0;
            owner.apos = 0;
		}
      break;
      case RIGHT:
        if (owner.right == 1 && owner.left == 0 && owner.top == 0)
		{
      	    owner.right = 0;
            owner.apos = 0;
		}
      break;
      }
    }
  }
/******************************GAME OVER*******************************************/

public static class Gameover extends FullCanvas {
    private final MonkeyBall owner;
    
    public Gameover(MonkeyBall midlet) {
      this.owner = midlet;
      // The result is decided before PlayAgain zeroes the scores; that order matters, because
      // afterwards both scores read 0.
      if(this.owner.ys>this.owner.os)
            this.owner.rst = 1;
        else
            this.owner.rst = 2;
      this.owner.PlayAgain();
      // Clears the in-match mark, so the menu offers "Play Again" rather than "Continue2play".
      this.owner.game = 0;  		
    }    

 public void paint(Graphics g) {
	g.drawImage(owner.imgbg, 0, 0, 20);
	g.drawImage(owner.net, 0, 125, 20);
  	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
 	if (owner.rst == 1)
    		g.drawImage(owner.uwon, owner.w/2, 50, 17);
	else
    		g.drawImage(owner.ulost, owner.w/2, 50, 17);
	g.drawImage(owner.a1, 50, 145, 20);
	g.drawImage(owner.b1, 100, 145, 20);
  }

  /**
   * Fire or the left soft key returns to the menu.
   */
  public void keyPressed(int code) {
    int keyaction = getGameAction(code);

    switch(keyaction) {
      case FIRE:
        owner.state = 2;
        owner.display.setCurrent(owner.intro);
      break;
      default:
            // left soft key returns to the menu
            if (code == KEY_SOFTKEY1) {
            owner.state = 2;
            owner.display.setCurrent(owner.intro);
            }
      break;
    }
  }
}

/**
 * Runs on the timer thread every 50 ms. Any state other than 10, including the info and exit
 * states, goes to the intro canvas.
 */
static class FieldMover extends TimerTask {
    private final MonkeyBall owner;

    FieldMover(MonkeyBall midlet)
    {
    	owner = midlet;
    }

    public void run()
    {
      if(this.owner.state == 10)
      	this.owner.gameCanvas.scroll();
      else 
	  	this.owner.intro.scroll1();
     }
}

public static class Intro extends FullCanvas {
    private final MonkeyBall owner;

    public Intro(MonkeyBall midlet)
    {
      this.owner = midlet;
    }    

  /**
   * One tick of the intro state machine: 0 loading, 1 title, 2 menu, 3 and 4 info pages, 5 exit,
   * 10 handoff to the game.
   */
  public void paint(Graphics g) {
    DirectGraphics directgraphics = DirectUtils.getDirectGraphics(g);

     owner.count +=1;

        if(owner.state == 0){

	      	g.drawImage(owner.loading, 0, 0, 20);

		g.setColor(255,0,0);
 		g.fillRect(39, 194, 105, 8);
 		g.setColor(0,0,0);
 		// The bar grows 5 px per tick; at count 21 it fills the 105 px red box, and the title
 		// screen starts.
 		g.fillRect(39, 194, (owner.count * 5), 8);	
        if(owner.count > 20){
        	owner.state = 1;
        	owner.count = 0;
            owner.introStep = 0;
    		if (owner.sound == 0)
    		{
                owner.sound1.stop();
                owner.sound2.stop();
                owner.sound3.stop();
                owner.sound4.stop();
                owner.sound4.play(1);
			}
        }
			
		}
		
		else if(owner.state == 1){
		// The title animation moves the pieces into place over the first ticks; from tick 10 on it
		// alternates between 10 and 11 forever.
		owner.introani+=1;
	 	directgraphics.drawImage(owner.imgbg, 0, 0, 20, DirectGraphics.FLIP_HORIZONTAL );	

		if(owner.introani >= 6 && owner.introani < 8)
			g.drawImage(owner.nintro,19,-28,20);
		else if (owner.introani == 8 || owner.introani == 10)
			g.drawImage(owner.nintro,19,12,20);
		else if (owner.introani == 9 || owner.introani == 11)
		{
			g.drawImage(owner.nintro,19,2,20);
			if(owner.introani == 11)
				owner.introani = 10;
		}
		if(owner.introani >= 2 && owner.introani < 4)
			g.drawImage(owner.mintro,51,79,20);
		else if (owner.introani >= 4)
			g.drawImage(owner.mintro,51,68,20);

	 	g.drawImage(owner.ntintro,0,66,20);

		if(owner.introani >= 2 && owner.introani < 4)
			g.drawImage(owner.bintro,3,78,20);
		else if (owner.introani >= 4)
			g.drawImage(owner.bintro,32,58,20);

	 		// The joystick hint is hidden whenever introcnt is a multiple of 5, which makes it
	 		// blink.
	 		owner.introcnt+=1;
	 		if(owner.introcnt%5 != 0)
	 			g.drawImage(owner.imgjoy, 39, 194, 20);
	 		if(owner.introcnt > 10)
	 			owner.introcnt = 0;

      		owner.introStep = 5;
    	}

    	else if(owner.state == 2) {

	      	g.drawImage(owner.imgmenu, 0, 0, 20);
	      	// The cursor ball is drawn 1 px up for 2 ticks, then 3 px down for 2 ticks.
	      	owner.pct+=1;
	      	if(owner.pct <= 2)
	      		g.drawImage(owner.ball,owner.selectx,owner.selecty-1,20);	    
	      	else if(owner.pct > 2)
	      		{g.drawImage(owner.ball,owner.selectx,owner.selecty+3,20); 
	      		if(owner.pct == 4)
	      			owner.pct = 0;}
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)); 

			// The first item's label depends on gameend and game. The selected item is drawn in
			// the highlight color and shifted right to x 74.
			if(owner.gameend==1)
				{  		
				if(owner.game == 1)
					if(owner.selectno == 1)
						{g.setColor(0xffcc00);g.drawString("Continue2play",74,67,20);}
					else
						{g.setColor(0x6699ff);g.drawString("Continue2play",55,67,20);}
				else
					if(owner.selectno == 1)
						{g.setColor(0xffcc00);g.drawString("Play Again",74,67,20);}
					else
						{g.setColor(0x6699ff);g.drawString("Play Again",55,67,20);}
                }

			if(owner.gameend!=1)
				{  		
				if(owner.game == 1)
					if(owner.selectno == 1)
						{g.setColor(0xffcc00);g.drawString("Continue2play",74,67,20);}
					else
						{g.setColor(0x6699ff);g.drawString("Continue2play",55,67,20);}
				else
					if(owner.selectno == 1)
						{g.setColor(0xffcc00);g.drawString("Start2play",74,67,20);}
					else
						{g.setColor(0x6699ff);g.drawString("Start2play",55,67,20);}
                }

			if(owner.selectno == 2)
				{g.setColor(0xffcc00);g.drawString("Game2play",74,87,20);}
			else
				{g.setColor(0x6699ff);g.drawString("Game2play",55,87,20);}

			if(owner.selectno == 3)
				{g.setColor(0xffcc00);g.drawString("How2play",74,107,20);}
			else
				{g.setColor(0x6699ff);g.drawString("How2play",55,107,20);}

			// The label shows the current sound setting; choosing it toggles the setting in
			// scroll1.
			if (owner.sound == 0)
      		{
			 if(owner.selectno == 4)
				{g.setColor(0xffcc00);g.drawString("Sound(on)",74,127,20);}
			 else
				{g.setColor(0x6699ff);g.drawString("Sound(on)",55,127,20);}
		    }
			else
      		{
			 if(owner.selectno == 4)
				{g.setColor(0xffcc00);g.drawString("Sound(off)",74,127,20);}
			 else
				{g.setColor(0x6699ff);g.drawString("Sound(off)",55,127,20);}
		    }

			if(owner.selectno == 5)
				{g.setColor(0xffcc00);g.drawString("Exit",74,147,20);}
			else
				{g.setColor(0x6699ff);g.drawString("Exit",55,147,20);}


		}

    	else if(owner.state == 3) {

	      	g.drawImage(owner.imgmenu, 0, 0, 20);

	      	g.setColor(0xffcc00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
            g.drawString("Game2play ",owner.w/2, 70, Graphics.HCENTER|Graphics.TOP);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Welcome 2 Swingers Beach! Ur",owner.w/2,95,17);
            g.drawString("objective is 2 score against",owner.w/2,110,17);
            g.drawString("the mobile controlled monkey",owner.w/2,125,17);
            g.drawString("by making him drop the ball.",owner.w/2,140,17);
            g.drawString("Volley on and no funny ",owner.w/2,155,17);
            g.drawString("gymnastics.",owner.w/2,170,17);
      		}

    	else if(owner.state == 4) {

	      	g.drawImage(owner.imgmenu, 0, 0, 20);
	      	g.setColor(0xffcc00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
            g.drawString("How2play ",owner.w/2, 70, Graphics.HCENTER|Graphics.TOP);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Left or key 4 to move left",owner.w/2,95,17);
            g.drawString("Right or key 6 to move right",owner.w/2,110,17);
            g.drawString("Up or key 2 to jump",owner.w/2,125,17);
      		}

	else if(owner.state == 5) {
     		       	// The app exits on the paint that follows choosing Exit.
     		       	owner.destroyApp(false);
        		owner.notifyDestroyed();
		}

	else if(owner.state == 10) {
            // Clears gameend and shows the game canvas; from the next tick FieldMover drives the
            // game canvas instead.
            if(owner.gameend==1)
            	owner.gameend = 0;
        	owner.display.setCurrent(owner.gameCanvas);
	      }
  }

    /**
     * Applies the key flags set since the last tick and clears each one it acts on, then repaints.
     * UP and DOWN wrap the cursor between items 1 and 5.
     */
    public void scroll1()
    {
     if(owner.up == 1 && owner.state == 2 && owner.selectno > 1)
		{
		owner.selectno-=1;
		owner.up=0;
		owner.selecty-=20;
		}
	else if(owner.up == 1 && owner.state == 2 && owner.selectno == 1)
		{
		owner.selectno = 5;
		owner.up=0;
		owner.selecty=144;
		}

	if(owner.down == 1 && owner.state == 2 && owner.selectno < 5)
		{
		owner.selectno+=1;
		owner.down=0;
		owner.selecty+=20;
		}
	else if(owner.down == 1 && owner.state == 2 && owner.selectno == 5)
		{
		owner.selectno=1;
		owner.down=0;
		owner.selecty=64;
		}

    	// Fire on the title screen opens the menu. introStep is cleared so this branch cannot
    	// catch later fires.
    	if(owner.fire == 1 && owner.introStep == 5)
		{owner.state = 2;
			owner.introStep = 0;
    			owner.fire = 0;
			}
    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 1)
		{owner.state = 10;
    		owner.fire = 0;
        	}
    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 2)
       		{owner.state = 3;
    		owner.fire = 0;
       		}
    	else if(owner.fire == 1 && owner.state == 3 && owner.selectno == 2)
   		{owner.state = 2;
    		owner.fire = 0;
        	}	  
    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 3)
       		{owner.state = 4;
    		owner.fire = 0;
        	}	  	
    	else if(owner.fire == 1 && owner.state == 4 && owner.selectno == 3)
		{owner.state = 2;
    		owner.fire = 0;
			}

    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 4 && owner.sound == 0)
        	{owner.sound = 1;
		owner.fire = 0;
		}
    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 4 && owner.sound == 1)
        	{owner.sound = 0;
		owner.fire = 0;
		}

    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 5)
		{owner.state = 5;
    		owner.fire = 0;
		}
    	else if(owner.fire == 1 && owner.state == 5 && owner.selectno == 5)
		{owner.state = 2;
    		owner.fire = 0;
			}

    	else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 6)
		{owner.state = 6;
		}

      // Repaints even when no key was pressed, so the menu and intro animate every tick.
      this.repaint();        
    }


  /**
   * Only sets a flag; the action runs on the next timer tick in scroll1, and a held flag keeps a
   * repeated key press from counting twice.
   */
  public void keyPressed(int code) {
    int keyaction = getGameAction(code);

    switch(keyaction) {
      case UP:
      	if (owner.up == 0)
      	    owner.up = 1;
      break;
      case DOWN:
      	if (owner.down == 0)
      	    owner.down = 1;
      break;
      case FIRE:
      	if (owner.fire == 0)
      	    owner.fire = 1;
      break;
      default:
      	// left soft key acts as fire
      	if (code == KEY_SOFTKEY1 && owner.fire == 0)
      	    owner.fire = 1;
      break;
    }
  }
}
}
