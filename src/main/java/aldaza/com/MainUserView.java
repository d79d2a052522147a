package aldaza.com;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import aldaza.com.util.EListAdapter;
import aldaza.com.util.GNAsyncHttpClient;
import aldaza.com.util.GNAsyncHttpResponseHandler;
import aldaza.com.util.GNAsyncHttpResponseReceiver;
import aldaza.com.util.GNClient;
import aldaza.com.util.GNFileLog;
import aldaza.osp.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

//defined the class to child view for the UI
public class MainUserView extends Fragment implements GNAsyncHttpResponseReceiver{
	//the user list page context menu, define the IDs
	private static final int item_group_new 		= 1;//group new
	private static final int item_group_delete 	= 2;//group delete
	private static final int item_group_rename 	= 3;//group rename
	private static final int item_group_manage 	= 4;//group manage
	private static final int item_child_connect	= 9;//want remote
	private static final int item_child_view	= 10;//view the user information
	//define the view to show the user didctory
	protected View m_view = null;
	//define the expand list view to show the group and child
	protected ExpandableListView m_elistview = null;
	//define the adapter for the expand list view
	protected EListAdapter m_elistadapter = null;
	//define the list used for save the group ids
	protected ArrayList<String> m_arGroupId = null; 
	//define the vector for save the selected child information
	protected Vector<String> m_vecChild = null;
	//store the application,for the use global
	protected GNApplication mApp;
	//define the log for the web connect
	protected GNFileLog mWebLog;
	//used for define the dialog for the progress
	protected ProgressDialog mProgressDlg;		
	//used for record the retry count for the web
	protected int mRetryCount;	
	//used for record the request user number
	protected int mRequestUserNum;
	//show if the user has canceled the progress
	protected boolean mbCanceled;
	
	/** (no-doc) 
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Reset on every view creation so a cancel from an earlier progress dialog does not block
		// the next group reply.
		this.mbCanceled = false;
		this.m_view = inflater.inflate(R.layout.main_user, null);
		this.m_elistview = (ExpandableListView)this.m_view.findViewById(R.id.elist);
		//drop the default icon list
		this.m_elistview.setGroupIndicator(null);
		// The fragment instance can outlive its view, so the application, adapter and group id
		// list are built and the groups requested only on the first view; later views reuse the
		// existing adapter.
		if(this.mApp == null)
		{
			this.mApp = (GNApplication)this.getActivity().getApplication();
			this.mWebLog = mApp.getWebLog();
			this.m_arGroupId = new ArrayList<String>();
			//create the new adapter
			this.m_elistadapter = new EListAdapter(this.getContext());
			//request the groups
			_getGroup(false);
		}
		this.m_elistview.setAdapter(this.m_elistadapter);		
		// A long press offers the group management page
		this.registerForContextMenu(this.m_elistview);
		this.m_elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@SuppressWarnings("unchecked")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {				
				//get the child object from the adapter
				 m_vecChild = (Vector<String>)m_elistadapter.getChild(groupPosition, childPosition);
				 // The company id is always the last element of a child vector, so an empty value
				 // means the user belongs to no company.
				 String id_company = m_vecChild.lastElement();
				// Without a company there is nothing to fetch, so the page opens at once with
				// empty service fields; otherwise the page opens from onWebSuccess once
				// company_info arrives.
				if(id_company.isEmpty())
				{
					//not in any company
					Intent it = new Intent(getActivity(),UserInfoActivity.class);
					Bundle bundle = new Bundle();
					// Indexes follow the order built in onWebSuccess: 0 id, 2 company, 3 computer,
					// 4 contacter, 5 phone.
					bundle.putString("ID", m_vecChild.elementAt(0));
					bundle.putString("computer", m_vecChild.elementAt(3));
					bundle.putString("contacter", m_vecChild.elementAt(4));
					bundle.putString("phone", m_vecChild.elementAt(5));
					bundle.putString("company", m_vecChild.elementAt(2));
					bundle.putString("service_start", "");
					bundle.putString("service_end", "");
					bundle.putString("service_fee", "");
					bundle.putString("service_times", "");
					
					it.putExtras(bundle);
					startActivity(it);	
					return true;
				}
				_getCompanyInfo(id_company,false);
				return true;
			}			
		});
		return m_view;
	}
		
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, item_group_manage, 0, R.string.group_manage);
	}

	/** (no-doc) 
	 * @see android.app.Fragment#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{		
		switch(item.getItemId())
		{
		case item_child_connect:
			break;
		case item_child_view:
			//switch to the user information activity			
			Intent it = new Intent(this.getActivity(),UserInfoActivity.class);
			Bundle bundle = new Bundle();
			// These indexes follow a different order from the one onWebSuccess builds, so the same
			// vector gives different fields here than in the child click handler.
			bundle.putString("ID", m_vecChild.elementAt(0));
			bundle.putString("computer", m_vecChild.elementAt(1));
			bundle.putString("contacter", m_vecChild.elementAt(2));
			bundle.putString("phone", m_vecChild.elementAt(3));
			bundle.putString("company", m_vecChild.elementAt(4));
			bundle.putString("service_start", m_vecChild.elementAt(5));
			bundle.putString("service_end", m_vecChild.elementAt(6));
			bundle.putString("service_fee", m_vecChild.elementAt(7));
			bundle.putString("service_times", m_vecChild.elementAt(8));
			
			it.putExtras(bundle);
			startActivityForResult(it,0);
			break;
		case item_group_new:
			break;
		case item_group_delete:
			break;
		case item_group_rename:
			break;
		case item_group_manage:
			//进入组管理的页面
			//constructure the new intent for the group manage
			Intent it_manage = new Intent(this.getActivity(), GroupManageActivity.class);
			Bundle b = new Bundle();
			// Starts at 1, so the first group, which gets the members of deleted groups, is never
			// passed to the manage page; keys are numbered from 1 as name1/id1, name2/id2 and so
			// on.
			for(int i=1;i<this.m_elistadapter.m_group.size();i++)
			{
				b.putString("name"+Integer.toString(i),  this.m_elistadapter.m_group.get(i).elementAt(1));
				b.putString("id"+Integer.toString(i),this.m_elistadapter.m_group.get(i).elementAt(0));
			}
			it_manage.putExtras(b);			
			// Request code 30 is not checked on return; onActivityResult branches only on the
			// result code.
			this.startActivityForResult(it_manage, 30);
			break;
		}
		return true;
	}
	
	
	/** (no-doc) 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//request code not using

		if(resultCode == 20)
		{
			//new group
		}
		else if(resultCode == 30)
		{
			//manage the group operate
			ArrayList<HashMap<String, String>> values  = (ArrayList<HashMap<String, String>>)
					(ArrayList) data.getExtras().getParcelableArrayList("list");
			// Only the first map in the returned list is read, and only one of its entries is
			// applied because the loop breaks after the first found group.
			HashMap<String, String> editMap = values.get(0);
			Set<String> ks = editMap.keySet();
			String key;
			String value;
			int index = 0;// define the current will operators group index
			for(String k : ks )
			{
				key = k;
				value = editMap.get(k);//only have the one value
				Iterator<String> it_groupId = this.m_arGroupId.iterator();
				int i = 0;
				while(it_groupId.hasNext())
				{
					// Group ids are matched against m_arGroupId, whose positions are the same as
					// the adapter group and child positions.
					if(it_groupId.next().equals(key))
					{
						index = i;
						break;
					}
					i++;
				}
				ArrayList<Vector<String>> child;
				// i equals the list size only when the loop ran to the end without a match.
				if(i>=this.m_arGroupId.size())
				{
					//can not found it's parents, add it as a new group
					Vector<String> groups = new Vector<String>();					
					groups.add(key);
					groups.add(value);
					groups.add("");//company id is not returned by the manage page
					this.m_elistadapter.m_group.add(groups);
					this.m_arGroupId.add(key);
					this.m_elistadapter.m_child.put(this.m_arGroupId.size()-1, new ArrayList<Vector<String>>());
					this.m_elistadapter.notifyDataSetChanged();
					continue;
				}
				if("delete".equals(value))
				{
					//if value is delete,need to delete from the list
										
					child = this.m_elistadapter.m_child.get(index);
					//move the users of the deleted group into the first group
					java.util.List<Vector<String>> firstGroup = this.m_elistadapter.m_child.get(0);
					// Members move to child list 0 before removal, so deleting a group does not
					// drop its users.
					for(int j =0;j<child.size();j++)
					{
						firstGroup.add(child.get(j));
					}					
 									
					//now delete it 
					int count = this.m_elistadapter.m_group.size();
					for(int j = index; j < count - 1; j++)
					{
						this.m_elistadapter.m_child.put(j, this.m_elistadapter.m_child.get(j+1));
					}
					this.m_elistadapter.m_child.remove(count - 1);
					this.m_elistadapter.m_group.remove(index);
					this.m_arGroupId.remove(index);
				}
				else
				{
					//change group name 
					this.m_elistadapter.m_group.get(index).setElementAt(value, 1);
				}
				//notify the list the items changed					
				this.m_elistadapter.notifyDataSetChanged();
				break;
				
			}
		}
	}

	/** (no-doc) 
	 * @see aldaza.com.util.GNAsyncHttpResponseReceiver#getContext()
	 */
	@Override
	public Context getContext()
	{
		// The application context is returned so the HTTP client does not keep the fragment's
		// activity. Fragment.onCreate also asks for it, before onCreateView has made m_view.
		if(this.m_view == null)
			return super.getContext();
		return this.m_view.getContext().getApplicationContext();
	}
	
	/** (no-doc) 
	 * @see aldaza.com.util.GNAsyncHttpResponseReceiver#onWebSuccess(java.lang.String, java.lang.String)
	 */
	@Override
	public void onWebSuccess(String key, String response) 
	{
		this.mRetryCount = 0;
		this.mWebLog.Log("Request Web Success:Key=" + key);
		// These keys are compared with == and match only because the same string literals are
		// passed to the handlers below; building the key any other way would skip this branch.
		if(key == "group")
		{			
			// When the user cancels the progress dialog, a late group reply is ignored and the
			// current list is kept.
			if(this.mbCanceled)
				return;
			// The count, the id list and the adapter data are all reset together so that indexes
			// stay aligned across the refresh.
			this.mRequestUserNum = 0;
			this.m_arGroupId.clear();
			this.m_elistadapter.m_group.clear();
			this.m_elistadapter.m_child.clear();
			String delims = ";";
			String subdelims = ":";
			String substr[];
			// The -1 limit keeps trailing empty fields, so a record such as "id:name:" still
			// splits into 3 parts and is then dropped by the empty company check.
			String str[] = response.split(delims, -1);
			byte[] decodeName;
			String newname;
			Vector<String> groups;
			ArrayList<Vector<String>> child;
			for(int i=0;i<str.length;i++)
			{
				substr = str[i].split(subdelims, -1);
				if(substr.length !=3)
					continue;
				if(substr[2].isEmpty())
					continue;
				if(substr[2].equals("999"))
					continue;
						
				try {
					// Names are Base64 of GB2312 bytes; a record that cannot be decoded is skipped
					// before anything is added, so ids, groups and child lists grow together.
					decodeName = Base64.decode(substr[1],Base64.DEFAULT);
					newname = new String(decodeName,"GB2312");
				} catch (UnsupportedEncodingException e) {
					continue;
				}
				this.m_arGroupId.add(substr[0]);							
				groups = new Vector<String>();
				groups.add(substr[0]);
				groups.add(newname);
				groups.add(substr[2]);//add company id
				this.m_elistadapter.m_group.add(groups);
			
				child = new ArrayList<Vector<String>>();			
				// The child map key is the index of the group just added, so it matches its
				// position in m_group.
				this.m_elistadapter.m_child.put(this.m_arGroupId.size()-1, child);
				//get the user child from the server
				this.mRequestUserNum++;
				_getGroupUser(substr[0],false);
			}
			// When no group is accepted, no user reply will ever arrive to close the dialog, so it
			// is closed here.
			if(this.mRequestUserNum == 0)
			{
				//have not group user,should close the progress
				if(this.mProgressDlg != null)
				{
					if(this.mProgressDlg.isShowing())
					{
						this.mProgressDlg.dismiss();
					}
				}
			}
		}
		else if(key.startsWith("user_"))
		{			
			//get the group id
			String groupid = key.substring(5);//user_ means 5 characters
	        Iterator<String> it_groupId = this.m_arGroupId.iterator();
	        int i = 0;
	        while(it_groupId.hasNext())
	        {
	        	if(it_groupId.next().equals(groupid))
	        		break;
	        	i++;
	        }
	        // A reply for a group dropped by a newer refresh is ignored and does not change the
	        // pending count.
	        if(i>=this.m_arGroupId.size())
	        {
	        	//can not found it's parents 	        	
	        	return;
	        }
	        //get the group 's array list
			ArrayList<Vector<String>> child = this.m_elistadapter.m_child.get(i);
			
			String delims = ";";
			String subdelims = ":";
			String substr[];
			String str[] = response.split(delims, -1);
			byte[] decodeName;
			Vector<String> personinfo;
			String userId;
			String userName;
			String company;
			String computer;
			String contacter;
			String phone;
			String serviceInfo;
			String monthInfo;
			String companyId;
			for(int j=0;j<str.length;j++)
			{
				substr = str[j].split(subdelims, -1);
				// A user record must have exactly 15 fields; only fields 1 to 9 and 14 are used.
				if(substr.length !=15)
				{
					//have not enough information
					continue;
				}
				//chang the string to GB2312 encoding 
				try {
						decodeName = Base64.decode(substr[1],Base64.DEFAULT);
						userId = new String(decodeName,"GB2312");
						decodeName = Base64.decode(substr[2],Base64.DEFAULT);
						userName = new String(decodeName,"GB2312");
						decodeName = Base64.decode(substr[9],Base64.DEFAULT);
						company = new String(decodeName,"GB2312");
						decodeName = Base64.decode(substr[8],Base64.DEFAULT);
						computer = new String(decodeName,"GB2312");
						decodeName = Base64.decode(substr[3],Base64.DEFAULT);
						contacter = new String(decodeName,"GB2312");
						decodeName = Base64.decode(substr[4],Base64.DEFAULT);
						phone = new String(decodeName,"GB2312");
						// Field 6 is used when present, otherwise field 7 fills the same slot.
						if(!substr[6].isEmpty())
						{
							decodeName = Base64.decode(substr[6],Base64.DEFAULT);
							serviceInfo = new String(decodeName,"GB2312");
						}
						else
						{
							decodeName = Base64.decode(substr[7],Base64.DEFAULT);
							serviceInfo = new String(decodeName,"GB2312");
						}
						
						decodeName = Base64.decode(substr[5],Base64.DEFAULT);						
						monthInfo = new String(decodeName,"GB2312");
						
						decodeName = Base64.decode(substr[14],Base64.DEFAULT);
						companyId = new String(decodeName,"GB2312");

							
				}
				catch (UnsupportedEncodingException e) {
					continue;
				}				
				
				personinfo = new Vector<String>();
				personinfo.add(userId);
				personinfo.add(userName);
				personinfo.add(company);
				personinfo.add(computer);
				personinfo.add(contacter);
				personinfo.add(phone);
				personinfo.add(serviceInfo);
				personinfo.add(monthInfo);
				// This order is what the child click handler and the company_info branch index
				// into, and the company id must stay last.
				personinfo.add(companyId);//the last element is the company id
												
								
				child.add(personinfo);
			}
			this.m_elistadapter.notifyDataSetChanged();			
			this.mRequestUserNum--;
			if(this.mRequestUserNum == 0)
			{
				if(this.mProgressDlg != null)
				{
					if(this.mProgressDlg.isShowing())
					{
						this.mProgressDlg.dismiss();
					}
				}
			}
		}
		else if(key == "company_info")
		{
			//get the service information and show the user information activity
			String subdelims = ";";
			String substr[];
			substr = response.split(subdelims, -1);
			byte[] decodeName;
			String service_start;
			String service_end;
			String service_fee;
			String service_time;
			// Fields 1 to 4 are read, but at least 7 parts are required; field 0 is unused.
			if(substr.length<7)
			{
				//erro data 
				return;
			}
			try {
				decodeName = Base64.decode(substr[1],Base64.DEFAULT);				
				service_start = new String(decodeName,"GB2312");
				decodeName = Base64.decode(substr[2],Base64.DEFAULT);
				service_end = new String(decodeName,"GB2312");
				decodeName = Base64.decode(substr[3],Base64.DEFAULT);				
				service_fee =new String(decodeName,"GB2312");
				decodeName = Base64.decode(substr[4],Base64.DEFAULT);				
				service_time = new String(decodeName,"GB2312");
				
												
			} catch (UnsupportedEncodingException e1) {
				return;
			}
			
			//then call the next activity
			Intent it = new Intent(this.getActivity(),UserInfoActivity.class);								
			Bundle bundle = new Bundle();
			// m_vecChild is the child most recently clicked, so a slow reply shows that child's
			// details.
			bundle.putString("ID", m_vecChild.elementAt(0));
			bundle.putString("computer", m_vecChild.elementAt(3));
			bundle.putString("contacter", m_vecChild.elementAt(4));
			bundle.putString("phone", m_vecChild.elementAt(5));
			bundle.putString("company", m_vecChild.elementAt(2));
			
			bundle.putString("service_start", service_start);
			bundle.putString("service_end", service_end);
			bundle.putString("service_fee", service_fee);
			bundle.putString("service_times", service_time);
			it.putExtras(bundle);
			
			startActivity(it);					
		}
	}

	/** (no-doc) 
	 * @see aldaza.com.util.GNAsyncHttpResponseReceiver#onWebKeyError(java.lang.String)
	 */
	@Override
	public void onWebKeyError(String key) 
	{
		//the key wrong 
		if(key.equals("group"))
		{
			//get group failure,
			if(this.mRetryCount > 1)
			{
				this.mRetryCount = 0;				
			}
			else
			{
				// A forced retry clears the stored web key before sending the request again.
				this._getGroup(true);
			}
		}
		else if(key.startsWith("user_"))
		{
			//key worng just do nothing
			this.mRetryCount = 0;
			// Key errors for users still count as finished replies so the progress dialog can
			// close.
			this.mRequestUserNum--;
			if(this.mRequestUserNum == 0)
			{
				if(this.mProgressDlg != null)
				{
					if(this.mProgressDlg.isShowing())
					{
						this.mProgressDlg.dismiss();
					}
				}
			}
		}
	}

	/** (no-doc) 
	 * @see aldaza.com.util.GNAsyncHttpResponseReceiver#onWebFail(java.lang.String, java.lang.String)
	 */
	@Override
	public void onWebFail(String key, String errMsg) 
	{
		// Group failures leave the progress dialog open; the user can close it only with cancel.
		this.mRetryCount = 0;
		this.mWebLog.Log("Request web fail:Key=" + key +";Msg=" + errMsg);
		if(key.equalsIgnoreCase("group"))
		{
			
		}
		else if(key.startsWith("user_"))
		{
			//not have item or get item fail 
			this.mRequestUserNum--;
			if(this.mRequestUserNum == 0)
			{
				if(this.mProgressDlg != null)
				{
					if(this.mProgressDlg.isShowing())
					{
						this.mProgressDlg.dismiss();
					}
				}
			}
		}
	}
	
	/**
     * Description:Get the groups from the server
     * @param bForce:If key invalid,whether try it again
     */
	protected void _getGroup(boolean bForce)
	{
		// Counts attempts so that a refused key is retried only once.
		this.mRetryCount++;
		GNClient uClient = this.mApp.getClient();
		// Arguments are put into the URL as they are, without encoding.
		String URL = "/gnapi/GetAllGroups.php" + 
                   "?SupporterAccount=" + uClient.getUserName() +
                   "&supportID=" + uClient.getUserID() +
                   "&Language=chs";  
		GNAsyncHttpClient httpClient = this.mApp.getHttpClient();
		if(bForce)
			httpClient.clearWebKey();		
		httpClient.get(this.getContext(), URL, new GNAsyncHttpResponseHandler(this,"group"));
	}
	/**
     * Description:Get the group user information from the server
     * @param groupid:The group id
     * @param bForce:If key invalid,whether try it again
     */
	protected void _getGroupUser(String groupid,boolean bForce)
	{
		GNClient uClient = this.mApp.getClient();
		// The response key "user_" plus the group id is how onWebSuccess finds the group again.
		String URL = "/gnapi/GetUsersByGroup_v3_6_2.php?" + 
			"SupporterAccount=" + uClient.getUserName() +
			"&GroupID=" + groupid +
			"&supportID=" + uClient.getUserID() +
			"&Language=chs";
		GNAsyncHttpClient httpClient = this.mApp.getHttpClient();
		if(bForce)
			httpClient.clearWebKey();
		httpClient.get(this.getContext(), URL, new GNAsyncHttpResponseHandler(this,"user_"+groupid));
	}
	/**
     * Description:Get the user company information from the server
     * @param id_company:The company id
     * @param bForce:If key invalid,whether try it again
     */
	protected void _getCompanyInfo(String id_company,boolean bForce)
	{
		String URL = "/gnapi/showTimeInfo_v3_6.php"+
			"?companyID=" + id_company +
			"&SupporterAccount=" + this.mApp.getClient().getUserName();
		GNAsyncHttpClient httpClient = this.mApp.getHttpClient();
		if(bForce)
			httpClient.clearWebKey();
		httpClient.get(this.getContext(), URL, new GNAsyncHttpResponseHandler(this,"company_info"));
	}
	
	/**
     * Description:Refresh the data
     * @param none
     * @return none
     */
	public void Refresh()
	{
		// Clears any earlier cancel so this refresh's group reply is applied.
		this.mbCanceled = false;
		if(this.mProgressDlg == null)
		{
			// The dialog is built once and reused on later refreshes.
			this.mProgressDlg = new ProgressDialog(this.getActivity());
			this.mProgressDlg.setIcon(R.drawable.icon_log);
			this.mProgressDlg.setTitle(R.string.info_tip);
			this.mProgressDlg.setMessage(this.getString(R.string.wait_progress));
			this.mProgressDlg.setIndeterminate(true);
			this.mProgressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel_button),
							new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel only hides the dialog and sets a flag; user replies already sent
						// are still applied.
						MainUserView.this.mbCanceled = true;
						MainUserView.this.mProgressDlg.dismiss();
					}					
			});
		}
		//Show the progress dialog
		this.mProgressDlg.show();
		this._getGroup(false);
	}
}
