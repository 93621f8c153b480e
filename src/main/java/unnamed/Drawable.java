/*
 * Contract for game items that draw, update, react to collisions and report a type number.
 */
package unnamed;

public interface Drawable
{
	public void draw();
	
	public void onCollide(Actor other, Actor source);
	
	public void update();
	
	public int getType();
	
}
