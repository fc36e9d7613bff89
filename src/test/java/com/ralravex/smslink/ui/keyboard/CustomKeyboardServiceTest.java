/*
 * Drives CustomKeyboardService under Robolectric against a real EditText, calling its input
 * lifecycle and onKey as the system would and then reading back the field's text, the keys and the
 * candidate strip. A Timber tree collects logged 200 answers, so the link test can wait for a
 * known number of replies from a local link-search server. Each test starts a fresh service, and
 * the database instance and log trees are reset after it.
 */
package com.ralravex.smslink.ui.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravex.smslink.R;
import com.ralravex.smslink.data.RealmDb;
import com.ralravex.smslink.data.model.Candidate;
import com.ralravex.smslink.data.model.Prediction;
import com.ralravex.smslink.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import linksearch.LinkSearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardServiceTest {

    /** The answers SmsRestClient logged (a test's leftover failures from a closed port are not). */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    private CustomKeyboardService service;
    /**
     * Set on the first startInput call; strip is the candidate row, and field is the text box the
     * keys write into.
     */
    private CustomKeyboardView keyboardView;
    private ViewGroup strip;
    private EditText field;

    @Before
    public void startKeyboard() {
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Only messages with this prefix are counted as answers.
                if (message.startsWith("<-----  200 ")) {
                    answers.add(message);
                }
            }
        });
        field = new EditText(RuntimeEnvironment.getApplication());
        // setupService runs onCreate, which prepares the prediction words.
        service = Robolectric.setupService(CustomKeyboardService.class);
    }

    @After
    public void closeDatabase() {
        RealmDb.sharedInstance = null;
        Timber.uprootAll();
    }

    /** Starts input as the system does; the keyboard's views are made once, when first shown. */
    private void startInput(int imeOptions) {
        EditorInfo info = new EditorInfo();
        info.imeOptions = imeOptions;
        // The connection comes from the EditText, so committed and composing text land in it;
        // startInput drives onStartInput with the given imeOptions.
        service.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(new EditorInfo()), info);
        // onCreateInputView is called only once, as the system does, so later starts reuse the
        // same strip and keyboard view.
        if (keyboardView == null) {
            ViewGroup inputView = (ViewGroup) service.onCreateInputView();
            strip = (ViewGroup) ((ViewGroup) inputView.getChildAt(0)).getChildAt(0);
            keyboardView = (CustomKeyboardView) inputView.getChildAt(1);
        }
        // onStartInputView puts the current keyboard back with its updated enter key.
        service.onStartInputView(info, false);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // keyCodes is passed as null; onKey reads only primaryCode.
            service.onKey(c, null);
        }
    }

    private Keyboard.Key key(int code) {
        Keyboard.Key found = null;
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            // Keeps the last key whose first code matches and returns null when none does.
            found = key.codes[0] == code ? key : found;
        }
        return found;
    }

    private String text() {
        return field.getText().toString();
    }

    @Test
    public void typingPutsLettersSpacesAndDeletionsInTheField() {
        startInput(EditorInfo.IME_ACTION_NONE);
        type("hi yo");
        // The space already committed "hi " and "yo" is composed, so delete leaves "y" composed,
        // giving "hi y".
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("hi y", text());
        type(" ");
        // The space committed "y " and ended the word, so this delete removes the space from the
        // field itself.
        service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("hi y", text());

        service.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        // After the mode change the composed word is empty, so the digit is committed alone,
        // giving "hi y1".
        type("1");
        assertEquals("hi y1", text());
        service.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        // Switching again brings back the letters layout, whose first key is q.
        assertEquals('q', keyboardView.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void enterKeyFollowsTheFieldsAction() {
        Resources res = service.getResources();
        startInput(EditorInfo.IME_ACTION_GO);
        // Go, Next and Send set a label on the enter key; Search and no action show an icon with
        // no label instead.
        assertEquals(res.getText(R.string.label_go_key), key('\n').label);
        startInput(EditorInfo.IME_ACTION_NEXT);
        assertEquals(res.getText(R.string.label_next_key), key('\n').label);
        startInput(EditorInfo.IME_ACTION_SEARCH);
        assertNull(key('\n').label);
        assertSame(res.getDrawable(R.drawable.icn_keyboard_search).getConstantState(), key('\n').icon.getConstantState());
        startInput(EditorInfo.IME_ACTION_NONE);
        assertSame(res.getDrawable(R.drawable.icn_keyboard_enter).getConstantState(), key('\n').icon.getConstantState());
        // With no action, the enter key writes a newline after the committed word.
        type("hi\n");
        assertEquals("hi\n", text());

        final List<Integer> actions = new ArrayList<>();
        // The listener records each action the enter key sends.
        field.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
        startInput(EditorInfo.IME_ACTION_SEND);
        assertEquals(res.getText(R.string.label_send_key), key('\n').label);
        type("yo\n");
        assertEquals(Collections.singletonList(EditorInfo.IME_ACTION_SEND), actions);
        // With Send, enter fires the action once and adds no newline, leaving "hi\nyo".
        assertEquals("hi\nyo", text());
    }

    @Test
    public void cancelKeyTakesALongPressAndAnOffsetTouch() {
        startInput(EditorInfo.IME_ACTION_NONE);
        Keyboard.Key cancel = key(Keyboard.KEYCODE_CANCEL);
        // A long press on the cancel key starts MainActivity with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue(keyboardView.onLongPress(cancel));
        Intent options = shadowOf(service).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), options.getComponent().getClassName());
        assertTrue((options.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The cancel key ignores a touch 5 pixels below its top but accepts one 15 below, while q
        // accepts the 5-pixel touch.
        assertFalse(cancel.isInside(cancel.x + 1, cancel.y + 5));
        assertTrue(cancel.isInside(cancel.x + 1, cancel.y + 15));
        Keyboard.Key q = key('q');
        assertTrue(q.isInside(q.x + 1, q.y + 5));
    }

    @Test
    public void predictionsShowTheMostFrequentWordFirst() {
        startInput(EditorInfo.IME_ACTION_NONE);
        type("th");
        // For "th", "the" heads the strip, and tapping it replaces "th" with "the ".
        assertEquals("the", ((TextView) strip.getChildAt(0)).getText().toString());
        strip.getChildAt(0).performClick();
        assertEquals("the ", text());

        // A second start finds the words imported and does not import them again.
        int words = new Prediction().findPredictionWithKeyword("").size();
        // The word count taken with an empty keyword must not change after a second service
        // creation.
        Robolectric.setupService(CustomKeyboardService.class);
        assertEquals(words, new Prediction().findPredictionWithKeyword("").size());
    }

    @Test
    public void linksForTheWordAreStoredOnceShownAndPicked() throws Exception {
        // The port comes from the smslink.api system property, and the server answers with the
        // links in the given file.
        int port = URI.create(System.getProperty("smslink.api")).getPort();
        HttpServer server = LinkSearchServer.start(port, Paths.get("stubs/linksearch/links.tsv"));
        try {
            startInput(EditorInfo.IME_ACTION_NONE);
            type("pizza");
            // Typing p, pi, piz, pizz and pizza sends five searches, one per letter.
            awaitAnswers(5);
            // Every prefix was answered with the same two links.
            assertEquals(2, new Candidate().findAllCandidate().size());
            // The link named "Pizza recipes" is the second entry in the strip.
            TextView recipes = (TextView) strip.getChildAt(1);
            assertEquals("Pizza recipes", recipes.getText().toString());
            recipes.performClick();
            // Picking the link keeps the composed word and appends its url after a space.
            assertEquals("pizza https://recipes.example/pizza", text());

            type("xq");
            // "xq" adds two more searches, for x and xq, while the stored count stays at 2.
            awaitAnswers(7);
            assertEquals(2, new Candidate().findAllCandidate().size());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /** Runs the main looper until SmsRestClient has logged the given number of answers. */
    private void awaitAnswers(int count) throws InterruptedException {
        // Waits up to 20 seconds, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (answers.size() < count && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers the response callbacks queued on it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The count must match exactly, so receiving more answers than expected also fails.
        assertEquals(count, answers.size());
    }
}
