package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Interactive
{
	/**
	 * Returns a result reported by the implementer; forced is passed on to it.
	 */
	public boolean setState(int state, boolean forced);
	
	/**
	 * Key 0 gives x and 1 gives y; the keys are the ones setAttribute takes.
	 */
	public int getAttribute(int key);
	
	public void paint(Graphics g);
	
}
