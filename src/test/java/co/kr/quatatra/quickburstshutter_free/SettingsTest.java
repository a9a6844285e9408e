/*
 * Tests the settings path and the stored picture size. Preference is reached from the camera's
 * settings view and leads to buffersize; back brings the camera screen to the front. buffersize
 * shows progress as progress*10+50 percent and stores it only when button1 is pressed.
 * setBufferSize is also used by CameraTest to change the rate before a burst.
 */
package co.kr.quatatra.quickburstshutter_free;

import static co.kr.quatatra.quickburstshutter_free.FirstrunTest.assertOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.kr.quatatra.fastcamera_free.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Test
	public void settingsOpenBufferSizeAndBackReturnsToCamera()
	{
		Activity camera = Robolectric.setupActivity(Fastcamera.class);
		camera.findViewById(R.id.settings).performClick();
		Intent settings = shadowOf(camera).getNextStartedActivity();
		assertEquals(Preference.class.getName(), settings.getComponent().getClassName());
		
		Preference preference = Robolectric.buildActivity(Preference.class, settings).setup().get();
		shadowOf(preference.getListView()).clickFirstItemContainingText("Picture size");
		assertEquals(buffersize.class.getName(), shadowOf(preference).getNextStartedActivity().getComponent().getClassName());
		
		preference.onBackPressed();
		Intent back = shadowOf(preference).getNextStartedActivity();
		assertEquals(Fastcamera.class.getName(), back.getComponent().getClassName());
		// The camera activity is brought back to the front rather than started as a new copy.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(preference.isFinishing());
	}
	
	static void setBufferSize(int progress)
	{
		Activity screen = Robolectric.setupActivity(buffersize.class);
		((SeekBar) screen.findViewById(R.id.seekbar_size)).setProgress(progress);
		// button1 saves the progress and closes the screen, as the finishing check confirms.
		screen.findViewById(R.id.button1).performClick();
		assertTrue(screen.isFinishing());
	}
	
	private static String shownSize()
	{
		return ((TextView) Robolectric.setupActivity(buffersize.class).findViewById(R.id.current)).getText().toString();
	}
	
	@Test
	public void bufferSizeIsSavedOnlyBySave()
	{
		// The default progress 5 is shown as 5*10+50 = 100%.
		assertEquals("100%", shownSize());
		setBufferSize(10);
		assertEquals("150%", shownSize());
		
		Activity screen = Robolectric.setupActivity(buffersize.class);
		((SeekBar) screen.findViewById(R.id.seekbar_size)).setProgress(0);
		assertEquals("50%", ((TextView) screen.findViewById(R.id.current)).getText().toString());
		// button2 resets only the shown value to the default; it neither saves nor closes, so a
		// new screen still shows the stored 150%.
		screen.findViewById(R.id.button2).performClick();
		assertEquals("100%", ((TextView) screen.findViewById(R.id.current)).getText().toString());
		assertFalse(screen.isFinishing());
		screen.finish();
		assertEquals("150%", shownSize());
	}
	
	@Test
	public void textPrefGivesDefaultsWithoutFile()
	{
		// No file exists at this path, so Ready() swallows the read error and every read returns
		// its default.
		TextPref pref = new TextPref(new File("missing/textpref.pref").getAbsolutePath());
		pref.Ready();
		assertEquals(5, pref.ReadInt("size", 5));
		assertTrue(pref.ReadBoolean("Notify", true));
	}
}
