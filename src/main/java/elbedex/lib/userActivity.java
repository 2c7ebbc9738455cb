/*
 * Base activity that keeps the logged-in user name and builds a shared action-bar menu from it.
 * onCreate and onResume read the user through helper.getLoginUser, and onResume invalidates the
 * menu so onCreateOptionsMenu inflates it again. switchMenu then shows or hides the login, logout,
 * share, refresh and new items from bAbleRefresh, bAbleShare and sAddLink, which subclasses set.
 * onOptionsItemSelected routes menu taps to login, logout, refresh, settings or NewPage, and
 * subclasses receive the login and settings results by their request codes.
 */
package elbedex.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

import com.elbedex.lib.R;

public class userActivity extends Activity {
	/**
	 * A single progress dialog is created on first use and reused by ShowProgressDialog and
	 * CancelProgressDialog.
	 */
	ProgressDialog dialog = null;
	/**
	 * Subclasses set these flags, and switchMenu reads them each time the menu is rebuilt.
	 */
	protected boolean bAbleRefresh = true;
	boolean bAbleShare = false;
	boolean bForceRefresh = false;
	/**
	 * A non-empty sAddLink shows the new item, and tapping that item passes this value to NewPage
	 * as the URL.
	 */
	protected String sAddLink = "";
	protected String sUsername = "";
	
	Intent intentShare = null;
	
    /**
     * Request codes for startActivityForResult, which subclasses match in onActivityResult.
     */
    protected static final int ACTION_SET_SETTINGS = 1;
    protected static final int ACTION_LOGIN = 2;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sUsername = helper.getLoginUser();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sUsername = helper.getLoginUser();
		// Re-reading the user and invalidating the menu makes the login and logout items follow
		// any change made while this activity was paused.
		invalidateOptionsMenu();
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user, menu);
		// Set up ShareActionProvider's default share intent
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MenuItem item = menu.findItem(R.id.action_share);
			mShareActionProvider = (ShareActionProvider) item.getActionProvider();
			mShareActionProvider.setShareIntent(GetTextIntent());
		}
		// The login state found here decides which of the login, logout and username items
		// switchMenu shows.
		boolean bLogin = false;
		if (sUsername != ""){
			bLogin = true;
		}

		switchMenu(menu, bLogin);
		return true;
	}

	/**
	 * A given menu may lack any of these items, so each lookup is null-checked before it is
	 * changed.
	 */
	public void switchMenu(Menu menu, boolean bLogin){
		MenuItem itemWechat = menu.findItem(R.id.action_share_wechat);
		if (itemWechat != null){
			// The WeChat item shows only when MyApplication.WXAvailable() and bAbleShare are both
			// true.
			if (MyApplication.WXAvailable())
				itemWechat.setVisible(bAbleShare);
			else
				itemWechat.setVisible(false);
		}
		
		MenuItem itemShare = menu.findItem(R.id.action_share);
		if (itemShare!= null){
            if (mShareActionProvider == null)
            	itemShare.setVisible(false);
            else 
            	itemShare.setVisible(bAbleShare);
		}
		
		MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
		if (itemRefresh != null)
			itemRefresh.setVisible(bAbleRefresh);
		
		MenuItem itemNew = menu.findItem(R.id.action_new);
		if (itemNew != null)
			itemNew.setVisible(!sAddLink.isEmpty());

		MenuItem itemLogin = menu.findItem(R.id.action_login);
		if (itemLogin != null)
			itemLogin.setVisible(!bLogin);

		// Shows a guest label when logged out, otherwise the member label followed by the name, so
		// the user "ann" gives "当前会员: ann".
		MenuItem itemUsername = menu.findItem(R.id.login_username);
		if (itemUsername != null){
			String sName = "当前状态: 游客";
			if (bLogin){
				sName = "当前会员: " + sUsername;   		
			}
			itemUsername.setTitle(sName);
		}

		MenuItem itemLogout = menu.findItem(R.id.action_logout);
		if (itemLogout != null){
			itemLogout.setVisible(bLogin);
			itemLogout.setTitle(R.string.action_logout);
		}
        
	}
	
    private ShareActionProvider mShareActionProvider = null;
	
	/**
	 * Does nothing until onCreateOptionsMenu has obtained the provider, so calls made before the
	 * menu exists are dropped.
	 */
	protected void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    } 
	
	/**
	 * Restarts this activity with its current intent, so a fresh instance receives the same
	 * extras.
	 */
	protected void Refresh(){
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
	
	protected void Login(){
		Intent intent = new Intent(userActivity.this, LoginActivity.class);
		// The result returns to onActivityResult with the request code ACTION_LOGIN.
		startActivityForResult(intent, ACTION_LOGIN);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bExit = false;
		
		int nID = item.getItemId();
		String sTitle = (String)item.getTitle();
		// Tapping the username item acts like login: with no stored user it opens LoginActivity,
		// otherwise it shows the name already in use.
		if (nID == R.id.action_login || nID == R.id.login_username){
			sUsername = helper.getLoginUser();
			if (sUsername == ""){
				bForceRefresh = true;
				Login();
			}else{			
				helper.Alert(null, "目前正在使用会员名 '" + sUsername + "' 登录", this, null);
			}
		}else if (nID == R.id.action_logout){
			bForceRefresh = true;
			sUsername = "";
			helper.writeInternal(this, "");
			Cache.Clear();
			helper.Alert(null, "您已经成功地退出登录", userActivity.this, null);
			// After the stored user is cleared, onResume re-reads it and invalidates the menu so
			// the logged-out items appear.
			onResume();
		}else if (nID == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
		}else if (nID == R.id.action_refresh){
			Refresh();
		}else if (nID == R.id.action_settings){
			Intent i = new Intent(this, SettingsActivity.class);
			startActivityForResult(i, ACTION_SET_SETTINGS);	
		}else if (nID == R.id.action_new){
			// Returns at once, so super.onOptionsItemSelected is not called for this item.
			NewPage(sAddLink, sTitle, true);
			return true;
		}
		if (!bExit)
			bExit = super.onOptionsItemSelected(item);
		return bExit;
	}
	
	protected void ShowProgressDialog(String text){
		if (dialog == null){
			dialog = new ProgressDialog(this);
		}
		dialog.setMessage(text);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}
	/**
	 * Any exception from cancel is printed and swallowed, so it does not propagate to the caller.
	 */
	protected void CancelProgressDialog(){
		if (dialog != null){
			try{
				dialog.cancel();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * When bClose is true, the activity finishes once the alert's button is pressed.
	 */
	protected void MyAlert(String sInfo, final boolean bClose){
		helper.Alert(null, sInfo, userActivity.this, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if (bClose) finish();
		}});
	}

	/**
	 * ClickActivity receives the URL under "URL" and the title under "TITLE", and "MAIN" is added
	 * only when bMain is true.
	 */
	public void NewPage(String sURL, String sTitle, boolean bMain){
		Intent intent = new Intent(this, ClickActivity.class);
		intent.putExtra("URL", sURL);
		intent.putExtra("TITLE", sTitle);
		if (bMain)
			intent.putExtra("MAIN", true);
		startActivity(intent);
	}
	

	
	/**
	 * One ACTION_SEND intent of type text/html is created lazily and returned on every call, so
	 * any change a caller makes to it is shared.
	 */
	protected Intent GetTextIntent(){
		if (intentShare == null){
			intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/html");
		}
		return intentShare;
	}

}
