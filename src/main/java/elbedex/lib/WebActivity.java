/*
 * Shows the "URL" string extra in a LiveWebView in one of three ways. A string with "://" within
 * its first six characters loads as a URL, a "data:image/" string is wrapped in an img tag, and
 * anything else loads as HTML text. Only the URL case sets sWebURL, which onCreateOptionsMenu uses
 * to build one text/plain share intent, kept in intentShare.
 */
package elbedex.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.elbedex.lib.R;

public class WebActivity extends Activity {

	String		sWebURL = "";
	Intent		intentShare = null;
	private ShareActionProvider mShareActionProvider = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);

		Intent intent = this.getIntent();
		String sURL = intent.getStringExtra( "URL" );
		intent.getBooleanExtra( "NOTOUCH", false );

		LiveWebView myweb = (LiveWebView) findViewById( R.id.myWebView );
		if ( myweb != null ) {
			myweb.init( true );

			// http:// -> Use loadURL, else loadData
			if ( sURL.indexOf("://") >= 0 && sURL.indexOf("://") <= 5 ) {
				setTitle( sURL );
				sWebURL = sURL; 
				myweb.loadUrl( sURL );
			}
			else if ( sURL.startsWith("data:image/") ) {
				// Wrapping the data URI in an img tag lets loadData render the inline image as an
				// HTML page.
				String sHTML = "<img src='"+sURL+"' />";
				myweb.loadData( sHTML, "text/html", "UTF-8" );
			}
			else {
				myweb.loadData( sURL, "text/html", "UTF-8" );
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.web, menu);

		// Share
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			// Sharing is offered only for pages loaded by URL, because HTML strings and data
			// images leave sWebURL empty.
			if ( !sWebURL.isEmpty() ) {
				// Locate MenuItem with ShareActionProvider
				MenuItem item = menu.findItem(R.id.action_share);

				mShareActionProvider = (ShareActionProvider) item.getActionProvider();

				if ( intentShare == null ) {
					Intent intent = new Intent( Intent.ACTION_SEND );
					intentShare = intent;
					
					intent.setType( "text/plain" );
					intent.putExtra( Intent.EXTRA_SUBJECT, "网页: "+sWebURL );
					// The subject puts a label before the URL, while the text carries the bare
					// URL.
					intent.putExtra( Intent.EXTRA_TEXT, sWebURL );
				}
				mShareActionProvider.setShareIntent(intentShare);
			}
		}
		return true;
	}

}
