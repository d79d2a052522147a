/*
 * Holds one support account's details, keyed by a unique ID that is fixed at construction. The
 * setters store profile fields. setOnline also stamps the current time into mLastCheck, and
 * GNSupportList's checking thread compares that stamp against its 30-second and 5-second limits.
 * The location time is stored separately and compared with a 5-minute limit for admin entries.
 */
package aldaza.com.util;

public class GNSupportInfo {
	private String mUserID;
	private String mUniqueID;
	private String mLoginName;
	private String mRealName;
	private String mPhone;
	private String mMobile;
	private boolean mbAdmin;

	private boolean mbOnLine;

	private long mLastCheck;
	private long mLastLocation;

	public GNSupportInfo(String uniqueID) {
		mUniqueID = uniqueID;

	}

	public String getUniqueID() {
		return mUniqueID;
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String userID) {
		mUserID = userID;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String loginName) {
		mLoginName = loginName;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		mPhone = phone;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public boolean getAdmin() {
		return mbAdmin;
	}

	public void setAdmin(boolean bAdmin) {
		mbAdmin = bAdmin;
	}

	public boolean getOnline() {
		return mbOnLine;
	}

	public void setOnline(boolean bOnline) {
		mbOnLine = bOnline;
		// Every change to the online flag, true or false, restarts the clock that CheckOnline
		// ages.
		mLastCheck = System.currentTimeMillis();
	}

	public long getLastCheck() {
		return mLastCheck;
	}

	public long getLocationTime() {
		return mLastLocation;
	}

	/**
	 * The Long parameter is unboxed on assignment, so a null argument throws NullPointerException.
	 */
	public void setLocationTime(Long nTime) {
		mLastLocation = nTime;
	}
}
