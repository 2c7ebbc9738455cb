/*
 * Shows one image passed as a "Uri" string extra, scaled so neither side is over 4096 pixels. It
 * also offers a share action and a discard action that returns RESULT_OK. onCreate stores the
 * string in sUri. onCreateOptionsMenu later reads sUri to build one ACTION_SEND intent, kept in
 * intentShare so that rebuilding the menu reuses it.
 */
package elbedex.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.elbedex.lib.R;

public class ImageActivity extends Activity {

	/**
	 * sUri is empty until onCreate reads the extra, and becomes null when the extra is absent, so
	 * the menu code checks both cases.
	 */
	String		sUri = "";
	String		sBasename = "";
	Intent		intentShare = null;
	private ShareActionProvider mShareActionProvider = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		Intent intent = this.getIntent();
		sUri = intent.getStringExtra( "Uri" );
		// Without a Uri the inflated layout stays as it is, with no title or image set.
		if ( sUri == null ) {
			return;
		}
		sBasename = helper.UriTitle( this, sUri );
		setTitle( sBasename );

		ImageView myImage = (ImageView) findViewById( R.id.myImage );
		if ( myImage != null ) {
			Bitmap bm = helper.LoadBitmap( this, sUri );
			int nWidth = bm.getWidth();
			int nHeight = bm.getHeight();

			// Scale down if either side is larger than 4096
			int nLimit = 4096; 
			// Worked example: 8192x2048 gives ratios 2.0 and 0.5. The width ratio is larger, so
			// width becomes 4096 and height 2048/2.0=1024, which keeps the aspect ratio. The
			// larger ratio always decides which side is pinned at the limit.
			if ( nWidth > nLimit || nHeight > nLimit ) {
				float fRatioWidth = (float) nWidth / nLimit;
				float fRatioHeight = (float) nHeight / nLimit;
				int nNewHeight, nNewWidth;
				if ( fRatioHeight > fRatioWidth ) {
					nNewHeight = nLimit;
					nNewWidth = (int) ( nWidth / fRatioHeight );
				}
				else {
					nNewWidth = nLimit;
					nNewHeight = (int) ( nHeight / fRatioWidth );
				}
				bm = Bitmap.createScaledBitmap ( bm, nNewWidth, nNewHeight, true );
			}
			myImage.setImageBitmap( bm );
		}
	}

	/**
	 * Queries the given Uri for the MediaStore DATA column and returns its value from the first
	 * row; managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    int column_index = cursor
	            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.image, menu);

		// Share
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			// Sharing is set up only when a Uri was received; with an empty or null sUri the share
			// item gets no intent.
			if ( sUri != null && !sUri.isEmpty() ) {
				// Locate MenuItem with ShareActionProvider
				MenuItem item = menu.findItem(R.id.action_share);
				mShareActionProvider = (ShareActionProvider) item.getActionProvider();

				// The intent is built once; later menu rebuilds hand the same object to the
				// provider.
				if ( intentShare == null ) {
					Intent intent = new Intent( Intent.ACTION_SEND );
					intentShare = intent;
					
					// The read-URI-permission flag lets the receiving app open the image stream.
					intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION );
					intent.setType( "image/*" );
					intent.putExtra( Intent.EXTRA_SUBJECT, "分享" );
					intent.putExtra( Intent.EXTRA_TEXT, "分享图片" );
					intent.putExtra( "Kdescription", "图片的描述1" );
					
					// Send directly to the WeChat image share screen
					intent.setComponent( new ComponentName( "com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareImgUI") );

					// The image itself travels as EXTRA_STREAM, with the stored string parsed back
					// into a Uri.
					intent.putExtra( Intent.EXTRA_STREAM, Uri.parse( sUri ) );
				}
				mShareActionProvider.setShareIntent(intentShare);
			}
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int nID = item.getItemId();
		
		// Discard ends the activity with RESULT_OK so the caller can act on it; the item still
		// falls through to the superclass handler.
		if (nID == R.id.action_discard) {
			setResult(RESULT_OK);
			finish();
		}

    	return super.onOptionsItemSelected(item);
	}

}
