/*
 * Pairs an ID with a display name and makes the pair Parcelable; the Parcel constructor reads the
 * ID and then the name, the same order writeToParcel writes them.
 */
package aldaza.com.util;

import android.os.Parcel;
import android.os.Parcelable;

public class GNSimpleInfo implements Parcelable
{
	public String mID;
	public String mName;
	
	public GNSimpleInfo()
	{
		
	}
	public GNSimpleInfo(String id, String name)
	{
		mID = id;
		mName = name;
	}
	public GNSimpleInfo(Parcel in)
	{
		mID = in.readString();
		mName = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) 
	{
		parcel.writeString(mID);
		parcel.writeString(mName);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<GNSimpleInfo> CREATOR = 
	       new Parcelable.Creator<GNSimpleInfo>() {
			public GNSimpleInfo createFromParcel(Parcel in) 
			{
			     return new GNSimpleInfo(in);
			}
	
	             public GNSimpleInfo[] newArray(int size) {
	                 return new GNSimpleInfo[size];
	             }
	         };
}
