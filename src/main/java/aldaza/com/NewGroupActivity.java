/*
 * Collects a group name from a text field and returns it to the starting activity: OK sends the
 * name under the "groupName" extra with result code 20 and closes, while Cancel closes without
 * setting a result.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

/**
 * <h1>The new group page definition.</h1>
 */
public class NewGroupActivity extends Activity implements View.OnClickListener{
	
	private Button m_btnOk = null;
	private Button m_btnCancel = null;
	private EditText m_editName = null;
	/** (no-doc) 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the activity is rebuilt from saved state, it hands control to
		// GNUtilFunction.ReLogin and returns before the layout or button listeners are set up.
		if (savedInstanceState != null) 
		{
			GNUtilFunction.ReLogin(this);
            return;
        } 
		this.setContentView(R.layout.new_group);
		this.m_editName = (EditText)this.findViewById(R.id.edit_new_group_name);
		this.m_btnOk = (Button)this.findViewById(R.id.btn_ok);
		this.m_btnCancel = (Button)this.findViewById(R.id.btn_cancel);
		this.m_btnOk.setOnClickListener(this);
		this.m_btnCancel.setOnClickListener(this);
	}

	/** (no-doc) 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		//change group name action
		if(id == R.id.btn_ok)
		{
			// put the result		
			String result = this.m_editName.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("groupName", result);	
			// Code 20 is the value the caller's onActivityResult tests for a new group; finishing
			// through Cancel leaves the default RESULT_CANCELED instead.
			this.setResult(20, intent);
			this.finish();
		}
		else if(id == R.id.btn_cancel)
		{
			// have not any changed in the intent 
			this.finish();
		}
	}
}
