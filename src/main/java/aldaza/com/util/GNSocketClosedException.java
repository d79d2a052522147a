/*
 * An IOException subclass with no state of its own, whose four constructors each forward to the
 * matching IOException constructor.
 */
package aldaza.com.util;

import java.io.IOException;

public class GNSocketClosedException extends IOException {

	private static final long serialVersionUID = 1L;

	public GNSocketClosedException() {
		super();
	}
	
	public GNSocketClosedException(String detailMessage) {
		super(detailMessage);
	}

	public GNSocketClosedException(Throwable cause) {
		super(cause);
	}

	public GNSocketClosedException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}

}
