package co.kr.quatatra.quickburstshutter_free;

import static co.kr.quatatra.quickburstshutter_free.FirstrunTest.assertOpened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import co.kr.quatatra.fastcamera_free.R;

@RunWith(RobolectricTestRunner.class)
public class CameraTest
{
	Fastcamera screen;
	MyCameraSurface surface;
	
	@Before
	public void openCameraScreen()
	{
		Fastcamera.mPicWidth = Fastcamera.mPicHeight = -1;
		Fastcamera.touchmode = false;
		screen = Robolectric.setupActivity(Fastcamera.class);
		surface = (MyCameraSurface) screen.findViewById(R.id.surface);
		// The host creates the surface and gives it a size, as Android does once it is shown.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 800, 500);
	}
	
	static void touch(MyCameraSurface surface, int action)
	{
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}
	
	static void waitFor(File file, long bytes) throws InterruptedException
	{
		for(int i=0; i<500 && file.length()<bytes; i++)
		{
			Thread.sleep(10);
		}
	}
	
	@Test
	public void runActivityOpensCameraAfter200ms()
	{
		runActivity run = Robolectric.setupActivity(runActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertOpened(run, Fastcamera.class);
	}
	
	@Test
	public void previewRunsAtClosestHeightAndCameraIsReleased()
	{
		Camera.Size size = surface.mCamera.getParameters().getPreviewSize();
		assertEquals(480, size.height);
		assertEquals(size.width, Fastcamera.mPicWidth);
		assertEquals(480, Fastcamera.mPicHeight);
		assertEquals(size.width+"x480", ((TextView) screen.findViewById(R.id.resolution)).getText().toString());
		ShadowCamera camera = shadowOf(surface.mCamera);
		assertTrue(camera.isPreviewing());
		
		surface.surfaceDestroyed(surface.getHolder());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(camera.isReleased());
	}
	
	@Test
	public void pressedFramesAreCachedOthersDropped() throws Exception
	{
		byte[] frame = {1, 2, 3, 4, 5, 6};
		shadowOf(surface.mCamera).invokePreviewCallback(frame);
		assertTrue(surface.fname_date.isEmpty());
		
		touch(surface, MotionEvent.ACTION_DOWN);
		shadowOf(surface.mCamera).invokePreviewCallback(frame);
		String name = surface.fname_date.get(0);
		assertTrue(name, name.matches("QS\\d{6}-\\d{4}-\\d{2}-1\\d{3}\\.jpg"));
		File cached = new File(Fastcamera.mCachePath, name+".cache");
		waitFor(cached, frame.length);
		assertArrayEquals(frame, Files.readAllBytes(cached.toPath()));
		assertEquals(1, new File(Fastcamera.mCachePath).list().length);
	}
}
