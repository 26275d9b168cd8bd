/*
 * Robolectric tests that open each ad-bearing screen and check the ad rules through the AdFill
 * switch, used here as follows. serve decides whether loads fill, showing holds the ad on screen,
 * and dismiss and earnReward drive its callbacks. All screens share the prefName preferences, so
 * clicks and rewards recorded by one screen are seen by the next screen opened in the same test.
 */
package com.lorsalix.pdfviewerplus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * One day in milliseconds, 86,400,000, the span of the deadlines the screens store.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Runs both before and after each test, so no test can leave fill on, an ad marked showing,
     * the Viewer paused or stale provider roots for the next.
     */
    @Before
    @After
    public void noFill() {
        AdFill.serve = false;
        AdFill.showing = null;
        Viewer.adsPaused = false;
        // FileProvider caches its roots in a static, which outlives each test's storage folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * setup drives the activity through create to visible; idling four seconds of fake main-looper
     * time then runs the posted and delayed work, such as ad load callbacks.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    /**
     * Explicit intent with no data, for screens that need nothing handed in.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Viewer, once its loader thread has shown the document. */
    private static Viewer viewer(Uri uri) throws InterruptedException {
        // Viewer opens its document from an ACTION_VIEW intent, as when another app sends one.
        Viewer viewer = open(Viewer.class, new Intent(Intent.ACTION_VIEW, uri));
        // The document loads on a real thread that idling alone does not advance. The loop polls
        // up to 1500 times 20 ms, about 30 s, and each idle delivers whatever that thread posted.
        for (int i = 0; i < 1500 && viewer.loadingDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return viewer;
    }

    private static SharedPreferences prefs() {
        // The same file name and mode the screens use, so the test reads and writes their ad
        // state.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefName", Activity.MODE_PRIVATE);
    }

    /** A PDF of that many pages in storage, as the content uri a picker or another app hands over. */
    private static Uri pdf(int pages) throws Exception {
        // PDFBox on Android must be initialised with a context before documents are built and
        // saved.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // The same name every time, so a second call overwrites the first document.
        File file = new File(Environment.getExternalStorageDirectory(), "doc.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            doc.save(file);
        }
        // The authority must match the app's declared FileProvider, or getUriForFile throws.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.lorsalix.pdfviewerplus.provider", file);
    }

    private static void assertAboutADayAhead(long stored) {
        long left = stored - System.currentTimeMillis();
        // Allows one minute of drift. A deadline stored now + DAY - 5,000 gives left = DAY - 5,000
        // and passes; left can't exceed DAY because the deadline was computed before now.
        assertTrue(String.valueOf(left), left > DAY - 60_000 && left <= DAY);
    }

    /** Job 1: with no fill every ad screen opens with its banner hidden and no ad held. */
    @Test
    public void noFillKeepsBannersHiddenAndAdsNull() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(AllPdfTools.class, CompressPDF.class,
                EncryptPDF.class, MergePDF.class, PDFtoIMG.class, SplitPDF.class, TXTtoPDF.class, Zip.class)) {
            Activity activity = open(screen);
            assertEquals(screen.getSimpleName(), View.GONE, activity.findViewById(R.id.adView).getVisibility());
            // AllPdfTools is checked for rewardedAd and every other screen for interstitialAd,
            // each read through reflection by public field name.
            String ad = screen == AllPdfTools.class ? "rewardedAd" : "interstitialAd";
            assertNull(screen.getSimpleName(), screen.getField(ad).get(activity));
        }
        // Viewer needs a document to open, so it is checked apart from the others once its load
        // has finished.
        Viewer viewer = viewer(pdf(1));
        assertEquals(View.GONE, viewer.adView.getVisibility());
        assertNull(viewer.rewardedAd);
    }

    /** Job 2: a filled banner shows; a click hides it and counts; a reward or 5 clicks keep it away. */
    @Test
    public void filledBannerShowsAndAClickHidesAndCountsIt() {
        // serve is set before the screen opens, because the loads start in onCreate.
        AdFill.serve = true;
        AllPdfTools tools = open(AllPdfTools.class);
        assertEquals(View.VISIBLE, tools.adView.getVisibility());

        // A single click hides the banner at once, raises adsclicked from 0 to 1 and stores
        // ExpiredDate a day ahead.
        tools.adView.performClick();
        assertEquals(View.GONE, tools.adView.getVisibility());
        assertEquals(1, prefs().getInt("adsclicked", 0));
        assertAboutADayAhead(prefs().getLong("ExpiredDate", -1));

        // commit writes synchronously, so the next screen's onCreate reads the value.
        prefs().edit().putLong("RewardExpiredDate", System.currentTimeMillis() + DAY).commit();
        // A reward deadline still in the future keeps a fresh screen's banner hidden even though
        // ads fill.
        assertEquals(View.GONE, open(AllPdfTools.class).adView.getVisibility());

        // Removing the reward and storing 5 clicks tests the click limit on its own: 5 is past the
        // 0 to 4 range that loads a banner.
        prefs().edit().remove("RewardExpiredDate").putInt("adsclicked", 5).commit();
        assertEquals(View.GONE, open(AllPdfTools.class).adView.getVisibility());
    }

    /** Job 3: after a split the interstitial shows; it is dropped on dismiss and another loads. */
    @Test
    public void interstitialShowsAfterASplitAndIsReplacedOnDismiss() throws Exception {
        // Created in advance, since the split output is looked for inside this folder.
        File split = new File(Environment.getExternalStorageDirectory(), "PDF Viewer Plus/Split PDFs");
        split.mkdirs();
        // Three pages; the assertion below expects doc3.pdf among the outputs.
        Uri uri = pdf(3);
        AdFill.serve = true;
        SplitPDF screen = open(SplitPDF.class);
        // Kept so identity checks can show that the ad being shown is this one and that later ads
        // are new objects.
        InterstitialAd first = screen.interstitialAd;
        assertNotNull(first);

        // The pick click starts a picker, and receiveResult answers that exact intent with the
        // PDF's uri, as a user choosing it would.
        screen.pickButton.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        screen.splitButton.performClick();
        assertTrue(new File(split, "doc3.pdf").exists());
        // The split and the show both finish within the click: the file exists and the ad is
        // showing before the looper is idled.
        assertSame(first, AdFill.showing);
        // Idling delivers a replacement load, so interstitialAd already points to a new object
        // while the first is still on screen.
        shadowOf(getMainLooper()).idle();
        InterstitialAd next = screen.interstitialAd;
        assertNotSame(first, next);

        // Dismissing clears the field at once, and the next idle delivers yet another load.
        AdFill.dismiss();
        assertNull(screen.interstitialAd);
        shadowOf(getMainLooper()).idle();
        assertNotNull(screen.interstitialAd);
        assertNotSame(next, screen.interstitialAd);
    }

    /** Job 4: the reward tile shows the rewarded ad; the earned reward hides banner and offer. */
    @Test
    public void earnedRewardInAllPdfToolsHidesBannerAndOfferForADay() {
        AdFill.serve = true;
        AllPdfTools tools = open(AllPdfTools.class);
        // The reward offer is visible once ads fill.
        assertEquals(View.VISIBLE, tools.rewardLayout.getVisibility());

        tools.rewardLayout.performClick();
        assertSame(tools.rewardedAd, AdFill.showing);
        // Showing the ad alone stores nothing; the deadline comes only from earning the reward.
        assertEquals(-1, prefs().getLong("RewardExpiredDate", -1));
        // Reward first and dismiss second, the order in which a watched rewarded ad reports them.
        AdFill.earnReward();
        AdFill.dismiss();
        assertAboutADayAhead(prefs().getLong("RewardExpiredDate", -1));
        assertEquals(View.GONE, tools.adView.getVisibility());
        assertEquals(View.GONE, tools.rewardLayout.getVisibility());
        // The used rewarded ad is dropped once it is dismissed.
        assertNull(tools.rewardedAd);
    }

    /** Job 4: "Pause Ads" in the Viewer shows the rewarded ad; the reward pauses the ads. */
    @Test
    public void pauseAdsInViewerPausesThemOnReward() throws Exception {
        AdFill.serve = true;
        // A filled Viewer shows its banner and already holds a rewarded ad for the menu.
        Viewer viewer = viewer(pdf(1));
        assertEquals(View.VISIBLE, viewer.adView.getVisibility());
        assertNotNull(viewer.rewardedAd);

        // Menu item 2 is Pause Ads; clicking it shows the rewarded ad.
        shadowOf(viewer).clickMenuItem(2);
        AdFill.earnReward();
        // adsPaused is static, which is why noFill resets it around every test.
        assertTrue(Viewer.adsPaused);
        assertEquals(View.GONE, viewer.adView.getVisibility());
        assertAboutADayAhead(prefs().getLong("RewardExpiredDate", -1));
    }
}
