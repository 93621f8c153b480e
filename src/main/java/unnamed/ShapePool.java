/*
 * Keeps shapes reusable for per-frame drawing, with one growable array per type id from 1 to 9.
 * obtain hands out the next slot of a type, creates the shape on first use and grows the array by
 * 16 when full. reset rewinds every count, so shapes handed out before a reset are given out again
 * afterwards. Callers must not keep them across it.
 */
package unnamed;

final class ShapePool
{

	private static Shape[][] pools = new Shape[10][];
	private static short[] counts = new short[10];

	static
	{
		for (int i = 0; i < pools.length; i++)
		{
			pools[i] = new Shape[16];
		}
	}

	protected static final synchronized Shape obtain(byte type)
	{
		// A full pool is copied into an array 16 slots larger; old slots are nulled after the
		// copy.
		if (counts[type] == pools[type].length)
		{
			Shape[] grown = new Shape[pools[type].length + 16];

			for (int i = 0; i < pools[type].length; i++)
			{
				grown[i] = pools[type][i];
				pools[type][i] = null;
			}

			pools[type] = null;
			pools[type] = grown;
		}

		// Shapes are created lazily and then reused; type 0 has no class and stores null.
		if (pools[type][counts[type]] == null)
		{
			pools[type][counts[type]] = (type == 1 ? new ImageShape() :
					  (type == 2 ? new LineShape() :
					  (type == 3 ? new RectShape() :
					  (type == 4 ? new RoundRectShape() :
					  (type == 5 ? new TextEffect() :
					  (type == 6 ? new TriangleEffect() :
					  (type == 7 ? new ImageEffect() :
					  (type == 8 ? new ClipShape() :
					  (type == 9 ? new ArcShape() : null)))))))));
		}
		
		return pools[type][counts[type]++];
	}
	
	public static final void reset()
	{
		for (int i = 0; i < counts.length; i++)
		{
			counts[i] = 0;
		}
		
	}

}
