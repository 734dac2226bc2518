/*
 * Hands the phone's display to one canvas that runs on its own thread. pauseApp does nothing, and
 * destroyApp tells the platform the MIDlet has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. The canvas and its thread are made once, on the first startApp.
 */
public class Main extends MIDlet {
	GameCanvas canvas;

	protected void startApp() {
		// The null check keeps a later startApp, as on resume, from making a second canvas and
		// thread.
		if (canvas == null) {
			canvas = new GameCanvas(this, Display.getDisplay(this));
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
