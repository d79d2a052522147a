package com.example.administrator.bangya.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An input box that holds tags: a word typed and followed by a space, a comma or Enter becomes a
 * tag drawn as a rounded chip; deleting into a chip removes that tag. The listener gets the whole
 * list after each change, with the tag that was added or removed.
 */
public class TagsEditText extends AppCompatEditText {

    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags, String changedTag);

        void onEditingFinished();
    }

    private final ArrayList<String> tags = new ArrayList<>();
    private TagsEditListener listener;
    private boolean rebuilding = false;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!rebuilding) {
                onEdited(s);
            }
        }
    };

    public TagsEditText(Context context) {
        this(context, null);
    }

    public TagsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TagsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(watcher);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(false);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                if (done) {
                    String word = freeText();
                    if (word.length() > 0) {
                        tags.add(word);
                        rebuild();
                        notifyChanged(word);
                    }
                    if (listener != null) {
                        listener.onEditingFinished();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
        rebuild();
        notifyChanged(tags.isEmpty() ? "" : tags.get(tags.size() - 1));
    }

    public void removeSpan(String tag) {
        if (tags.remove(tag)) {
            rebuild();
            notifyChanged(tag);
        }
    }

    private void notifyChanged(String changedTag) {
        if (listener != null) {
            listener.onTagsChanged(new ArrayList<>(tags), changedTag);
        }
    }

    private String freeText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        int end = 0;
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        return text.subSequence(Math.min(end, text.length()), text.length()).toString().trim();
    }

    private void onEdited(Editable s) {
        ChipSpan[] spans = s.getSpans(0, s.length(), ChipSpan.class);
        // a chip whose text was cut by a deletion is a removed tag
        String removed = null;
        ArrayList<String> kept = new ArrayList<>();
        int end = 0;
        for (String tag : tags) {
            ChipSpan found = null;
            for (ChipSpan span : spans) {
                if (span.tag.equals(tag) && s.getSpanStart(span) >= 0) {
                    found = span;
                    break;
                }
            }
            if (found != null && s.subSequence(s.getSpanStart(found), s.getSpanEnd(found)).toString().equals(tag)) {
                kept.add(tag);
                end = Math.max(end, s.getSpanEnd(found));
            } else if (removed == null) {
                removed = tag;
            }
        }
        if (removed != null) {
            tags.clear();
            tags.addAll(kept);
            rebuild();
            notifyChanged(removed);
            return;
        }
        int from = Math.min(end, s.length());
        // the space placed after the last chip only separates it from the typed text
        if (end > 0 && from < s.length() && s.charAt(from) == ' ') {
            from++;
        }
        String free = s.subSequence(from, s.length()).toString();
        String added = null;
        int cut = -1;
        for (int i = 0; i < free.length(); i++) {
            char c = free.charAt(i);
            if (c == ' ' || c == ',' || c == '，' || c == '\n') {
                cut = i;
            }
        }
        if (cut >= 0) {
            for (String word : free.substring(0, cut).split("[ ,，\\n]+")) {
                if (word.length() > 0) {
                    tags.add(word);
                    added = word;
                }
            }
            String rest = free.substring(cut + 1);
            rebuild();
            if (rest.length() > 0) {
                rebuilding = true;
                getText().append(rest);
                rebuilding = false;
            }
            if (added != null) {
                notifyChanged(added);
            }
        }
    }

    private void rebuild() {
        rebuilding = true;
        Editable text = getText();
        text.clear();
        for (String tag : tags) {
            int start = text.length();
            text.append(tag);
            text.setSpan(new ChipSpan(tag), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(" ");
        }
        setSelection(text.length());
        rebuilding = false;
    }

    /**
     * Draws a tag as text in a rounded box.
     */
    private static class ChipSpan extends ReplacementSpan {
        final String tag;
        private final RectF rect = new RectF();

        ChipSpan(String tag) {
            this.tag = tag;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) (paint.measureText(text, start, end) + paint.getTextSize());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int color = paint.getColor();
            float width = paint.measureText(text, start, end) + paint.getTextSize();
            rect.set(x + 2, top + 2, x + width - 2, bottom - 2);
            paint.setColor(Color.parseColor("#1A006DFF"));
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
            paint.setColor(Color.parseColor("#FF006DFF"));
            canvas.drawText(text, start, end, x + paint.getTextSize() / 2, y, paint);
            paint.setColor(color);
        }
    }
}
