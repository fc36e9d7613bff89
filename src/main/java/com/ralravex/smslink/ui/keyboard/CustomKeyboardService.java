/*
 * Runs an input method whose letter keys build a composing word in the focused field, while a
 * scrollable strip above the keys lists predicted words and stored links for that word. Every
 * keystroke arrives in onKey: letters grow mComposing and refresh the strip, and other characters
 * commit the word. Each change to a non-empty word also posts it to the link-search service.
 * Answers are parsed into Candidate rows, stored when their hash key is new, and redrawn only if
 * the same word is still being composed. Tapping a strip entry commits either a predicted word or
 * the composed word followed by a link's url.
 */
package com.ralravex.smslink.ui.keyboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralravex.smslink.R;
import com.ralravex.smslink.data.Constant;
import com.ralravex.smslink.data.convert.ConvertManager;
import com.ralravex.smslink.data.model.Candidate;
import com.ralravex.smslink.data.model.Prediction;
import com.ralravex.smslink.network.SmsRestClient;
import com.ralravex.smslink.ui.MainActivity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import timber.log.Timber;

/**
 * The keyboard: letters build the word being composed, and a strip above the keys shows the
 * predicted words and the stored links for it.
 */
public class CustomKeyboardService extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Set in onCreateInputView and used by onStartInputView, so the input view must be created
     * before it is shown.
     */
    private CustomKeyboardView mInputView;
    /**
     * Null until onCreateInputView runs; updateCandidates checks for that, because onStartInput
     * can come first.
     */
    private LinearLayout mCandidateView;
    private CustomKeyboard mQwertyKeyboard;
    private CustomKeyboard mSymbolsKeyboard;
    /**
     * The keyboard in use: chosen in onStartInput, swapped by the mode-change key and reapplied in
     * onStartInputView.
     */
    private CustomKeyboard mCurKeyboard;
    /**
     * Letters typed since the last commit, kept equal to the field's composing text; it is emptied
     * on each commit and on each new input start.
     */
    private final StringBuilder mComposing = new StringBuilder();
    private Prediction mPrediction;

    @Override
    public void onCreate() {
        super.onCreate();
        // The prediction words are prepared when the service is created, before any keystroke
        // reaches updateCandidates.
        mPrediction = new Prediction();
        mPrediction.generatePredictionData(this);
    }

    @Override
    public void onInitializeInterface() {
        // Both layouts are built here, before onStartInput sets their IME options and before any
        // view shows them.
        mQwertyKeyboard = new CustomKeyboard(this, R.xml.qwerty);
        mSymbolsKeyboard = new CustomKeyboard(this, R.xml.symbols);
    }

    /**
     * The candidates strip sits above the keys, in the same view.
     */
    @Override
    public View onCreateInputView() {
        // Inflated without a parent because the vertical layout built below becomes the root that
        // is returned.
        mInputView = (CustomKeyboardView) getLayoutInflater().inflate(R.layout.keyboard, null);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setKeyboard(mQwertyKeyboard);
        mCandidateView = new LinearLayout(this);
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.addView(mCandidateView);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The strip's scroll view goes first and the keys second; the tests find the strip as
        // child 0 of child 0 and the keys as child 1.
        layout.addView(scrollView);
        layout.addView(mInputView);
        return layout;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A new field starts with no composed word, so the strip is cleared and the letters
        // keyboard comes back.
        mComposing.setLength(0);
        updateCandidates();
        mCurKeyboard = mQwertyKeyboard;
        // Both keyboards get the field's imeOptions, so the enter key's label or icon matches the
        // field's action, such as Go or Send, on either layout.
        mQwertyKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        mSymbolsKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        mInputView.setKeyboard(mCurKeyboard);
        // closing() dismisses any key preview or popup left over from the previous field.
        mInputView.closing();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputView.setSubtypeOnSpaceKey(imm.getCurrentInputMethodSubtype());
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        mInputView.setSubtypeOnSpaceKey(subtype);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // While a word is being composed, delete shortens it, e.g. "piz" to "pi", and
                // searches again; with no word it removes one character before the cursor in the
                // field.
                if (mComposing.length() > 0) {
                    mComposing.setLength(mComposing.length() - 1);
                    ic.setComposingText(mComposing, 1);
                    onComposingChanged();
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case CustomKeyboardView.KEYCODE_OPTIONS:
                // A service is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
                // start an activity from here.
                startActivity(new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case CustomKeyboardView.KEYCODE_LANGUAGE_SWITCH:
                switchToNextInputMethod(false);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Each press alternates between the letters and symbols layouts.
                mCurKeyboard = mCurKeyboard == mQwertyKeyboard ? mSymbolsKeyboard : mQwertyKeyboard;
                mInputView.setKeyboard(mCurKeyboard);
                break;
            case '\n':
                // The composed word is committed first so the action or newline follows it; e.g.
                // "hi" then enter gives "hi\n" in a field with no action.
                commit(mComposing.toString());
                // The field's IME action when it has one and allows it on enter, else a new line.
                if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                }
                break;
            default:
                // Only letters join the word; a space, digit or sign commits the word with that
                // character appended, so typing "hi " commits "hi " and ends the word.
                if (Character.isLetter(primaryCode)) {
                    mComposing.append((char) primaryCode);
                    ic.setComposingText(mComposing, 1);
                    onComposingChanged();
                } else {
                    commit(mComposing.toString() + (char) primaryCode);
                }
        }
    }

    /**
     * Puts text in place of the composed word, which ends it.
     */
    private void commit(String text) {
        // commitText replaces the composing region, so the composed word is not written twice.
        getCurrentInputConnection().commitText(text, 1);
        mComposing.setLength(0);
        // updateCandidates adds nothing for an empty word, so this call clears the strip.
        updateCandidates();
    }

    private void onComposingChanged() {
        updateCandidates();
        // An empty word, e.g. after deleting its last letter, clears the strip without a network
        // request.
        if (mComposing.length() > 0) {
            searchLinks(mComposing.toString());
        }
    }

    /**
     * The predicted words, most frequent first, then the stored links for the composed word.
     */
    private void updateCandidates() {
        // onStartInput calls this before the first onCreateInputView, when no strip exists yet.
        if (mCandidateView == null) {
            return;
        }
        mCandidateView.removeAllViews();
        String word = mComposing.toString();
        if (!word.isEmpty()) {
            // Predictions come first, in the order findPredictionWithKeyword returns them, each
            // tagged PREDICTION_TYPE so that a tap commits the word itself.
            for (Prediction prediction : mPrediction.findPredictionWithKeyword(word)) {
                Candidate candidate = new Candidate();
                candidate.setDisplayName(prediction.getWord());
                candidate.setCandidateType(Constant.PREDICTION_TYPE);
                addCandidate(candidate);
            }
            // Links are looked up with the lowercased word, the same form searchLinks sends, so
            // "Pizza" and "pizza" show the same stored links.
            for (Candidate link : new Candidate().findCandidateWithKeywordAsync(word.toLowerCase())) {
                addCandidate(link);
            }
        }
    }

    private void addCandidate(final Candidate candidate) {
        TextView view = new TextView(this);
        view.setText(candidate.getDisplayName());
        // setPadding takes pixels, so the spacing varies with screen density.
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCandidate(candidate);
            }
        });
        mCandidateView.addView(view);
    }

    private void pickCandidate(Candidate candidate) {
        if (candidate.getCandidateType() == Constant.LINK_TYPE) {
            commit(mComposing + " " + candidate.getUrl());
        } else {
            commit(candidate.getDisplayName() + " ");
        }
    }

    /**
     * Asks the link-search service for links to the word and stores the new ones.
     */
    private void searchLinks(final String word) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("Accept", "application/json");
        RequestParams params = new RequestParams();
        // The word is sent lowercased; latitude and longitude are added only when coarse location
        // is granted and a last network fix exists.
        params.put(Constant.KEY_WORD, word.toLowerCase());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                params.put(Constant.LAT, String.valueOf(location.getLatitude()));
                params.put(Constant.LON, String.valueOf(location.getLongitude()));
            }
        }
        params.put(Constant.GUID, Constant.PRIVATE_KEY);
        // The post is asynchronous, and more letters may have been typed by the time the handler
        // runs.
        SmsRestClient.post(SmsRestClient.POST_ADDRESS, header, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                JsonAdapter<List<Candidate>> adapter = ConvertManager.buildCandidateJsonAdapter()
                        .adapter(Types.newParameterizedType(List.class, Candidate.class));
                try {
                    // A parsed link is stored only if no row has its hash key, so repeated answers
                    // for each prefix do not duplicate rows.
                    for (Candidate candidate : adapter.fromJson(response.toString())) {
                        if (candidate.findCandidateWithHashAsync(candidate.getHashKey()).isEmpty()) {
                            candidate.createCandidate(candidate);
                        }
                    }
                } catch (IOException e) {
                    // A parse failure is only logged, and the strip may still refresh from rows
                    // stored earlier.
                    Timber.e(e);
                }
                // An answer for an older prefix, e.g. "piz" arriving after "pizza" was typed,
                // stores its links but does not redraw the strip.
                if (word.equals(mComposing.toString())) {
                    updateCandidates();
                }
            }
        });
    }

    /**
     * Presses, releases, text and swipes trigger nothing; all input arrives through onKey.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
