/*
 * Shows one order's details read-only and lets the user dial either the support contact or the
 * client. The constructor inflates the given layout into this LinearLayout and fills each text
 * field once from the GNOrderInfo. It then wires two image buttons that open the phone dialer. The
 * support number is taken from the order at build time. The client number is read from the
 * displayed contact text at click time.
 */
package aldaza.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aldaza.com.util.GNOrderInfo;
import aldaza.osp.android.R;

public class GNOrderDetailContentView extends LinearLayout{
	private View mRoot;
	private TextView mOrderCreater;
	private TextView mCompanyName;
	private TextView mLinkMan;
	private TextView mContactWay;
	private TextView mAddress;
	private TextView mVisitTime;
	private TextView mType;
	private TextView mDetail;
	private TextView mNote;
	private ImageView mCallSupport;
	private ImageView mCallClient;
	private String mSupportPhone;
	
	public GNOrderDetailContentView(Context context,int ViewID,GNOrderInfo OrderInfo) {
		super(context);
		InitView(ViewID,OrderInfo);
	}

	
	private void InitView(int ViewID,GNOrderInfo OrderInfo){
		// Inflating with attachToRoot true adds the layout as children of this view and returns
		// this view, so the lookups below search the inflated layout. Every id looked up here must
		// exist in that layout, or the casts and setText calls fail.
		mRoot=LayoutInflater.from(getContext()).inflate(ViewID, this, true);
		
		mOrderCreater=(TextView)mRoot.findViewById(R.id.order_creator);
		mOrderCreater.setText(OrderInfo.getSupportName());
		mSupportPhone=OrderInfo.getSupportPhone();
		
		mCompanyName=(TextView)mRoot.findViewById(R.id.company_name);
		mCompanyName.setText(OrderInfo.getCompanyName());
		
		mLinkMan=(TextView)mRoot.findViewById(R.id.linkman);
		mLinkMan.setText(OrderInfo.getLinkman());
		mContactWay=(TextView)mRoot.findViewById(R.id.contact_way);
		mContactWay.setText(OrderInfo.getContactWay());
		
		mAddress=(TextView)mRoot.findViewById(R.id.address);
		mAddress.setText(OrderInfo.getAddress());
		mVisitTime=(TextView)mRoot.findViewById(R.id.visit_time);
		mVisitTime.setText(OrderInfo.getVisitTime());
		mType=(TextView)mRoot.findViewById(R.id.problem_type);
		mType.setText(OrderInfo.getType());
		mDetail=(TextView)mRoot.findViewById(R.id.problem_detail);
		mDetail.setText(OrderInfo.getDetail());
		mNote=(TextView)mRoot.findViewById(R.id.note);
		mNote.setText(OrderInfo.getNote());
		
		mCallSupport=(ImageView)mRoot.findViewById(R.id.order_call_support);
		mCallSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent direct = new Intent();
				direct.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in and places no call.
				// NEW_TASK lets the start succeed from the view's context even when that context
				// is not an Activity.
				direct.setData(Uri.parse("tel:"+mSupportPhone));
				direct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(direct);
			}
		});
		
		mCallClient=(ImageView)mRoot.findViewById(R.id.order_call_client);
		mCallClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number comes from the shown contact text rather than the order object, so
				// the dialer gets whatever that field displays.
				String phone=mContactWay.getText().toString();
				Intent direct = new Intent();
				direct.setAction(Intent.ACTION_DIAL);
				direct.setData(Uri.parse("tel:"+phone));
				direct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(direct);
			}
		});
	}
	
	
	
}
