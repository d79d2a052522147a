/*
 * Builds the editable form used to finish an order. It fills fields from a GNOrderInfo, offers a
 * two-level problem type picker fed by the GNClient, and returns the edited values through
 * getOrderInfo. Choosing a first-level type looks up that type's second-level list by type ID and
 * rebuilds the second spinner's adapter. The constructor stores the order and both type
 * collections before InitView runs, because InitView reads them. getOrderInfo writes into the same
 * GNOrderInfo it was given and returns it.
 */
package aldaza.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import aldaza.com.util.GNClient;
import aldaza.com.util.GNOrderInfo;
import aldaza.com.util.GNTypeSpinnerAdapter;
import aldaza.osp.android.R;

import java.util.List;
import java.util.Map;

public class GNOrderDetailFinishView extends LinearLayout{
	private View mRoot;
	private GNOrderInfo mOrderInfo;
	private TextView mOrderCreater;
	private TextView mCompanyName;
	private EditText mLinkMan;
	private EditText mContactWay;
	private TextView mAddress;
	private TextView mServiceTime;
	private Spinner  mType;
	private Spinner  mSecondType;
	private EditText mDetail;
	private EditText mSolution;
	private EditText mNote;
	private ImageView mCallSupport;
	private GNTypeSpinnerAdapter mTypeListAdapter;
	private GNTypeSpinnerAdapter mSecondTypeListAdapter;
	private List<GNClient.GNProblemTypeInfo> mTypeList;
	/**
	 * Keyed by a first-level mTypeID. mSecondTypeList holds the list currently shown in
	 * mSecondType, so getOrderInfo can index it by the selected position.
	 */
	private Map<String,List<GNClient.GNProblemTypeInfo> > mSecondTypeMap;
	private List<GNClient.GNProblemTypeInfo> mSecondTypeList;
	
	
	public GNOrderDetailFinishView(Context context,int ViewID,GNOrderInfo OrderInfo,GNClient client) {
		super(context);
		mOrderInfo=OrderInfo;
		mTypeList=client.getProblemTypeList();
		mSecondTypeMap=client.getProblemSecondTypeMap();
		
		InitView(ViewID);
	}

	
	private void InitView(int ViewID){
		mRoot=LayoutInflater.from(getContext()).inflate(ViewID, this, true);
		mOrderCreater=(TextView)mRoot.findViewById(R.id.order_creator);
		mOrderCreater.setText(mOrderInfo.getSupportName());
		mCompanyName=(TextView)mRoot.findViewById(R.id.company_name);
		mCompanyName.setText(mOrderInfo.getCompanyName());
		
		mLinkMan=(EditText)mRoot.findViewById(R.id.linkman);
		mLinkMan.setText(mOrderInfo.getLinkman());
		mContactWay=(EditText)mRoot.findViewById(R.id.contact_way);
		mContactWay.setText(mOrderInfo.getContactWay());
		mAddress=(TextView)mRoot.findViewById(R.id.address);
		mAddress.setText(mOrderInfo.getAddress());
		mServiceTime=(TextView)mRoot.findViewById(R.id.service_time);
		
		// The visit time is shown here and written back by getOrderInfo as the end service time.
		mServiceTime.setText(mOrderInfo.getVisitTime());
		
		mDetail=(EditText)mRoot.findViewById(R.id.problem_detail);
		mDetail.setText(mOrderInfo.getDetail());
		mSolution=(EditText)mRoot.findViewById(R.id.solution);
		
		mNote=(EditText)mRoot.findViewById(R.id.note);
		mNote.setText(mOrderInfo.getNote());
		
		mCallSupport=(ImageView)mRoot.findViewById(R.id.order_call_support);
		mCallSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent direct = new Intent();
				direct.setAction(Intent.ACTION_DIAL);
				direct.setData(Uri.parse("tel:"+mOrderInfo.getSupportPhone()));
				direct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(direct);
			}
		});
		
		mType=(Spinner)mRoot.findViewById(R.id.problem_type);
		mTypeListAdapter=new GNTypeSpinnerAdapter(getContext(),mTypeList);
		mType.setAdapter(mTypeListAdapter);
		// Preselects the first type whose text equals the order's type and records that entry's ID
		// on the order. If none matches, the spinner keeps its default selection and the type ID
		// is left as it was.
		for(int i=0;i<mTypeList.size();i++){
			if(mOrderInfo.getType().equals(mTypeList.get(i).mTypeDetail)){
				mType.setSelection(i);
				mOrderInfo.setTypeID(mTypeList.get(i).mTypeID);
				break;
			}
		}
		mType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the chosen position. For example, picking position 2 loads
				// mSecondTypeMap.get(mTypeList.get(2).mTypeID) into a new adapter and resets the
				// second spinner to its first entry. mSecondType is assigned at the end of
				// InitView.
				GNClient.GNProblemTypeInfo FirstType=mTypeList.get(arg2);
				mSecondTypeList=mSecondTypeMap.get(FirstType.mTypeID);
				mSecondTypeListAdapter=new GNTypeSpinnerAdapter(getContext(),mSecondTypeList);
				mSecondType.setAdapter(mSecondTypeListAdapter);
				mSecondType.setSelection(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mType.setSelection(0);
			}
		});
		
		//二级故障类型选择
		mSecondType=(Spinner)mRoot.findViewById(R.id.secont_type);
		// Seeds the second spinner with the first entry's second-level types, so mTypeList must
		// not be empty.
		mSecondTypeList=mSecondTypeMap.get(mTypeList.get(0).mTypeID);
		mSecondTypeListAdapter=new GNTypeSpinnerAdapter(getContext(),mSecondTypeList);
		mSecondType.setAdapter(mSecondTypeListAdapter);
		mSecondType.setSelection(0);
	}
	
	public GNOrderInfo getOrderInfo(){
		mOrderInfo.setLinkman(mLinkMan.getText().toString());
		mOrderInfo.setContactWay(mContactWay.getText().toString());
		mOrderInfo.setAddress(mAddress.getText().toString());
		mOrderInfo.setEndServicTime(mServiceTime.getText().toString());
		mOrderInfo.setDetail(mDetail.getText().toString());
		mOrderInfo.setSolution(mSolution.getText().toString());
		mOrderInfo.setNote(mNote.getText().toString());
		// The first-level type is stored as its text. A selection must exist, since position -1
		// cannot index mTypeList.
		mOrderInfo.setType(mTypeList.get(mType.getSelectedItemPosition()).mTypeDetail);
		//二级故障类型
		int SecondIndex=mSecondType.getSelectedItemPosition();
		// An empty second type is stored when nothing is selected (position -1), when the map gave
		// no list, or when the position is past the end. For example, index 1 in a list of 3
		// stores entry 1's text.
		if(SecondIndex>=0 &&mSecondTypeList!=null &&SecondIndex<mSecondTypeList.size()){
			mOrderInfo.setSecondType(mSecondTypeList.get(SecondIndex).mTypeDetail);
		}else{
			mOrderInfo.setSecondType("");
		}
		return mOrderInfo;
	}
}
