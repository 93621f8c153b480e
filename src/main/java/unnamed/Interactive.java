package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Interactive
{
	/**
	 * Returns a result reported by the implementer; forced is passed on to it.
	 */
	public boolean setState(int state, boolean forced);
	
	/**
	 * Axis 0 gives x and 1 gives y, as used throughout.
	 */
	public int getCoord(int axis);
	
	public void paint(Graphics g);
	
}
