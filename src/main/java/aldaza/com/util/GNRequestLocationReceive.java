/*
 * Takes broadcasts and does nothing with them, since onReceive is empty.
 */
package aldaza.com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GNRequestLocationReceive extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
	}

}
