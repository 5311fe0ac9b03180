package unnamed;

public final class ErrorDescriptor
{
	private final int code;
	private final Directory resources;

	/**
	 * Creates an ErrorDescriptor with the given code and resolving directory
	 * 
	 * @param errorCode
	 *            the code to describe
	 * @param errorHandling
	 *            resources from which errorCode should be interpreted
	 */
	public ErrorDescriptor(int errorCode, Directory errorHandling)
	{
		this.code = errorCode;
		resources = errorHandling;
	}

	private final String getDescription() throws MessageException2
	{
		return resources.getDescription(code);
	}

	private final String getTagName()
	{
		return resources.getTagName(code);
	}

	private final int getCode()
	{
		return code;
	}

	@Override
	public final String toString()
	{
		String result = null;
		try
		{
			result = getDescription();
		}
		catch (MessageException2 e)
		{
			// ignore
		}
		if (result == null)
		{
			result = resources.getString(getCode()) + " (unable to formulate description)";
		}
		return "[" + resources.getName() + "] " + getTagName() + " - " + result;
	}
}
