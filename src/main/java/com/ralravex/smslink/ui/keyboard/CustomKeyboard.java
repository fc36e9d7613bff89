/*
 * Builds a keyboard from an XML layout, creating every key as a CustomKey and remembering the
 * enter, space and mode-change keys as they are parsed. These references are filled in while the
 * base constructor parses the layout, so they are ready once construction returns. setImeOptions
 * then relabels the enter key to match the action of the current editor.
 */
package com.ralravex.smslink.ui.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.ralravex.smslink.R;

public class CustomKeyboard extends Keyboard {

    private Key mEnterKey;
    private Key mSpaceKey;
    private Key mModeChangeKey;

    /**
     * A second key built from the same parser position, so it is a separate object from
     * mModeChangeKey.
     */
    private Key mSavedModeChangeKey;


    public CustomKeyboard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new CustomKey(res, parent, x, y, parser);
        // Keys are classified by their first code only.
        if (key.codes[0] == '\n') {
            mEnterKey = key;
        } else if (key.codes[0] == ' ') {
            mSpaceKey = key;
        } else if (key.codes[0] == KEYCODE_MODE_CHANGE) {
            mModeChangeKey = key;
            // Separate copy of the mode change key
            mSavedModeChangeKey = new CustomKey(res, parent, x, y, parser);
        }
        return key;
    }


    /**
     * put the correct icons or texts on keys according to the imeOptions
     */
    public void setImeOptions(Resources res, int imeOptions) {
        // Layouts without an enter key have nothing to relabel.
        if (mEnterKey == null) {     
            return;
        }

        // The mask keeps the action bits plus the no-enter-action flag. If that flag is set, the
        // value matches no action case: IME_ACTION_GO combined with the flag falls to default and
        // shows the enter icon.
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            // Unlike go, next and send, this case leaves iconPreview unchanged.
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.icon = res.getDrawable(R.drawable.icn_keyboard_search);
                mEnterKey.label = null;
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                mEnterKey.icon = res.getDrawable(R.drawable.icn_keyboard_enter);
                mEnterKey.label = null;
                break;
        }
    }

    /**
     * Key subclass whose only change is the hit test of the cancel key.
     */
    static class CustomKey extends Keyboard.Key {
        public CustomKey(Resources res, Keyboard.Row parent, int x, int y,
                         XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        /**
         * Because y minus 10 is tested, the cancel key's touch area moves down: its top 10 px no
         * longer register, and 10 px below its bottom edge do.
         */
        @Override
        public boolean isInside(int x, int y) {
            // The cancel key's hit test is offset by 10 pixels vertically
            return super.isInside(x, codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }
    }

}
