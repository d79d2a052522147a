/*
 * Draws notification badges onto Android icons: a red dot, or a red dot with a white digit ("+"
 * for 10 and up). The static overloads do the work and take a Context for resources. The instance
 * methods forward to them with the Context given to the constructor. Overloads without an icon
 * draw onto a fresh blank bitmap, a fraction of the system app-icon size, and put the dot at its
 * top-left. Overloads with an icon copy it and put the dot near its top-right. Drawable inputs are
 * first turned into bitmaps, and Drawable outputs wrap the finished bitmap.
 */
package aldaza.com.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class GNNumAlertIcon {
	public GNNumAlertIcon(Context context){
		mContext=context;
	}

	/**
	 * Held for the instance methods, which pass it to the static overloads so they can read
	 * android.R.dimen.app_icon_size and the Resources.
	 */
	private Context mContext;
	
	public Bitmap getRedTipBitmap(){
		return getRedTipBitmap(mContext);
	}
	
	//生成系统图标的 红色提示图标
	public Drawable getRedTipDrawable(){
		return getRedTipDrawable(mContext);
	}
	
	public Bitmap getRedTipBitmap(Bitmap bmpICON){
		return getRedTipBitmap(mContext, bmpICON);
	}
	
	//生成系统图标的 红色提示图标
	public Bitmap getRedTipBitmap(Drawable iconDrawable){
		return getRedTipBitmap(mContext, iconDrawable);
	}
	
	public Drawable getRedTipDrawable(Bitmap bmpICON){
		return getRedTipDrawable(mContext, bmpICON);
	}
	
	//生成系统图标的 红色提示图标
	public Drawable getRedTipDrawable(Drawable iconDrawable){
			return getRedTipDrawable(mContext, iconDrawable);
	}
	
	//生成数字提示图标
	public Bitmap getNumTipBitmap(int num){
		return getNumTipBitmap(mContext,num);
	}
	
	//生成数字提示图标
	public Drawable getNumTipDrawable(int num){
		return getNumTipDrawable(mContext,num);
	}
	
	//生成数字提示图标
	public Bitmap getNumTipBitmap(Bitmap bmpICON, int num){
		return getNumTipBitmap(mContext, bmpICON, num);
	}
	
	//生成数字提示图标
	public Bitmap getNumTipBitmap(Drawable iconDrawable, int num){
		return getNumTipBitmap(mContext,iconDrawable,num);
	}
	
	//生成数字提示图标
	public Drawable getNumTipDrawable(Bitmap bmpICON, int num){
		return getNumTipDrawable(mContext, bmpICON, num);
	}
	
	//生成数字提示图标
	public Drawable getNumTipDrawable(Drawable iconDrawable, int num){
		return getNumTipDrawable(mContext,iconDrawable,num);
	}

	/** 获取系统图标的 红色提示图标 */
	public static Bitmap getRedTipBitmap(Context context){
		// Starts from a blank transparent bitmap, so the result is the dot alone, not an icon with
		// a dot.
		Bitmap bmpICON=getSysIconBitmap(context);
		Canvas canvas = new Canvas(bmpICON);
		Paint paint = new Paint();
		paint.setDither(true); 
		paint.setFilterBitmap(true); 
		paint.setColor(Color.RED);
		// The radius is a third of the width, so the circle centered at (r, r) spans two thirds of
		// the bitmap from its top-left corner. For a 19 px bitmap, r ≈ 6.33 and the dot covers 0
		// to about 12.67 on both axes.
		float redTipRadius=bmpICON.getWidth()*1.0f/3.0f;
		canvas.drawCircle(redTipRadius,redTipRadius,redTipRadius,paint);
		return bmpICON;
	}
	
	/** 获取系统图标的 红色提示图标 */
	public static Drawable getRedTipDrawable(Context context){
		Bitmap bmpICON=getRedTipBitmap(context);
		return BitmapToDrawable(context,bmpICON);
	}
	
	/** 获取系统图标的 红色提示图标 */
	public static Bitmap getRedTipBitmap(Context context, Bitmap bmpICON){
	    // Copying to a mutable ARGB_8888 bitmap leaves the caller's bitmap unchanged. The copy is
	    // also needed because DrawableToBitmap may hand over a BitmapDrawable's own bitmap, which
	    // can be immutable, and Canvas rejects immutable bitmaps.
	    Bitmap bmpNew = bmpICON.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bmpNew);
		Paint paint = new Paint();
		paint.setDither(true); 
		paint.setFilterBitmap(true); 
		paint.setColor(Color.RED);
		// Sizes come from the system icon dimension, not from the bitmap, so the dot is the same
		// size on any input. Only its x position depends on the bitmap width.
		float iconSize=context.getResources().getDimension(android.R.dimen.app_icon_size);
		float redTipRadius=iconSize/7.0f;
		float posVal=iconSize/4.0f;
		// Example with an icon dimension of 48 px on a 48 px wide bitmap: radius 48/7 ≈ 6.86 and
		// inset 12. The center is then (48 − 12 − 6.86, 12 + 6.86) ≈ (29.14, 18.86).
		canvas.drawCircle(bmpNew.getWidth()-posVal-redTipRadius,posVal+redTipRadius,redTipRadius,paint);
		return bmpNew;
	}
	
	/** 获取系统图标的 红色提示图标 */
	public static Bitmap getRedTipBitmap(Context context, Drawable iconDrawable){
		Bitmap bmpICON=DrawableToBitmap(iconDrawable);
		return getRedTipBitmap(context,bmpICON);
	}
	
	/** 获取系统图标的 红色提示图标 */
	public static Drawable getRedTipDrawable(Context context, Bitmap bmpICON){
		Bitmap newIcon=getRedTipBitmap(context,bmpICON);
		return BitmapToDrawable(context,newIcon);
	}
	
	/** 获取系统图标的 红色提示图标 */
	public static Drawable getRedTipDrawable(Context context, Drawable iconDrawable){
		return getRedTipDrawable(context,DrawableToBitmap(iconDrawable));
	}

	/** 获取系统图标的 数字提示图标 */
	public static Bitmap getNumTipBitmap(Context context, int num){
		// Reuses the blank red-dot bitmap, so the text is drawn on top of the dot, around its
		// center (r, r).
		Bitmap bmpICON=getRedTipBitmap(context);
		Canvas canvas = new Canvas(bmpICON);
		float redTipRadius=bmpICON.getWidth()*1.0f/3.0f;
		float itemVal=redTipRadius;
		String text="";
		// Any value below 10, including zero and negatives, is printed as is; for example −3 gives
		// "-3". A value of 10 or more collapses to "+".
		if( num<10 ){
			text=String.valueOf(num);
		}else{
			text="+";
		}
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG); 
        paint.setColor(Color.WHITE); 
        // Text size grows with the dot: 8 px plus the radius.
        paint.setTextSize(8+itemVal); 
        // Center alignment makes the x passed to drawText the horizontal middle of the text, which
        // here is the dot's center.
        paint.setTextAlign(Paint.Align.CENTER);
        // set font baseline
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); 
        paint.getFontMetrics(fontMetrics); 
        Rect rectangle = new Rect();//get font extension 
        paint.getTextBounds(text, 0, text.length(), rectangle); 
        // The baseline y is the dot's center plus half of (bounds height − (bounds height − font
        // height)/2 − bottom). Font height is bottom − top from the metrics. The result depends on
        // the glyph bounds of this exact text.
        float coordinateY = (rectangle.height() - (rectangle.height() - (fontMetrics.bottom - fontMetrics.top))/2.0f - fontMetrics.bottom)/2.0f+itemVal; 
		canvas.drawText(text, itemVal, coordinateY, paint); 
		return bmpICON;
	}
	
	//获取系统图标的 数字提示图标
	public static Drawable getNumTipDrawable(Context context, int num){
		Bitmap bmpICON=getNumTipBitmap(context,num);
		return BitmapToDrawable(context,bmpICON);
	}
	/** 获取系统图标的 数字提示图标 */
	public static Bitmap getNumTipBitmap(Context context, Bitmap bmpICON, int num){
		// Draws the dot on a copy of the icon first. It then recomputes the same center from the
		// icon dimension so the text lands on that dot.
		Bitmap newIcon=getRedTipBitmap(context,bmpICON);
		Canvas canvas = new Canvas(newIcon);
		float iconSize=context.getResources().getDimension(android.R.dimen.app_icon_size);
		float redTipRadius=iconSize/7.0f;
		float posVal=iconSize/4.0f;
		float redTipOX=newIcon.getWidth()-posVal-redTipRadius;
		float redTipOY=posVal+redTipRadius;
		float itemVal=redTipRadius;
		String text="";
		if( num<10 ){
			text=String.valueOf(num);
		}else{
			text="+";
		}
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG); 
        paint.setColor(Color.WHITE); 
        paint.setTextSize(8+itemVal); 
        paint.setTextAlign(Paint.Align.CENTER);
        // set font baseline
        Paint.FontMetrics fontMetrics = paint.getFontMetrics(); 
        paint.getFontMetrics(fontMetrics); 
        Rect rectangle = new Rect();//get font extension 
        paint.getTextBounds(text, 0, text.length(), rectangle); 
        // Uses the same baseline formula as the blank-icon case, offset from this dot's center y
        // instead of from the radius.
        float coordinateY = redTipOY+(rectangle.height() - (rectangle.height() - (fontMetrics.bottom - fontMetrics.top))/2.0f - fontMetrics.bottom)/2.0f; 
		canvas.drawText(text, redTipOX,coordinateY, paint); 
		return newIcon;
	}
	
	 //获取系统图标的 数字提示图标
	public static Bitmap getNumTipBitmap(Context context, Drawable iconDrawable, int num){
		Bitmap bmpICON=DrawableToBitmap(iconDrawable);
		return getNumTipBitmap(context,bmpICON,num);
	}
	
	//获取系统图标的 数字提示图标
	public static Drawable getNumTipDrawable(Context context, Bitmap bmpICON, int num){
		Bitmap newIcon=getNumTipBitmap(context,bmpICON,num);
		return BitmapToDrawable(context,newIcon);
	}
	
	//获取系统图标的 数字提示图标
	public static Drawable getNumTipDrawable(Context context, Drawable iconDrawable, int num){
		return getNumTipDrawable(context,DrawableToBitmap(iconDrawable),num);
	}

	//Drawable转换Bitmap
	public static Bitmap DrawableToBitmap(Drawable drawable) {
		
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		// For non-bitmap drawables the intrinsic size must be positive, because createBitmap
		// rejects sizes of zero or less. Drawables without an intrinsic size report −1.
		int h = drawable.getIntrinsicHeight();
		if( drawable instanceof BitmapDrawable ){
			BitmapDrawable bitmapDrawable=(BitmapDrawable)drawable;
			// Returns the drawable's own bitmap, not a copy. The red-tip overloads copy it before
			// drawing, so the original image is not changed.
			return bitmapDrawable.getBitmap();
		}

		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// The drawable paints into its bounds, so they are set to the full bitmap before drawing.
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
	
	//Bitmap转换Drawable
	public static Drawable BitmapToDrawable(Context context, Bitmap bitmap){
		// Passing Resources lets the BitmapDrawable take the screen density into account.
		Resources res=context.getResources();
		Drawable d = new BitmapDrawable(res,bitmap);
		// Bounds are set to the bitmap's pixel size, so the drawable has a drawing area without a
		// later setBounds call.
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return d;
	}

	//创建标准系统ICON大小的位图
	private static Bitmap getSysIconBitmap(Context context){
		float iconSize=context.getResources().getDimension(android.R.dimen.app_icon_size);
		// Divides by 2.5 and truncates: an icon size of 48 px gives 19.2, so the bitmap is 19 ×
		// 19. ARGB_8888 keeps the background transparent, and a new bitmap is mutable for the
		// Canvas.
		float bitSize=(float)(iconSize/2.5);
		return Bitmap.createBitmap((int)bitSize, (int)bitSize, Bitmap.Config.ARGB_8888);
	}

}
