package unnamed;

public final class FixedValue implements ShortProvider
{
	
	public int value;
	
	public FixedValue(int value)
	{
		this.value = value;
	}
	
	/**
	 * Always code 4, whatever the value.
	 */
	public final short getCode()
	{
		return 4;
	}

}
