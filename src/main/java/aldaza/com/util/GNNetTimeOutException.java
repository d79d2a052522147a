/*
 * Marks a network timeout as an IOException subtype, so ordinary IOException handlers catch it.
 */
package aldaza.com.util;

import java.io.IOException;

public class GNNetTimeOutException extends IOException
{
	private static final long serialVersionUID = 1L;

	public GNNetTimeOutException()
	{
		super();
	}

	public GNNetTimeOutException(String msg)
	{
		super(msg);
	}

	public GNNetTimeOutException(Throwable cause)
	{
		super(cause);
	}

	public GNNetTimeOutException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
