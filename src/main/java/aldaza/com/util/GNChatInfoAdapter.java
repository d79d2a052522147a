package aldaza.com.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.android.gif.GifView;

import aldaza.com.GNRecvFileView;
import aldaza.com.GNSendFileView;
import aldaza.osp.android.R;

import java.io.InputStream;
import java.util.List;

/**
 * 聊天内容适配器
 */
public class GNChatInfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	private String mClientID,mUserName;	//对方用户ID，自己用户名
	private List<GNChatInfo> mDataList;
	private int mWidth,mDensityDPI,mImageDensity;
	private GNTransFileMonitor mMonitor;

	public GNChatInfoAdapter(Activity context, List<GNChatInfo> data, String remoteID, String userName, GNTransFileMonitor monitor) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = data;
		mClientID = remoteID;
		mUserName = "";
		mMonitor = monitor;
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		mDensityDPI = metrics.densityDpi;
		if(mDensityDPI > 320) {
			mImageDensity = 320;
		} else if(mDensityDPI > 240) {
			mImageDensity = 240;
		} else if(mDensityDPI > 160) {
			mImageDensity = 160;
		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View tv_result = null;
		TextView chat_label;
		String showName = "";
		
		GNChatInfo info = mDataList.get(position);
		GNChatInfo.GNChatType type = info.getType();
		System.out.println("消息类型====" + type);
		if(GNChatInfo.GNChatType.InputMsg == type) {
			String msg = info.getMsg();
			//判断消息中是否带有表情
			boolean bHasEmotion = false;
			List<GNChatInfo.GNChatExtItem> msgExt = info.getMsgExt();
			if(msgExt != null && !msgExt.isEmpty()) {
				//检测表情
				for(GNChatInfo.GNChatExtItem item : msgExt) {
					if(1 == item.mType || 2 == item.mType) {
						bHasEmotion = true;
						break;
					}
				}
			}
			mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			System.out.println("bHasEmotion==" + bHasEmotion);
			if(bHasEmotion) {
				int pos = 0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				GNChatInfo.GNChatExtItem item;
				View convertView_ext = convertView;
				if(convertView_ext != null) {
					View view = (View) convertView_ext.getTag();
					if(view == null || !(view instanceof WebView)) {
						convertView_ext = null;
					}
				}
				if (convertView_ext == null) 
					convertView_ext = mInflater.inflate(R.layout.chat_from_msg_ext, parent, false);
				WebView mGNWebView = (WebView) convertView_ext.findViewById(R.id.chat_from_msg);
				mGNWebView.setBackgroundColor(android.R.color.transparent);
		        WebSettings webSettings = mGNWebView.getSettings();
		        webSettings.setJavaScriptEnabled(false);
		        webSettings.setAllowFileAccess(false);
				convertView_ext.setTag(mGNWebView);
			    chat_label = (TextView) convertView_ext.findViewById(R.id.chat_from_label);
			    float showWidth = 0;
			    float fLineWidth;
				String[] arr = msg.split("\n");
				for(int i = 0; i < arr.length; i++) {
					fLineWidth = Layout.getDesiredWidth(arr[i], chat_label.getPaint());
					if(fLineWidth > showWidth)
						showWidth = fLineWidth;
				}
				showWidth *= 1.15f;	//单位换算
				showWidth += 30;	//添加左右边距
				showWidth += 20;	//防止图片缩放误差
			    String extLink = "<html><head></head><body>";
				for(int i = 0; i < msgExt.size(); i++) {
					item = msgExt.get(i);
					String subMsg = msg.substring(pos, item.mPos);
					if(!subMsg.isEmpty())
						extLink += TextUtils.htmlEncode(subMsg);
					pos = item.mPos + 1;
					if(0 == item.mType) {	//图片
						webSettings.setAllowFileAccess(true);
						extLink += "<img class=\"shrinkToFit\" src=\"file://" + item.mName + "\"></img>";
						BitmapFactory.decodeFile(item.mName, options);
						showWidth += options.outWidth * 2;
					} else if(1 == item.mType) {	//表情
						extLink += "<img class=\"transparent\" src=\"file:///android_asset/" + item.mName + "\"></img>";
						try {
							InputStream is = mContext.getAssets().open(item.mName);
							BitmapFactory.decodeStream(is, null, options);
							showWidth += (float) options.outWidth + 15;
							is.close();
				        } catch(Exception e) {
				        }
					} else if(2 == item.mType) {	//自定义
						extLink += "<img class=\"transparent\" src=\"file://" + item.mName + "\"></img>";
						BitmapFactory.decodeFile(item.mName, options);
						showWidth += (float) options.outWidth + 15;
					}
				}
				msg = msg.substring(pos);
				if(!msg.isEmpty())
					extLink += TextUtils.htmlEncode(msg);
		        extLink += "</body></html>";
		        extLink = extLink.replace("\n", "<br/>");
				mGNWebView.loadDataWithBaseURL(null, extLink, "text/html", "utf-8", null);
				if(showWidth < mWidth - 30) {
					ViewGroup.LayoutParams lp;
					lp = mGNWebView.getLayoutParams();
					lp.width = (int) showWidth;
					mGNWebView.setLayoutParams(lp);
				}
				tv_result = convertView_ext;
			} else {
				convertView = mInflater.inflate(R.layout.chat_from_msg, parent, false);
			    chat_label = (TextView) convertView.findViewById(R.id.chat_from_label);
			    
				TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_from_msg);
				SpannableStringBuilder _builder = new SpannableStringBuilder(); 
				if(msgExt == null || msgExt.isEmpty()) {
					_builder.append(msg);
			    } else {
			    	Bitmap bitmap;
			    	int pos = 0;
			    	int action = mWidth / 3;
					for(int i = 0; i < msgExt.size(); i++) {
						GNChatInfo.GNChatExtItem item = msgExt.get(i);
						final String name = item.mName;
						String subMsg = msg.substring(pos, item.mPos);
						if(!subMsg.isEmpty())
							_builder.append(subMsg);
						pos = item.mPos + 1;
						if(0 == item.mType) {	//图片
							bitmap = BitmapFactory.decodeFile(item.mName);
							if(bitmap == null)
								continue;
					    	if(bitmap.getWidth() > action) {
					    		bitmap = Bitmap.createScaledBitmap(bitmap, action, 
					    				bitmap.getHeight() * action / bitmap.getWidth(), true);
					    	}
					    	bitmap.setDensity(mImageDensity);
					    	ImageSpan span = new ImageSpan(mContext, bitmap);
					    	String buff = mContext.getString(R.string.recv_image_desc);
					    	SpannableString ss = new SpannableString(buff);
					    	ss.setSpan(span, 0, buff.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							_builder.append(ss);
					    	tv_msg.setOnClickListener(new View.OnClickListener() {
					    		
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, PhotoLookActivity.class);
									intent.putExtra("filePath", name);
									ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, v,"image");
									ActivityCompat.startActivity(mContext, intent, optionsCompat.toBundle());
								}
							});
						}
					}
			    }
				tv_msg.setText(_builder);
				tv_result = convertView;
			}
			showName = mClientID;
		} else if(GNChatInfo.GNChatType.OutputMsg == type) {
			convertView = mInflater.inflate(R.layout.chat_send_msg, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_send_label);
		    showName = mUserName;
			TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_send_text);
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(info.getMsg());
			tv_result = convertView;
		} else if(GNChatInfo.GNChatType.OutputImg == type) {
			convertView = mInflater.inflate(R.layout.chat_send_msg, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_send_label);
		    showName = mUserName;
			GifView mImageView = (GifView) convertView.findViewById(R.id.chat_send_image);
			mImageView.setVisibility(View.VISIBLE);
			final String filePath = info.getFilePath();
	    	int action = mWidth / 3;
	    	Bitmap bitmap = BitmapFactory.decodeFile(filePath);
	    	if(bitmap != null && bitmap.getWidth() > action)
	    		bitmap = Bitmap.createScaledBitmap(bitmap, action, 
	    				bitmap.getHeight() * action / bitmap.getWidth(), true);
			mImageView.setImageBitmap(bitmap);
			mImageView.setOnClickListener(new View.OnClickListener() {
	    		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,PhotoLookActivity.class);
					intent.putExtra("filePath", filePath);
					ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext, v,"image");
					ActivityCompat.startActivity(mContext, intent, optionsCompat.toBundle());
				}
			});
			tv_result = convertView;
		} else if(GNChatInfo.GNChatType.InputFile == type) {
			GNRecvFileView mView = new GNRecvFileView(mContext, mMonitor, info, R.layout.chat_from_file);
			mView.Refresh();
			chat_label = mView.GetLabel();
			showName = mClientID;
			tv_result = mView;
		} else if(GNChatInfo.GNChatType.OutputFile == type) {
			GNSendFileView mView = new GNSendFileView(mContext, mMonitor, info, R.layout.chat_send_file);
			mView.Refresh();
			chat_label = mView.GetLabel();
			showName = mUserName;
			tv_result = mView;
		} else if(GNChatInfo.GNChatType.InputShake == type) {
			convertView = mInflater.inflate(R.layout.chat_from_msg, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_from_label);
		    showName = mClientID;
			TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_from_msg);
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(mContext.getString(R.string.chat_remote_shake));
			tv_result = convertView;
		} else if(GNChatInfo.GNChatType.OutputShake == type) {
			convertView = mInflater.inflate(R.layout.chat_send_msg, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_send_label);
		    showName = mUserName;
			TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_send_text);
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(mContext.getString(R.string.chat_send_shake));
			tv_result = convertView;
		} else if(GNChatInfo.GNChatType.InputRecord == type) {
			convertView = mInflater.inflate(R.layout.chat_from_msg, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_from_label);
		    showName = mClientID;
			TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_from_msg);
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setText(mContext.getString(R.string.chat_switch_record) + info.getMsg());
			tv_result = convertView;
		} else if(GNChatInfo.GNChatType.LocalRecord == type) {
			convertView = mInflater.inflate(R.layout.chat_record_flag, parent, false);
		    chat_label = (TextView) convertView.findViewById(R.id.chat_label);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.chat_record_flag);
			tv_msg.setText("- --  " + mContext.getString(R.string.chat_history_record) + "  -- -");
			tv_result = convertView;
		} else {
		    chat_label = new TextView(mContext);
			chat_label.setVisibility(View.GONE);
			showName = "";
			tv_result = chat_label;
		}
		chat_label.setText(showName + "\t" + info.getTime());
		return tv_result;
	}

}
