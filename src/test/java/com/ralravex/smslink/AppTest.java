/*
 * Robolectric tests of the app's start-up, its setup screen and its link storage. One test parses
 * a link-search answer with the app's adapter, stores the link and finds it again by keyword and
 * by hash key. Another clicks each setup entry and checks the intent or picker call that follows.
 * The last writes a link under schema version 3 and checks that reopening the database keeps it.
 */
package com.ralravex.smslink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralravex.smslink.data.Constant;
import com.ralravex.smslink.data.RealmDb;
import com.ralravex.smslink.data.convert.ConvertManager;
import com.ralravex.smslink.data.model.Candidate;
import com.ralravex.smslink.ui.MainActivity;
import com.ralravex.smslink.ui.TutorialActivity;
import com.squareup.moshi.Types;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.List;

import timber.log.Timber;

/**
 * Robolectric uses PickerShadow for InputMethodManager in these tests, so the picker call can be
 * observed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PickerShadow.class)
public class AppTest {

    /** Records that the system input-method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow instance itself; a test resets it before
         * the click it checks.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    @After
    public void closeDatabase() {
        // Dropping the shared instance and the Timber trees keeps one test's database and logging
        // from reaching the next test.
        RealmDb.sharedInstance = null;
        Timber.uprootAll();
    }

    @Test
    public void launchedAppHasItsDatabase() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // Launching an activity creates the application, which must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        // An answer of the link-search service, as the keyboard turns it into candidates.
        Candidate link = ConvertManager.buildCandidateJsonAdapter()
                .<List<Candidate>>adapter(Types.newParameterizedType(List.class, Candidate.class))
                .fromJson("[{\"name\":\"Pizza Place\",\"url\":\"https://pizza.example/\",\"keyword\":\"Pizza\"}]")
                .get(0);
        // The adapter lowercases the keyword, "Pizza" becoming "pizza", which the keyword lookup
        // below relies on.
        assertEquals("pizza", link.getKeyword());
        link.createCandidate(link);

        List<Candidate> found = link.findCandidateWithKeywordAsync("pizza");
        assertEquals(1, found.size());
        assertEquals("https://pizza.example/", found.get(0).getUrl());
        // A stored link comes back typed as LINK_TYPE, so tapping it in the strip commits its url.
        assertEquals(Constant.LINK_TYPE, found.get(0).getCandidateType());
        // The hash key built from keyword and url finds exactly the one stored row.
        assertEquals(1, link.findCandidateWithHashAsync(link.getHashKey()).size());
    }

    @Test
    public void setupEntriesLeadToTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        click(activity, R.id.layout_enable_settings);
        // getNextStartedActivity removes the intent it returns, so each check sees the one started
        // by the click just before it.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Cleared first so that only this click can set it.
        PickerShadow.pickerShown = false;
        click(activity, R.id.layout_choose_input_method);
        assertTrue(PickerShadow.pickerShown);

        click(activity, R.id.term_of_service_txt);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Constant.TERM_OF_SERVICE_URL, terms.getDataString());

        click(activity, R.id.privacy_txt);
        assertEquals(Constant.PRIVACY_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.layout_choose_tutorial);
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial intent is actually started, to check that the first view of its content
        // shows the tutorial text.
        TutorialActivity tutorialActivity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewGroup content = tutorialActivity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.tutorial_text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    /** The binding's listeners take one click at a time until the main looper runs. */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the posted work, so the next click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linkStoredUnderAnOlderSchemaIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Replace the database the app opened with one of schema version 3.
        RealmDb.sharedInstance = null;
        // Deleting the file makes the version-3 database start empty.
        new File(context.getFilesDir(), "db.realm").delete();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("db.realm").schemaVersion(3).build());
        Candidate link = new Candidate();
        link.setUrl("https://coffee.example/shops");
        link.setKeyword("coffee");
        link.createCandidate(link);

        // Reinitializing opens the same file with the app's own configuration; the link must still
        // be found afterwards.
        RealmDb.sharedInstance = null;
        RealmDb.init(context);
        assertEquals(link.getUrl(), new Candidate().findCandidateWithKeywordAsync("coffee").get(0).getUrl());
    }
}
