/*
 * Robolectric tests of the camera screen. Each test opens Fastcamera and drives the fake surface
 * holder to an 800x500 size, as a shown view would get. It then feeds preview frames through
 * ShadowCamera, sends touches to the surface, and checks the cache folder and the saved pictures.
 * Fastcamera's static fields outlive each activity, so @Before resets them. HostYuvImage makes
 * JPEG encoding work on the host so that the save path can run.
 */
package co.kr.quatatra.quickburstshutter_free;

import static co.kr.quatatra.quickburstshutter_free.FirstrunTest.assertOpened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import co.kr.quatatra.fastcamera_free.R;

@RunWith(RobolectricTestRunner.class)
public class CameraTest
{
	// Robolectric has no JPEG encoder for YuvImage: this stands in for the host's, from the frame's
	// luma as grey pixels.
	@Implements(YuvImage.class)
	public static class HostYuvImage
	{
		@RealObject
		YuvImage image;
		
		@Implementation
		protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream)
		{
			// Only the first width*height bytes are used (NV21's luma plane); rect is ignored, so
			// the whole frame is encoded.
			int[] pixels = new int[image.getWidth()*image.getHeight()];
			for(int i=0; i<pixels.length; i++)
			{
				// The mask turns the signed byte into 0..255.
				int luma = image.getYuvData()[i] & 0xff;
				pixels[i] = Color.rgb(luma, luma, luma);
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		}
	}
	
	Fastcamera screen;
	MyCameraSurface surface;
	
	@Before
	public void openCameraScreen()
	{
		// -1 marks the size as unrecorded, so the surface records its first size afresh in this
		// test.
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
		// The test below expects the preview chosen for this size to be 480 high.
		holder.emitSurfaceChanged(PixelFormat.OPAQUE, 800, 500);
	}
	
	static void touch(MyCameraSurface surface, int action)
	{
		// Arguments are down time, event time, action, x, y and meta state; dispatching reaches
		// Fastcamera's touch listener.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}
	
	static void waitFor(File file, long bytes) throws InterruptedException
	{
		// Polls for about 5 s at most and returns quietly on timeout; the assertion that follows
		// reports the failure.
		for(int i=0; i<500 && file.length()<bytes; i++)
		{
			Thread.sleep(10);
		}
	}
	
	@Test
	public void runActivityOpensCameraAfter200ms()
	{
		runActivity run = Robolectric.setupActivity(runActivity.class);
		// Runs the work delayed up to 200 ms on the main looper.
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
		// Lets anything posted to the main looper during teardown run before the release is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(camera.isReleased());
	}
	
	@Test
	@Config(shadows = FirstrunTest.BusyCamera.class)
	public void busyCameraLeavesScreenOpenWithoutPreview()
	{
		// Opening fails, so the screen stays up with no camera and no recorded size.
		assertNull(surface.mCamera);
		assertEquals(-1, Fastcamera.mPicWidth);
	}
	
	@Test
	public void pressedFramesAreCachedOthersDropped() throws Exception
	{
		// Too short for a real frame; this test checks only caching, not saving.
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
		// No ACTION_UP is sent, so no saver runs and the single pressed frame stays cached.
		assertEquals(1, new File(Fastcamera.mCachePath).list().length);
	}
	
	private File[] burst(int frames) throws Exception
	{
		touch(surface, MotionEvent.ACTION_DOWN);
		for(int i=0; i<frames; i++)
		{
			// An all-zero frame of the recorded size, so save() finds a full-length file and need
			// not wait.
			shadowOf(surface.mCamera).invokePreviewCallback(new byte[Fastcamera.mPicWidth*Fastcamera.mPicHeight*3/2]);
			Thread.sleep(5);
		}
		touch(surface, MotionEvent.ACTION_UP);
		
		File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BurstCamera");
		File cache = new File(Fastcamera.mCachePath);
		// Waits up to about 5 s for the savers to empty the cache and produce every picture.
		for(int i=0; i<500 && (cache.list().length>0 || pictures.list().length<frames); i++)
		{
			Thread.sleep(10);
		}
		assertEquals(0, cache.list().length);
		assertEquals(frames, pictures.list().length);
		return pictures.listFiles();
	}
	
	@Test
	@Config(shadows = HostYuvImage.class)
	public void burstBecomesPicturesOfPreviewSize() throws Exception
	{
		// With the default rate of 100, the pictures keep the preview size.
		for(File picture : burst(3))
		{
			Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
			assertEquals(Fastcamera.mPicWidth, bitmap.getWidth());
			assertEquals(Fastcamera.mPicHeight, bitmap.getHeight());
		}
	}
	
	@Test
	@Config(shadows = HostYuvImage.class)
	public void storedRateScalesPictures() throws Exception
	{
		// Progress 10 gives rate 10*10+50 = 150, and w*150/100 equals w*3/2 under integer
		// division.
		SettingsTest.setBufferSize(10);
		Bitmap bitmap = BitmapFactory.decodeFile(burst(1)[0].getPath());
		assertEquals(Fastcamera.mPicWidth*3/2, bitmap.getWidth());
		assertEquals(Fastcamera.mPicHeight*3/2, bitmap.getHeight());
	}
}
