package com.example.administrator.bangya.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ImageUtilpint {

    DisplayMetrics displayMetrics = new DisplayMetrics();


    /**
     * 在原图左上角添加图片水印
     *
     * @param context   android context
     * @param src       原图
     * @param watermark 水印图
     * @param rightPx   左间距（单位dp）
     * @param bottomPx  上间距 (单位dp)
     * @return bitmap  已添加水印图片的bitmap
     */
    @SuppressLint("Recycle")
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark, int rightPx, int bottomPx) {
        int right = dp2px(context, rightPx);// 距左边距离,单位px
        int bottom = dp2px(context, bottomPx);// 距上边距离,单位px
        return createWaterMaskBitmap(src, watermark, right, bottom);
    }
    /**
     * 生成带有图片的bitmap
     *
     * @param src       原图
     * @param watermark 水印图
     * @param x         距左边距离
     * @param y         距顶边距离
     * @return bitmap  已添加水印图片的bitmap，原图为null时返回null
     */
    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int x, int y) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap newBitmap;

        // Drawing onto a fresh ARGB_8888 bitmap leaves src unchanged, and the result has an alpha
        // channel whatever src's config was.
        newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的bitmap
        Canvas cv = new Canvas(newBitmap);

        // 在canvas画原图
        cv.drawBitmap(src, 0, 0, null);
        // 在canvas画图片
        cv.drawBitmap(watermark, x, y, null);
        // The save and restore pair has no transform or clip between them, so the canvas state is
        // left exactly as it was before.
        cv.save();
        cv.restore();
        return newBitmap;
    }
    /**
     * 在原图右下角添加水印图片
     *
     * @param context   android context
     * @param src       原图
     * @param watermark 水印图
     * @param rightPx   右间距（单位dp）
     * @param bottomPx  底间距 (单位dp)
     * @return bitmap  已添加水印图片的bitmap
     */

    @SuppressLint("Recycle")
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int rightPx, int bottomPx) {
        // The watermark's own width and height are subtracted so its right and bottom edges, not
        // its origin, sit the margin away from the corner; if the watermark is larger than src, x
        // or y goes negative and the mark is clipped.
        int x = src.getWidth() - watermark.getWidth() - dp2px(context, rightPx);// 距左边距离,单位px
        int y = src.getHeight() - watermark.getHeight() - dp2px(context, bottomPx);// 距上边距离,单位px
        return createWaterMaskBitmap(src, watermark, x, y);
    }

    /**
     * 在原图右上角添加水印图片
     *
     * @param context   android context
     * @param src       原图
     * @param watermark 水印图
     * @param rightPx   右间距（单位dp）
     * @param topPx     上间距 (单位dp)
     * @return bitmap  已添加水印图片的bitmap
     */

    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int rightPx, int topPx) {
        int x = src.getWidth() - watermark.getWidth() - dp2px(context, rightPx);// 距左边距离,单位px
        int y = dp2px(context, topPx);// 距上边距离,单位px
        return createWaterMaskBitmap(src, watermark, x, y);
    }

    /**
     * 在原图左下角添加水印图片
     *
     * @param context   android context
     * @param src       原图
     * @param watermark 水印图
     * @param leftPx    左间距（单位dp）
     * @param bottomPx  底间距 (单位dp)
     * @return bitmap  已添加水印图片的bitmap
     */

    @SuppressLint("Recycle")
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int leftPx, int bottomPx) {
        int x = dp2px(context, leftPx);// 距左边距离,单位px
        int y = src.getHeight() - watermark.getHeight() - dp2px(context, bottomPx);// 距上边距离,单位px
        return createWaterMaskBitmap(src, watermark, x, y);
    }
    /**
     * 给图片中心添加水印图片
     *
     * @param src       原图
     * @param watermark 水印图
     * @return bitmap  已添加水印图片的bitmap
     */

    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {

        // Integer halving centers to within one pixel: src 101 wide, mark 50 wide gives x = 25.
        int x = (src.getWidth() - watermark.getWidth()) / 2;// 距左边距离,单位px
        int y = (src.getHeight() - watermark.getHeight()) / 2;// 距上边距离,单位px
        return createWaterMaskBitmap(src, watermark, x, y);
    }


    public static Bitmap drawTextToRightBottom(Context context, Bitmap photo, String title,
            int titleSize, int color, int marginRightDp, int marginBottomDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setColor(color);
        photo.getHeight();
        // 字号按图片宽度计算，titleSize 未使用
        paint.setTextSize(photo.getWidth() / 35);
        paint.setAntiAlias(true);
        paint.setShadowLayer(1f, 0f, 3f, Color.BLACK);
        // getTextBounds overwrites this rect, so only the measured text bounds are used below, not
        // the photo size.
        Rect r = new Rect(0, 0, photo.getWidth(), photo.getHeight());
        paint.getTextBounds(title, 0, title.length(), r);
        // x uses the measured text width so the text ends marginRightDp from the right edge; y is
        // the baseline, so descenders can reach into the bottom margin.
        int x = photo.getWidth() - r.width() - dp2px(context, marginRightDp);
        int y = photo.getHeight() - dp2px(context, marginBottomDp);
        return drawTextToBitmap(context, photo, title, paint, r, x, y);
    }

    /**
     * photo is a drawable resource id, and title is an int that is drawn as its decimal text.
     */
    public static Bitmap drawTextToCenter(Context context, int photo, int title) {
        String text = String.valueOf(title);
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, photo);
        // Decoded resources may be immutable, and drawText needs a mutable bitmap, so a mutable
        // ARGB_8888 copy is drawn on instead.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize((int) (14 * scale));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        // Because y is a baseline, adding the text height before halving places the glyphs
        // vertically centered.
        int y = (bitmap.getHeight() + bounds.height()) / 2;
        // 偏移量
        x -= 3;
        y -= 15;
        return drawTextToBitmap2(context, bitmap, text, paint, bounds, x, y);
    }

    private static Bitmap drawTextToBitmap(Context context, Bitmap photo, String title, Paint paint, Rect r, int x, int y) {
        // getConfig can return null for some bitmaps, in which case the copy falls back to
        // RGB_565, and any transparency in the photo is lost.
        Bitmap newWithTagBitmap = photo.copy(photo.getConfig() == null ? Bitmap.Config.RGB_565 : photo.getConfig(), true);
        Canvas canvas = new Canvas(newWithTagBitmap);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawText(title, x, y, paint);
        return newWithTagBitmap;
    }

    private static Bitmap drawTextToBitmap2(Context context, Bitmap photo, String title, Paint paint, Rect r, int x, int y) {
        Bitmap newWithTagBitmap = photo.copy(photo.getConfig() == null ? Bitmap.Config.RGB_565 : photo.getConfig(), true);
        Canvas canvas = new Canvas(newWithTagBitmap);
        paint.setDither(true);// 开启抖动
        paint.setFilterBitmap(true);// 开启位图过滤
        canvas.drawText(title, x, y, paint);
        return newWithTagBitmap;
    }

    /**
     * 按长，宽缩放
     *
     * @param bitmap    原图
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     * @return 缩放后的图像，参数无效时返回原图
     */
    public static Bitmap scaleWithWH(Bitmap bitmap, double newWidth, double newHeight) {
        //判断调整宽高是否为0
        if (newWidth == 0 || newHeight == 0 || bitmap == null) {
            return bitmap;
        } else {
            // 记录src的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 创建一个matrix容器
            Matrix matrix = new Matrix();
            // 创建缩放的比例
            double scaleWidth = newWidth / width;
            double scaleHeight = newHeight / height;
            // 将容器的尺寸进行缩放
            matrix.postScale((float) scaleWidth, (float) scaleHeight);
            // 创建缩放后的新的图像
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        }

    }


    /**
     * dp转px
     *
     * @param dpVal dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest instead of truncating; at density 2.75,
        // 3dp gives 8.25 + 0.5 = 8.75, which becomes 8 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
