package co.kr.quatatra.quickburstshutter_free;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.kr.quatatra.fastcamera_free.R;

// The camera screen: MyCameraSurface's preview, shooting a burst while it is pressed.
public class Fastcamera extends Activity
{
	static boolean touchmode=false;
	static String mCachePath;
	// The first preview size; -1 until MyCameraSurface records it.
	static int mPicWidth=-1;
	static int mPicHeight=-1;
	
	private static TextView mResolution;
	private static MediaActionSound mSound=new MediaActionSound();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		
		mCachePath=getCacheDir().getAbsolutePath();
		mResolution=(TextView) findViewById(R.id.resolution);
		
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
				}
				return true;
			}
		});
	}
	
	public void mOnClick(View v)
	{
		startActivity(new Intent(this, Preference.class));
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
