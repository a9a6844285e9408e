/*
 * Tests the first-run screen: its notice dialog, the stored opt-out, and the message shown when
 * the camera cannot be opened. BusyCamera and assertOpened are shared with the other test classes.
 * Preferences written by one launch are still there for a later launch in the same test.
 */
package co.kr.quatatra.quickburstshutter_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.kr.quatatra.fastcamera_free.R;

@RunWith(RobolectricTestRunner.class)
public class FirstrunTest
{
	// A camera that another app holds.
	@Implements(Camera.class)
	public static class BusyCamera
	{
		@Implementation
		protected static Camera open()
		{
			// Makes every Camera.open() fail, as when the camera is already held.
			throw new RuntimeException("camera busy");
		}
	}
	
	static void assertOpened(Activity from, Class<?> screen)
	{
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started screen.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}
	
	private static Activity clickNotice(int button)
	{
		Activity activity = Robolectric.setupActivity(firstrun.class);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Burst Camera", shadowOf(notice).getTitle());
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("Hold your finger"));
		assertEquals(R.drawable.icon, shadowOf(notice).getIconId());
		notice.getButton(button).performClick();
		// Runs the work that the click posted before the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertOpened(activity, Fastcamera.class);
		return activity;
	}
	
	@Test
	public void noticeOkOpensCameraAndShowsAgain()
	{
		clickNotice(AlertDialog.BUTTON_POSITIVE);
		// A second launch still shows the notice, so OK stores no opt-out.
		clickNotice(AlertDialog.BUTTON_POSITIVE);
	}
	
	@Test
	public void doNotShowAgainIsStoredAndHonoured()
	{
		clickNotice(AlertDialog.BUTTON_NEGATIVE);
		// Clears the recorded dialog so that the null check below proves no new notice appeared.
		ShadowAlertDialog.reset();
		
		Activity activity = Robolectric.setupActivity(firstrun.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertOpened(activity, Fastcamera.class);
	}
	
	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraShowsProblem()
	{
		// The delayed exit is never run here: the clock does not reach 3 s.
		Robolectric.setupActivity(firstrun.class);
		assertEquals("The camera could not be opened. The app will close.", ShadowToast.getTextOfLatestToast());
	}
}
