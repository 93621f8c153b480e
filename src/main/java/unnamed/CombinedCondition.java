/*
 * Combines two Waitables: mode 0 is ready when both are ready, and mode 1 when either is. Any
 * other mode is never ready. The non-short-circuit operators call isReady on both sides every
 * time.
 */
package unnamed;

public final class CombinedCondition implements Waitable
{
	
	private byte      mode;
	private Waitable  first;
	private Waitable  second;
	
	public CombinedCondition(Waitable first, byte mode, Waitable second)
	{
		
		this.mode = mode;
		this.first = first;
		this.second = second;
	}
	
	public final boolean isReady()
	{

		switch (mode)
		{
			case 0: return first.isReady() & second.isReady();
			case 1: return first.isReady() | second.isReady();
		}

		return false;
	}

}
