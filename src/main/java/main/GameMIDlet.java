/*
 * Starts the game at construction: stores itself in instance, creates the canvas, runs it on its
 * own thread and shows it. Pausing forwards to the canvas's hideNotify.
 */
package main;

import javax.microedition.lcdui.Display;

import kxy.pay.easou.EasouMIDlet;

public class GameMIDlet extends EasouMIDlet {
  private GameCanvas canvas;
  private Thread gameThread;
  static GameMIDlet instance;

  public GameMIDlet() {
    instance = this;
    this.canvas = new GameCanvas(this);
    this.gameThread = new Thread(this.canvas);
    Display.getDisplay(this).setCurrent(this.canvas);
    this.gameThread.start();
  }

  public void startApp() {
  }

  public void pauseApp() {
    this.canvas.hideNotify();
  }

  public void destroyApp(boolean unconditional) {
  }


  /**
   * Asks the platform to open a fixed URL; failures are only printed.
   */
  public final void openStoreLink() {
    try {
      platformRequest("http://portal.example/gamecms/go/jpgd");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
