/*
 * Adapts a connection identified by host and port to InputStream, delegating reads, available and
 * close to static GNSocket calls. A negative result from GNSocket, or a read or available call
 * after close, throws GNSocketClosedException, so end-of-stream surfaces as an exception rather
 * than -1.
 */
package aldaza.com.util;

import java.io.IOException;
import java.io.InputStream;

public class GNInputStream extends InputStream
{
	private String host;
	private int port;
	private boolean mClosed;

	public GNInputStream(String host, int port)
	{
		this.host = host;
		this.port = port;
		mClosed = false;
	}

	@Override
	public int read() throws IOException
	{
		if (mClosed)
			streamClosed();
		int res = GNSocket.ReadByStun(host, port);
		if (res < 0)
			streamClosed();
		return res;
	}

	@Override
	public int read(byte[] buffer, int offset, int byteCount)
			throws IOException
	{
		if (mClosed)
			streamClosed();
		int bytesRead = GNSocket.ReadByStun(host, port, buffer, offset, byteCount);
		if (bytesRead < 0)
			streamClosed();
		return bytesRead;
	}

	@Override
	public void close() throws IOException
	{
		mClosed = true;
		GNSocket.CloseSocket(host, port);
	}

	@Override
	public int available() throws IOException
	{
		if (mClosed)
			streamClosed();
		int res = GNSocket.ValidByStun(host, port);
		if (res < 0)
			streamClosed();
		return res;
	}

	@Override
	public long skip(long byteCount) throws IOException
	{
		byte[] buffer = new byte[256];
		int skip = 0, bytes;
		// byteCount is narrowed to int, so counts beyond the int range wrap.
		int n = (int) byteCount;
		while (n > 0 && !mClosed)
		{
			if (n > buffer.length)
			{
				bytes = GNSocket.ReadByStun(host, port, buffer, 0, buffer.length);
			} else
			{
				bytes = GNSocket.ReadByStun(host, port, buffer, 0, n);
			}
			if (bytes > 0)
			{
				n -= bytes;
				continue;
			}
			// On a zero or negative read, the unskipped remainder is kept: skip(600) reading 256
			// then 0 leaves n=344 and returns 256.
			skip = n;
			break;
		}
		return byteCount - skip;
	}

	private IOException streamClosed() throws IOException
	{
		throw new GNSocketClosedException("GNInputStream is closed");
	}
}
