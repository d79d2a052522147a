/*
 * Adapts OutputStream to GNSocket.WriteByStun for a fixed host and port; each write is passed on
 * at once with no buffering.
 */
package aldaza.com.util;

import java.io.IOException;
import java.io.OutputStream;

public class GNOutputStream extends OutputStream
{
	private String host;
	private int port;
	public GNOutputStream(String h, int p)
	{
		host=h;
		port=p;
	}
	@Override
	public void write(int oneByte) throws IOException 
	{
		// The cast keeps only the low 8 bits, as OutputStream.write(int) requires.
		GNSocket.WriteByStun(host, port, (byte)oneByte);
	}
	
	@Override
	public void write(byte[] buff) throws IOException 
	{
		GNSocket.WriteByStun(host, port, buff);
	}
	
	@Override
	public void write(byte[] buff, int offset, int count) throws IOException 
	{
		GNSocket.WriteByStun(host, port, buff, offset, count);
	}
}
