/*
 * Lets the user switch four options (detail, notify, sound and vibrate) for the alert type named
 * by the "Type" extra. Each check box carries its config key as its tag, made of the type plus a
 * suffix, so a single onCheckedChanged saves any of them through GNConfigHelper. Values load with
 * a default of true, and the notify box enables or disables the detail box.
 */
package aldaza.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import aldaza.com.util.GNConfigHelper;
import aldaza.com.util.GNUtilFunction;
import aldaza.osp.android.R;

public class GNAlertSetActivity extends Activity implements
	CompoundButton.OnCheckedChangeListener
{
	private String mAlertType;
	private GNConfigHelper mConfig;
	private CheckBox mDetail;
	private CheckBox mNotify;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			GNUtilFunction.ReLogin(this);
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_set);
		Intent intent=getIntent();
		mAlertType=intent.getStringExtra("Type");
		mConfig = GNConfigHelper.getInstance(this);
		initView();
	}
	
	private void initView()
	{
		((ImageButton) findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TextView titleView=  (TextView) findViewById(R.id.titleText);
		ImageView titleImage=  (ImageView) findViewById(R.id.alert_notify_icon);
		// Only "Order", in any letter case, gets the order title and icon; every other type is
		// shown as a message alert.
		if(mAlertType.equalsIgnoreCase("Order"))
		{
			titleView.setText(R.string.order_alert);
			titleImage.setImageResource(R.drawable.order_warn);
		}else
		{
			titleView.setText(R.string.message_alert);
			titleImage.setImageResource(R.drawable.message_warn);
		}
		mDetail = (CheckBox) findViewById(R.id.alert_detail_switch);
		// For Type "Order" this key is "Order_Detail"; the type prefix keeps order and message
		// settings apart.
		String keyAlertDetail=mAlertType+"_Detail";
		mDetail.setTag(keyAlertDetail);
		boolean bDetail=GNConfigHelper.loadBool(this, keyAlertDetail, true);
		mDetail.setChecked(bDetail);
		mDetail.setOnCheckedChangeListener(this);

		mNotify = (CheckBox) findViewById(R.id.alert_notify_switch);
		keyAlertDetail=mAlertType+"_Notify";
		mNotify.setTag(keyAlertDetail);
		// Unlike the other boxes, this listener is attached before setChecked, and
		// onCheckedChanged is then called directly. That way the detail box's enabled state
		// follows the stored notify value even when setChecked changes nothing and fires no
		// callback.
		mNotify.setOnCheckedChangeListener(this);
		bDetail=GNConfigHelper.loadBool(this, keyAlertDetail, true);
		mNotify.setChecked(bDetail);
		onCheckedChanged(mNotify, mNotify.isChecked());
		
		CheckBox sound = (CheckBox) findViewById(R.id.alert_sound_switch);
		keyAlertDetail=mAlertType+"_Sound";
		sound.setTag(keyAlertDetail);
		bDetail=GNConfigHelper.loadBool(this, keyAlertDetail, true);
		sound.setChecked(bDetail);
		// Here and for vibrate the listener is attached after setChecked, so loading the stored
		// value does not write it back.
		sound.setOnCheckedChangeListener(this);
		
		CheckBox vibrate=(CheckBox)findViewById(R.id.alert_vibrate_switch);
		keyAlertDetail=mAlertType+"_Vibrate";
		vibrate.setTag(keyAlertDetail);
		bDetail=GNConfigHelper.loadBool(this, keyAlertDetail, true);
		vibrate.setChecked(bDetail);
		vibrate.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		String keyName=(String)buttonView.getTag();
		// Every toggle is written at once under the tag key, so the screen needs no save step on
		// exit.
		mConfig.saveBool(keyName, isChecked);
		//通知开关决定详情开关是否可用
		if(R.id.alert_notify_switch==buttonView.getId())
		{
			mDetail.setEnabled(isChecked);
		}
	}

}
