/*
 * Holds one service order as a set of strings: the company and contact, visit and service times,
 * address, first- and second-level problem type (name and ID), detail, solution, note, order and
 * cancel state, cancel reason and the assigned support person. The order ID is fixed when the
 * object is built and has no setter. Every other field can be replaced through its setter, with no
 * checks, so null can also be stored. GNOrderListAdapter reads these getters to fill its list
 * rows, and it reads getState to decide whether a row shows its pending icon.
 */
package aldaza.com.util;

/**
 * 订单的数据类
 *
 */
public class GNOrderInfo
{

	/**
	 * Set only in the constructor, so an order's identity cannot change after it is created.
	 */
	private String	mOrderID;
	private String	mCompanyID;
	private String	mCompanyName;
	private String	mLinkman;
	private String	mContactWay;
	private String	mVisitTime;
	private String	mBegServicTime;
	private String	mEndServicTime;
	private String	mAddress;
	private String	mProblemType;			// 订单的问题类型名称
	/**
	 * The constructor does not initialise this field, unlike the name fields, so getTypeID returns
	 * null until setTypeID is called.
	 */
	private String	mProblemTypeID;			// 订单的问题类型ID
	private String	mSecondType;			// 订单的问题第二分类类型名称
	/**
	 * Like mProblemTypeID, this stays null after construction, so getSecondTypeID returns null
	 * until setSecondTypeID runs.
	 */
	private String	mSecondTypeID;			// 订单的问题第二分类类型ID
	private String	mProblemDetail;
	private String	mSolution;
	private String	mNote;
	/**
	 * GNOrderListAdapter treats the value "0" as an order waiting for confirmation.
	 */
	private String	mOrderState;
	private String	mCancelState;
	private String	mCancelReason;
	private String	mSupportID;
	private String	mSupportName;
	private String	mSupportPhone;

	/**
	 * Stores the id as given and sets every other field to an empty string, except the two type
	 * IDs, so most getters return "" rather than null on a fresh order.
	 */
	public GNOrderInfo(String id)
	{
		mOrderID = id;
		mCompanyID = "";
		mCompanyName = "";
		mLinkman = "";
		mContactWay = "";
		mVisitTime = "";
		mBegServicTime = "";
		mEndServicTime = "";
		mAddress = "";
		mProblemType = "";
		mSecondType = "";
		mProblemDetail = "";
		mSolution = "";
		mNote = "";
		mOrderState = "";
		mCancelState = "";
		mCancelReason = "";
		mSupportID = "";
		mSupportName = "";
		mSupportPhone = "";
	}

	public String getOrderID()
	{
		return mOrderID;
	}

	public String getCompanyID()
	{
		return mCompanyID;
	}

	public void setCompanyID(String id)
	{
		mCompanyID = id;
	}

	public String getCompanyName()
	{
		return mCompanyName;
	}

	public void setCompanyName(String name)
	{
		mCompanyName = name;
	}

	public String getLinkman()
	{
		return mLinkman;
	}

	public void setLinkman(String name)
	{
		mLinkman = name;
	}

	public String getContactWay()
	{
		return mContactWay;
	}

	public void setContactWay(String way)
	{
		mContactWay = way;
	}

	public String getVisitTime()
	{
		return mVisitTime;
	}

	public void setVisitTime(String time_str)
	{
		mVisitTime = time_str;
	}

	public String getBegServicTime()
	{
		return mBegServicTime;
	}

	public void setBegServicTime(String time)
	{
		mBegServicTime = time;
	}

	public String getEndServicTime()
	{
		return mEndServicTime;
	}

	public void setEndServicTime(String time)
	{
		mEndServicTime = time;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String str)
	{
		mAddress = str;
	}

	/**
	 * Returns the problem type name held in mProblemTypeID's companion field mProblemType, not the
	 * ID.
	 */
	public String getType()
	{
		return mProblemType;
	}

	public void setType(String type)
	{
		mProblemType = type;
	}

	public String getTypeID()
	{
		return mProblemTypeID;
	}

	public void setTypeID(String id)
	{
		mProblemTypeID = id;
	}

	public String getSecondType()
	{
		return mSecondType;
	}

	public void setSecondType(String type)
	{
		mSecondType = type;
	}

	public String getSecondTypeID()
	{
		return mSecondTypeID;
	}

	public void setSecondTypeID(String id)
	{
		mSecondTypeID = id;
	}

	/**
	 * Returns the problem description held in mProblemDetail.
	 */
	public String getDetail()
	{
		return mProblemDetail;
	}

	public void setDetail(String det)
	{
		mProblemDetail = det;
	}

	public String getState()
	{
		return mOrderState;
	}

	/**
	 * The list adapter calls equals on this value, so passing null here makes showing the order in
	 * the list throw.
	 */
	public void setState(String st)
	{
		mOrderState = st;
	}

	public String getCancelReason()
	{
		return mCancelReason;
	}

	public void setCancelReason(String reason)
	{
		mCancelReason = reason;
	}

	public String getNote()
	{
		return mNote;
	}

	public void setNote(String note)
	{
		mNote = note;
	}

	public String getSolution()
	{
		return mSolution;
	}

	public void setSolution(String solu)
	{
		mSolution = solu;
	}

	public String getCancelState()
	{
		return mCancelState;
	}

	public void setCancelState(String state)
	{
		mCancelState = state;
	}

	public String getSupportID()
	{
		return mSupportID;
	}

	public void setSupportID(String id)
	{
		mSupportID = id;
	}

	public String getSupportName()
	{
		return mSupportName;
	}

	public void setSupportName(String name)
	{
		mSupportName = name;
	}

	public String getSupportPhone()
	{
		return mSupportPhone;
	}

	public void setSupportPhone(String phone)
	{
		mSupportPhone = phone;
	}
}
