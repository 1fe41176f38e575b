/*
 * An EditText that rejects inserted text matching a set of character ranges by putting back the
 * text from before the edit. Each constructor adds a TextWatcher that saves the text before every
 * change. After the change, only the inserted characters are tested with containsEmoji, and a
 * match restores the saved text. isReplacing marks the watcher's own setText, so its callbacks
 * neither overwrite the saved text nor check again.
 */
package com.welbeno.wckc.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoEmojiEditText extends AppCompatEditText {

    /**
     * True from the watcher's own setText until the next onTextChanged, which clears it.
     */
    public boolean isReplacing;

    public int savedSelection;
    /**
     * The text as it was before the current edit, taken in beforeTextChanged.
     */
    public String savedText;

    public NoEmojiEditText(Context context) {
        super(context);
        addEmojiWatcher();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiWatcher();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiWatcher();
    }

    //验证输入的字符中是否含有emoji表情
    public boolean containsEmoji(String source) {

        // Three alternatives: the first two pair a fixed high surrogate with a range of low
        // surrogates, so they match characters outside the basic plane.
        String regex =
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(source);
        // find returns true at the first match anywhere in source, so a single character is
        // enough.
        if (matcher.find()) {

            return true;
        }
        return false;
    }

    public final void addEmojiWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during the watcher's own setText, so savedText stays the text before the
                // rejected edit.
                if (!isReplacing) {
                    savedSelection = getSelectionEnd();
                    savedText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!isReplacing) {
                        // Every edit that inserts characters is checked.
                        if (count >= 1) {//有插入的字符
                            // The inserted text is read from the start position of the edit.
                            CharSequence input = s.subSequence(start, start + count);
                            if (containsEmoji(input.toString())) {
                                isReplacing = true;
                                // Setting the text fires this watcher again, and isReplacing makes
                                // that callback only clear the flag.
                                setText(savedText);
                                Editable text = getText();
                                if (text instanceof Spannable) {
                                    // The cursor goes to the end of the restored text, not to the
                                    // saved position.
                                    Selection.setSelection(text, text.length());
                                }
                            }
                        }
                    } else {
                        isReplacing = false;
                    }
                }catch (Exception e){
                    // If an exception is thrown, it is logged and the edit stays as typed.
                    AppLog.logThrowable(e);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
