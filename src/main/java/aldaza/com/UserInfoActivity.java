/*
 * Shows one user's details, passed in as nine string extras, and offers a remote connection to
 * that user. onCreate fills the views from the intent. The back button closes the page. The remote
 * button reads the ID shown on screen, opens MainActivity with it and closes this page.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

/**
 * <h1>The user information show page definition.</h1>
 */
public class UserInfoActivity extends Activity implements View.OnClickListener{

	
	/** (no-doc) 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When rebuilt from saved state, the activity hands off to GNUtilFunction.ReLogin and
		// returns without laying out views or reading extras.
		if (savedInstanceState != null) 
		{
			GNUtilFunction.ReLogin(this);
            return;
        } 
		this.setContentView(R.layout.user_info);
		//initial the view information 
		this.initView();
		ImageButton leftButton = (ImageButton)this.findViewById(R.id.left_button);
		leftButton.setOnClickListener(this);
		//remote connect
		Button bt_connect = (Button)this.findViewById(R.id.btn_remote);
		bt_connect.setOnClickListener(this);		
	}

	/** (no-doc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.left_button)
		{			
			this.finish();
		}
		else if(id == R.id.btn_remote)
		{
			//is remote connect button, start to connect
			TextView userid = (TextView)this.findViewById(R.id.user_id);
			// The ID is read back from the text view that initView filled, so it equals the "ID"
			// extra.
			String userID = userid.getText().toString();
						
			Intent intent = new Intent(UserInfoActivity.this,MainActivity.class);
			intent.putExtra("ID", userID);
			//start remote connect at home page
			startActivity(intent);
			// Finishing removes this page, so going back from MainActivity does not return here.
			this.finish();
		}
	}
	
	/**
	* Description:Initial the view information
	* @param none
	* @return none
	*/
	protected void initView()
	{
		//get the data from the parent
		Bundle bundle = this.getIntent().getExtras();
		// Each key is expected as a String; the list fragment fills all nine in every path, with
		// empty service fields when the user has no company.
		String ID = (String)bundle.get("ID");
		String computer = (String)bundle.get("computer");
		String contacter = (String)bundle.get("contacter");
		String phone = (String)bundle.get("phone");
		String company = (String)bundle.get("company");
		String service_start = (String)bundle.get("service_start");
		String service_end = (String)bundle.get("service_end");
		String service_fee = (String)bundle.get("service_fee");
		String service_times = (String)bundle.get("service_times");
		
		TextView v = (TextView)this.findViewById(R.id.user_id);
		v.setText(ID);
		v = (TextView)this.findViewById(R.id.host_note);
		v.setText(computer);
		v = (TextView)this.findViewById(R.id.contacter);
		v.setText(contacter);
		v = (TextView)this.findViewById(R.id.contact_way);
		v.setText(phone);
		//the company information
		if(company.isEmpty())
		{
			//company is empty
			v = (TextView)this.findViewById(R.id.company_name);
			v.setText(this.getString(R.string.empty_company));
		}
		else
		{
			//company is not empty
			v = (TextView)this.findViewById(R.id.company_name);
			v.setText(company);
		}
		//the service information
		v = (TextView)this.findViewById(R.id.start_service);
		// The service values can be empty strings, which leaves these four views blank.
		v.setText(service_start);
		v = (TextView)this.findViewById(R.id.end_service);
		v.setText(service_end);
		v = (TextView)this.findViewById(R.id.service_fee);
		v.setText(service_fee);
		v = (TextView)this.findViewById(R.id.service_number);
		v.setText(service_times);
	
	}
}
