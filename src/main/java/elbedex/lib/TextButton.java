/*
 * A left-aligned Button styled from preferences, with a left icon chosen from a type string and a
 * right arrow, that can show an image downloaded from a URL. DisplayImage and the Html.ImageGetter
 * callback getDrawable both go through getDrawableCore. That method returns a LevelListDrawable
 * showing the launcher icon at level 0 and starts a LoadImage task. When the download finishes,
 * the task adds the scaled bitmap as level 1. It then either re-sets the text so Html-built text
 * redraws, or puts the bitmap on the button itself.
 */
package elbedex.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableRow;

import com.elbedex.lib.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class TextButton extends Button implements Html.ImageGetter {

	Context 	ctx = null;
	/**
	 * sNew selects the left icon in GetLeftIcon; bMenuButton lowers the width limit for downloaded
	 * images.
	 */
	String		sNew = "";
	boolean		bMenuButton = false;

	public String	sTitle;
	public String	sLink;
	public String	sLinkType;

	public TextButton(Context context) {
        super(context);
        init(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
	/**
	 * The fields are set before init because init reads sNew through GetLeftIcon; the other
	 * constructors leave sNew empty, which gives the bullet icon.
	 */
	public TextButton(Context context, String sNewType, boolean bMenu ) {
        super(context);
        sNew = sNewType;
        bMenuButton = bMenu;
        init(context);
    }

	
	protected int GetLeftIcon() {
		// "1" maps to small_new, "hot" to small_hot and "good" to small_jing; anything else,
		// including the empty default, gets small_bullet.
		int nResID = sNew.equals("1") ? R.drawable.small_new : sNew.equals("hot") ? R.drawable.small_hot
				: sNew.equals("good") ? R.drawable.small_jing : R.drawable.small_bullet;
		return nResID;
	}
	
	public void SetAsMenu() {
		// Zero width with weight 1 makes buttons in a TableRow share the row width equally while
		// filling its height.
		TableRow.LayoutParams param = new TableRow.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1 );
		setLayoutParams(param);
		setCompoundDrawablesWithIntrinsicBounds( R.drawable.menu, 0, 0, 0 );
	}

	private void init(Context context) {
		ctx = context;
		
		// Use preference, if no value found, use default
		int nFontSize = helper.getPreferenceInt( context, "ui_menu_fontsize", 18 );

		setTextSize( nFontSize );
		setTextColor( Color.BLACK );
		setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		setBackgroundResource( R.drawable.button );
		setCompoundDrawablePadding( 6 );
		
		setCompoundDrawablesWithIntrinsicBounds( GetLeftIcon(), 0, R.drawable.arrow, 0 );
	}
	
	public void DisplayImage( String sURL ) {
		// Show the launcher icon until the image is loaded
		setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_launcher, 0, R.drawable.arrow, 0 );
		// bUpdate false makes the finished task place the image on this button instead of
		// re-setting the text.
		getDrawableCore( sURL, false );
	}
	
	public Drawable getDrawableCore( String source, boolean bUpdate ) {
		// 320 is the screen width used when no WindowManager is available.
		int nWidth = 320;
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		if ( windowManager != null ) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			nWidth = metrics.widthPixels;
		}

		final LevelListDrawable d = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
		// Level 0 is the launcher placeholder, with bounds set to its size so the drawable has a
		// size before the download ends.
		d.addLevel(0, 0, empty);
		d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

		LoadImage obj = new LoadImage();
		obj.nWidth = nWidth;
		obj.bUpdate = bUpdate;
		// THREAD_POOL_EXECUTOR lets several buttons download in parallel instead of queuing on the
		// serial default executor.
		obj.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, source, d );
		return d;
	}
	
    @Override
	public Drawable getDrawable(String source) {
		// As an Html.ImageGetter, bUpdate true makes the finished task call setText again so the
		// image span picks up the new level.
		return getDrawableCore( source, true );
    }

	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

	    private LevelListDrawable	mDrawable;
	    boolean		bUpdate = true;
	    int			nWidth = 320;
	    
	    @Override
	    protected Bitmap doInBackground(Object... params) {
	        final String source = (String) params[0];
	        // mDrawable is set on the background thread and read in onPostExecute, which runs only
	        // after doInBackground returns.
	        mDrawable = (LevelListDrawable) params[1];

	        try {
	        	InputStream is = new URL(source).openStream();
        		Bitmap bm = BitmapFactory.decodeStream(is);
        		is.close();
				if ( bm != null ) {
	        		final int nBitmapWidth = bm.getWidth();
	        		final int nBitmapHeight = bm.getHeight();

	        		if ( nBitmapWidth > 0 ) {
	            		// Limit the width to a fraction of the screen width, crop height to 4:3
	            		float fLimitWidth = bMenuButton ? Math.min( 160, nWidth/8 ) : Math.min( 240, nWidth/4 ); 
						float fLimitHeight = fLimitWidth * 4 / 3;
	            		// Scale example with limit 240: a 480x960 bitmap gives ratio 2.0 and
	            		// height 480. That exceeds the 320 cap, so the crop starts at
	            		// (480-320)/2=80 and keeps the middle 320 rows.
	            		float fRatio = nBitmapWidth/fLimitWidth;
	            		float fNewHeight = nBitmapHeight/fRatio;
	            		bm = Bitmap.createScaledBitmap( bm, (int) fLimitWidth, (int) fNewHeight, true );
	                    if ( fNewHeight > fLimitHeight ) {
	                    	bm = Bitmap.createBitmap( bm, 0, ( (int) (fNewHeight-fLimitHeight) )/2, (int) fLimitWidth, (int) fLimitHeight );
	                    }
	        			return bm;
	        		}
				}
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception or an undecodable stream returns null, and onPostExecute then leaves
			// the placeholder in place.
			return null;
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if ( bitmap != null ) {
	            BitmapDrawable d = new BitmapDrawable(bitmap);
	            // Adding level 1 and switching to it swaps the placeholder for the bitmap inside
	            // the drawable already handed out.
	            mDrawable.addLevel(1, 1, d);
	            mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	            mDrawable.setLevel(1);

	            CharSequence t = getText();
	            if(bUpdate){
	                setText(t);
	            }else{
	            	// A button with text gets the image as its left icon beside the arrow; a
	            	// button without text shows the image as its whole background.
	            	if ( t.length() > 0 ) {
						Drawable arrow = getResources().getDrawable(R.drawable.arrow);
						setCompoundDrawablesWithIntrinsicBounds( d, null, arrow, null );
	            	}
	            	else {
	            		setBackgroundDrawable(d);
	            	}
	            }
	        }
	    }
	}

}
