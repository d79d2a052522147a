/*
 * Rewrites a TextView's text so each wrapped line is padded with spaces to fill a given pixel
 * width. justify splits the text into paragraphs, lineBreak fills each line greedily using the
 * view's own paint measurements, and justifyLine spreads the width left over as extra spaces
 * between words. The last line of each paragraph is not padded. All methods are static and keep no
 * state.
 */
package com.example.administrator.bangya.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class WordAlignTextView {
	
	public static void justify(TextView txt,float textViewWidth) {
        String content = txt.getText().toString();
        TextPaint textPaintInTextView = txt.getPaint();

        String contentWithJustify = "";
        new ArrayList<String>();
        ArrayList<String> paras = paraBreak(content);
        for (int i=0; i<paras.size(); i++) {
            // Lines are joined with a space rather than a newline, so the breaks depend on the
            // TextView wrapping at the padded width. Leading whitespace (lineBreak starts the
            // first line with a space) is stripped, and every paragraph, including the last, ends
            // with "\n".
            String sentence =TextUtils.join(" ",
                    lineBreak(paras.get(i).trim(), textPaintInTextView, textViewWidth)).
                    replaceFirst("\\s*","").replaceFirst("\\s*","")+"\n";
            contentWithJustify += sentence;
        }
        txt.setText(contentWithJustify);
    }


    public static ArrayList<String> paraBreak(String itext) {
        ArrayList<String> paras = new ArrayList<String>();
        // A run of newlines counts as one break, so blank lines between paragraphs are dropped;
        // empty text gives one empty paragraph.
        String lines[] = itext.split("\\n+");
        for (String line : lines) {
            paras.add(line);
        }
        return paras;
    }

    private static ArrayList<String> lineBreak(String paragraph, Paint paint, float pageWidth) {
        String words[] = paragraph.split("\\s"); //Regex for whitespace
        ArrayList<String> lines = new ArrayList<String>();
        String newLine = "";
        for (String word : words) {
            // This measures the line built so far, without the new word, so the padding is
            // computed against the line that is about to be closed.
            float wordWidth = paint.measureText(newLine);
            float testLineWidth = paint.measureText(newLine + " " + word);
            if (testLineWidth <= pageWidth) {
                newLine += (" " + word);
            } else {
                //expand new line to cover whole width
                float interval = (pageWidth - wordWidth);
                int gaps = (int) (interval / paint.measureText(" "));
                String justifiedNewLine = WordAlignTextView.justifyLine(newLine, gaps);
                lines.add(justifiedNewLine);
                newLine = word;
            }
        }
        // The last line of the paragraph is added without padding.
        lines.add(newLine);
        return lines;
    }

    private static String justifyLine(String string, int gaps) {
        String words[] = string.split("\\s");
        int numberOfWords = words.length;

        String divider = " ";
        // a single word has no gaps to spread the spaces over
        while (numberOfWords > 1 && gaps >= (numberOfWords-1)) {
            divider += " ";
            gaps -= (numberOfWords-1);
        }
        String justifiedLine = "";
        int count = 0;
        for (String word : words) {
            
            // The first `gaps` words get one more space to take up the remainder. In the example
            // above, "a" is followed by 4 spaces and "b" and "c" by 3 each.
            if (count < gaps) {
                justifiedLine += word + " " + divider;
            } else {
                justifiedLine += word + divider;
            }
            
            count++;
            
        }
            return justifiedLine;

    }
}
