/*
 * A camera preview view that opens the camera when its surface is created, sizes and starts the
 * preview when the surface changes, and releases the camera when the surface is destroyed. While
 * Fastcamera.touchmode is set, each preview frame plays the shutter sound. Each frame's raw bytes
 * are written on a new thread to a time-named .cache file under Fastcamera.mCachePath.
 * surfaceChanged chooses the supported preview size whose height is nearest the surface height,
 * unless Fastcamera already holds a chosen size in mPicWidth and mPicHeight.
 */
package co.kr.quatatra.quickburstshutter_free;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCameraSurface extends SurfaceView implements SurfaceHolder.Callback 
{
    int Width;
    int Height;
    
    Camera mCamera;
    Context mContext;
    SurfaceHolder mHolder;
    
    /**
     * File names go into these three lists in turn, with cnt choosing which list gets the next
     * name.
     */
    List <String> fname_date=new ArrayList<String>();
    List <String> fname_date2=new ArrayList<String>();
    List <String> fname_date3=new ArrayList<String>();
    
    boolean ThreadWorking=false;
    /**
     * Cycles 0, 1, 2, 0 in the preview callback: 0 adds to fname_date, 1 to fname_date2 and 2 to
     * fname_date3.
     */
    int cnt=0;
    int call_cnt=0;
    int orgcnt=0;
    int toucnt=0;
    
    
    public MyCameraSurface(Context context,AttributeSet attrs) 
    {
        super(context,attrs);
        
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Older Android versions need the push-buffer type for a camera preview; newer versions
        // set it automatically.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) 
    {
        try     
        {
        	mCamera = Camera.open();
        	
        	// This only attaches the preview to this surface; the preview starts in
        	// surfaceChanged. If open failed, mCamera stays null and surfaceChanged returns early.
        	mCamera.setPreviewDisplay(mHolder);
        } 
        // Camera.open throws a RuntimeException while another app holds the camera.
        catch (IOException | RuntimeException ioe) 
        { 
            ioe.printStackTrace(System.out);
        } 
    }

  
    /**
     * Called from surfaceChanged after its null check, so mCamera is set here; the callback runs
     * once for each preview frame.
     */
    void setPreviewCallback()
    {
    	mCamera.setPreviewCallback(new Camera.PreviewCallback() 
		{									
			public void onPreviewFrame(final byte[] data, Camera camera) 
			{ 
				// Frames are dropped unless touchmode is on; the sound plays for every frame taken
				// in that mode, even before the null check on data.
				if(Fastcamera.touchmode)
				{
					Fastcamera.shuttersound();
					
					if (data != null) 
					{
					
						Log.i("easy","PreviewCallback()"+data.length);
						Calendar calendar=Calendar.getInstance();

						// Fields are two-digit year, month, day, hour, minute and second, then
						// milliseconds plus 1000, so that part always has four digits (7 ms
						// becomes 1007).
						final String FileName=String.format("QS%02d%02d%02d-%02d%02d-%02d-%02d.jpg",calendar.get(Calendar.YEAR)%100,calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND),calendar.get(Calendar.MILLISECOND)+1000);
    								
					
						if(cnt==0)
						{							
							fname_date.add(FileName);
							cnt=1;
						}			
						else if(cnt==1)
						{
							fname_date2.add(FileName);
							cnt=2;
						}
						else if(cnt==2)
						{
							fname_date3.add(FileName);
							cnt=0;
						}
		 				 
						// The write runs off the camera callback so that file I/O does not hold up
						// the next frame; the thread uses the final data array and FileName.
						Thread thread=new Thread(new Runnable()
						{				
							@Override
								public void run() 
								{
									// The name ends in .jpg plus .cache, but the bytes are the raw
									// preview frame and not an encoded JPEG.
									String path = Fastcamera.mCachePath+"/"+FileName+".cache";
			  								    
									FileOutputStream filesave=null;
									File file=new File(path); 					
								    try 
								    {
								    	filesave = new FileOutputStream(file);
								    } 
								    catch (FileNotFoundException e1) 
								    {												
								    	e1.printStackTrace();							    	
								    	// Returning here keeps the finally block below from
								    	// running with a null stream.
								    	return;
								    }
								    
								    try
								    {
										
								    	//directly go to write
								    	filesave.write(data);
								    	filesave.flush();

								    	
								    }
								    catch(Exception e)
								    {
								    	Log.i("easy","2.Thread Save "+e.getMessage());
								    }
		 						 
								    catch (OutOfMemoryError ex) 
								    {														
								    	
								    }
								    finally
								    {
								    	// Errors from close are ignored; by this point the write
								    	// has either succeeded or been logged.
								    	try { filesave.close(); } catch (IOException e) {}
								    }
		    						
								}
						});
						thread.start();
					}				
				}
			}
		});
    }
    
    
     
    public void surfaceDestroyed(SurfaceHolder holder) 
    {        
    	// mCamera is null when Camera.open failed in surfaceCreated.
    	if(mCamera != null)
        {
    		mCamera.stopPreview();
        
	        // The release runs about 1 ms later on this thread's looper, after surfaceDestroyed
	        // returns; mCamera is set to null only then.
	        Handler waithandler=new Handler(); 
	        waithandler.postDelayed(new Runnable() 
	        {
	        	public void run()
	        	{    		    
	        		mCamera.release();
	        		mCamera = null; 
	        	}
	        }, 1);
    	}
    }
 
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
    {
        // Without a camera (it failed to open) there is no preview to set up.
        if(mCamera == null) return;
        Camera.Parameters params = mCamera.getParameters();
        
        List<Camera.Size> arSize=params.getSupportedPreviewSizes();
         
        
        Camera.Size opti = null;
        if(arSize == null)
        {
        	params.setPreviewSize(w,h);
        }
        else
        {
        	// The starting diff of 10000 lets nearly any size win. Ties keep the earlier entry.
        	// For h 720 and heights 480, 720 and 1080, the size with height 720 wins with diff 0.
        	int diff=10000;
        	for(Camera.Size s : arSize)
        	{
        		if(Math.abs(s.height - h) < diff )
        		{
        			diff = Math.abs(s.height - h);
        			opti=s;
        		}
        		
        	}
        	
			params.setPreviewSize(opti.width,opti.height);
        }        
        
        
        // A value of -1 means no size has been chosen yet. Once a size is set, it replaces the
        // nearest-height match on every later surface change.
        if(Fastcamera.mPicWidth != -1 )
        {
        	params.setPreviewSize(Fastcamera.mPicWidth,Fastcamera.mPicHeight);
        	
        }
        else
        {
        	// The first match is stored as the chosen size, and Fastcamera is told through
        	// setfirstresoultion.
        	Fastcamera.mPicWidth=opti.width;
        	Fastcamera.mPicHeight=opti.height;
        	
        	Fastcamera.setfirstresoultion();
        	
        	Width = opti.width;
        	Height= opti.height;
        	Log.i("easy","Width"+Width+" "+Height);
        	


        }        
        
        // The parameters must be applied before the callback is attached and before the preview
        // starts, so the frames come at the chosen size.
        mCamera.setParameters(params);
        
        
        setPreviewCallback();
        mCamera.startPreview();
    }
    
}
