package unnamed;

public final class StageChange implements ScriptMessage
{
	
	public int stage;
	
	public StageChange(int stage)
	{
		// The stage is stored unchecked, so any int value is kept.
		this.stage = stage;
	}
	
	/**
	 * Always code 4, whatever the stage.
	 */
	public final short getCode()
	{
		return 4;
	}

}
