/*
 * Holds the full name of the C2D_MESSAGE permission as a string constant.
 */
package co.kr.quatatra.fastcamera_free;

public final class Manifest {
	
	  public static final class permission {
		 public static final java.lang.String C2D_MESSAGE="co.kr.quatatra.fastcamera_free.permission.C2D_MESSAGE";
	  }
		
	  
}
