/*
 * Robolectric tests that launch MainActivity fresh before each test and drive it through clicks,
 * key events and its exit dialog. They check what the media player holds, which drawables the
 * buttons show, and which dialogs, intents and toasts result. The image and playing helpers turn
 * that state into resource ids, so it can be compared with R constants. clickInExitDialog reaches
 * the dialog through a sibling of the first button.
 */
package com.eldelix.wjazr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // Giving every data source a default MediaInfo lets the shadow player prepare the
        // activity's raw sounds, so setup() can finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the resource id the button's current drawable was built from.
     */
    private static int image(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int playing() {
        // Yields 0 while the player is idle, so the off state compares against 0; while jzaer
        // plays it yields R.raw.jzaer.
        return activity.player.isPlaying() ? shadowOf(activity.player).getSourceResId() : 0;
    }

    /**
     * Clicks the third child of the first button's parent to open the dialog, then presses the
     * given button. Idling the main looper runs posted work, such as starting activities or
     * showing toasts, before the caller asserts.
     */
    private AlertDialog clickInExitDialog(int button) {
        ((ViewGroup) activity.firstButton.getParent()).getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startVibratesLoadsTheFirstSoundAndShowsTheControls() {
        // Launching alone must already have vibrated for 500 ms.
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(R.raw.jzaer, shadowOf(activity.player).getSourceResId());
        assertEquals(R.drawable.sector10, image(activity.firstButton));
        assertEquals(R.drawable.sector20, image(activity.secondButton));
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    /**
     * Two clicks must first start the sound with the playing image, then stop it and restore the
     * idle image.
     */
    private void assertToggles(ImageButton button, int sound, int playingImage, int idleImage) {
        button.performClick();
        assertEquals(sound, playing());
        assertEquals(playingImage, image(button));
        button.performClick();
        assertEquals(0, playing());
        assertEquals(idleImage, image(button));
    }

    @Test
    public void firstButtonTogglesItsSound() {
        assertToggles(activity.firstButton, R.raw.jzaer, R.drawable.sector1, R.drawable.sector10);
        activity.firstButton.performClick();
        // The field still holds the original activity after recreate. The check therefore shows
        // that its player, left playing, reached END when the activity was torn down.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
    }

    @Test
    public void secondButtonTogglesItsSoundAndStopsTheFirst() {
        assertToggles(activity.secondButton, R.raw.pol, R.drawable.sector2, R.drawable.sector20);
        // While the first sound plays, a single click on the second button leaves the player not
        // playing.
        activity.firstButton.performClick();
        activity.secondButton.performClick();
        assertEquals(0, playing());
    }

    @Test
    public void exitDialogOpensTheStorePage() {
        ShadowAlertDialog dialog = shadowOf(clickInExitDialog(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("انهاء الاتصال !", dialog.getTitle());
        assertEquals("انهاء الاتصال بعمليات الشرطة ؟", dialog.getMessage());
        assertEquals(R.drawable.app, dialog.getIconId());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Demo+Developer", store.getDataString());
        assertEquals("قيمنا لطفاً !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogYesGoesHomeAndEndsTheProcess() {
        // Each exit call now throws a SecurityException carrying its status, so the test process
        // survives. Other permission checks pass, which lets the manager be reset afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            clickInExitDialog(AlertDialog.BUTTON_POSITIVE);
            // Reached only if pressing yes returns without calling exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The home intent must have been started before the process exit was attempted.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyIsConsumed() {
        // A back press must be consumed without opening a dialog or finishing the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }
}
