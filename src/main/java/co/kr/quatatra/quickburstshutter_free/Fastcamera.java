/*
 * Shows the camera preview and turns a held press into saved pictures. The touch listener sets the
 * shared static touchmode flag on press and clears it on release or cancel, then starts up to
 * three saver threads. Each thread drains one of MyCameraSurface's name lists: it reads that
 * name's NV21 frame from a .cache file, encodes it to JPEG, scales it by the stored size setting,
 * writes it to DCIM/BurstCamera and deletes the cache file. save() relies on mCachePath, mPicWidth
 * and mPicHeight being set first.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import co.kr.quatatra.fastcamera_free.R;

// The camera screen: MyCameraSurface's preview, shooting a burst while it is pressed.
public class Fastcamera extends Activity
{
	static boolean touchmode=false;
	/**
	 * Set in onCreate; save() looks for each frame's .cache file in this folder.
	 */
	static String mCachePath;
	// The first preview size; -1 until MyCameraSurface records it.
	static int mPicWidth=-1;
	static int mPicHeight=-1;
	
	private static TextView mResolution;
	private static MediaActionSound mSound=new MediaActionSound();
	/**
	 * Slot i holds the thread that drains list i in startSavers.
	 */
	private Thread[] mSavers=new Thread[3];
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		
		mCachePath=getCacheDir().getAbsolutePath();
		mResolution=findViewById(R.id.resolution);
		
		findViewById(R.id.surface).setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					touchmode=true;
				}
				else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					touchmode=false;
					// Saving starts only once the burst ends; CANCEL is handled too, so cached
					// frames are not left behind.
					startSavers();
				}
				// Consuming the press keeps the view receiving the later UP or CANCEL event, which
				// the flag and the savers depend on.
				return true;
			}
		});
	}
	
	public void mOnClick(View v)
	{
		startActivity(new Intent(this, Preference.class));
	}
	
	// One saver a list of MyCameraSurface turns the burst's cached frames into pictures.
	void startSavers()
	{
		MyCameraSurface surface=findViewById(R.id.surface);
		// The surface's own lists are wrapped here, so the removals below empty them.
		List<List<String>> lists=Arrays.asList(surface.fname_date, surface.fname_date2, surface.fname_date3);
		TextPref pref=new TextPref(getFilesDir().getAbsolutePath()+"/textpref.pref");
		pref.Ready();
		// The stored size 0..10 maps to 50..150 percent; the default 5 gives 100.
		final int rate=pref.ReadInt("size",5)*10+50;
		final File dir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BurstCamera");
		dir.mkdirs();
		
		for(int i=0; i<3; i++)
		{
			final List<String> names=lists.get(i);
			// A list whose thread is still alive gets no second thread; that thread keeps looping
			// while the list is not empty, so it also takes names added since it started.
			if(mSavers[i]==null || !mSavers[i].isAlive())
			{
				mSavers[i]=new Thread(new Runnable()
				{
					public void run()
					{
						while(!names.isEmpty())
						{
							save(names.get(0), dir, rate);
							// The name is removed only after its picture is written, so it counts
							// as pending until then.
							names.remove(0);
						}
					}
				});
				mSavers[i].start();
			}
		}
	}
	
	// The cache file holds an NV21 frame of mPicWidth x mPicHeight; the picture is that frame at
	// rate percent of its size.
	static void save(String name, File dir, int rate)
	{
		File cache=new File(mCachePath, name+".cache");
		int w=mPicWidth;
		int h=mPicHeight;
		// NV21 holds a full-size luma plane plus chroma at a quarter size each way, so 640x480
		// needs 460800 bytes.
		byte[] frame=new byte[w*h*3/2];
		try
		{
			// The frame's writing thread may not have finished yet.
			for(int i=0; i<100 && cache.length()<frame.length; i++)
			{
				Thread.sleep(10);
			}
			try(DataInputStream in=new DataInputStream(new FileInputStream(cache)))
			{
				in.readFully(frame);
			}
			
			ByteArrayOutputStream jpeg=new ByteArrayOutputStream();
			new YuvImage(frame, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 100, jpeg);
			Bitmap picture=BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
			// With 640x480 at rate 150 this gives 960x720; the division truncates.
			picture=Bitmap.createScaledBitmap(picture, w*rate/100, h*rate/100, true);
			try(FileOutputStream out=new FileOutputStream(new File(dir, name)))
			{
				picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Runs on success and on failure alike, so the cache folder empties either way.
		cache.delete();
	}
	
	static void shuttersound()
	{
		mSound.play(MediaActionSound.SHUTTER_CLICK);
	}
	
	static void setfirstresoultion()
	{
		mResolution.setText(mPicWidth+"x"+mPicHeight);
	}
}
