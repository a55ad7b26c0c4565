// Stand-in for the handset's Nokia UI API tone player, a device that is not rebuilt here: play
// only writes to standard output which tune would sound.
package com.nokia.mid.sound;

public class Sound {

  public static final int FORMAT_TONE = 1;

  private final byte[] data;
  private int gain;

  public Sound(byte[] data, int type) {
    this.data = data;
  }

  public void setGain(int gain) {
    this.gain = gain;
  }

  public void play(int loops) {
    System.out.println("Sound: a tune of " + data.length + " bytes plays at gain " + gain + ", loops " + loops);
  }

  public void stop() {
  }
}
