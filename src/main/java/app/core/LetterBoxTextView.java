/*
 * TextView that shows an uppercased initial, or the whole uppercased text, on a background picked
 * from a colour palette by one of its characters. setText does all the work once a palette is set;
 * with no palette, empty text or in the layout editor it acts as a plain TextView. Text is centred
 * and white from construction.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LetterBoxTextView extends TextView {
    private int[] colors;
    private boolean showOnlyOneCharacter = true;

    public LetterBoxTextView(Context context) {
        super(context);
        applyDefaults();
    }

    public LetterBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public LetterBoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    /**
     * The new colours take effect on the next setText, since the background is chosen only there;
     * one line is forced from now on.
     */
    public void setLetterBoxColors(int[] colors) {
        this.colors = colors;
        setMaxLines(1);
        invalidate();
    }

    private void applyDefaults() {
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override @SuppressLint("DefaultLocale")
    public void setText(CharSequence text, BufferType type) {
        if(isInEditMode() || colors == null || colors.length <= 0 || TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }

        String pickedText;
        // One-character mode shows the first letter or digit; otherwise the whole text is shown,
        // coloured by its last letter or digit.
        if(showOnlyOneCharacter){
            pickedText = String.valueOf(Character.toUpperCase(firstAlphanumeric(text)));
        } else {
            pickedText = String.valueOf(text).toUpperCase();
        }

        // Index is |(c - 'A') % n|: with 5 colours, 'D' gives 3 % 5 = 3; '1' gives -16 % 5 = -1,
        // and abs makes it 1.
        int colorIndex = Math.abs((pickCharacter(pickedText) - 'A') % colors.length);
        setBackgroundColor(colors[colorIndex]);
        super.setText(pickedText, type);
    }

    private char pickCharacter(CharSequence text) {
        if(showOnlyOneCharacter){
            return firstAlphanumeric(text);
        }else{
            return lastAlphanumeric(text);
        }
    }

    private char firstAlphanumeric(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return text.charAt(i);
            }
        }
        // With no letter or digit the first character is used; setText never passes empty text
        // here.
        return text.charAt(0);
    }

    private char lastAlphanumeric(CharSequence text) {
        // Falls back to the last character when none is a letter or digit.
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return text.charAt(i);
            }
        }
        return text.charAt(text.length() - 1);
    }

    public void setShowOnlyOneCharacter(boolean showOnlyOneCharacter){
        this.showOnlyOneCharacter = showOnlyOneCharacter;
    }

}
