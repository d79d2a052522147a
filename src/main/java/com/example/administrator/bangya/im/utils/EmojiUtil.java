package com.example.administrator.bangya.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a message text with its emoji codes ("[name]") drawn as the pictures in the app's
 * assets/emoji/&lt;name&gt;.png, each size pixels square. A code with no picture stays as text.
 */
public class EmojiUtil {

    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[([^\\[\\]\\s]+?)\\]");

    public static void handlerEmojiText(TextView textView, String content, Context context, int size) throws IOException {
        if (content == null) {
            textView.setText(null);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        Matcher m = EMOJI_PATTERN.matcher(content);
        while (m.find()) {
            Bitmap bitmap = loadEmoji(context, m.group(1), size);
            if (bitmap != null) {
                sb.setSpan(new ImageSpan(context, bitmap), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(sb);
    }

    private static Bitmap loadEmoji(Context context, String name, int size) throws IOException {
        InputStream is;
        try {
            is = context.getAssets().open("emoji/" + name + ".png");
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(bitmap, size, size, true);
        } finally {
            is.close();
        }
    }
}
