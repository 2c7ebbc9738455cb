/*
 * Start screen whose buttons open site sections in ClickActivity through NewPage, passing each
 * button's text as the title. The private-message button goes through MemberAccess: a guest's
 * target is stored in sNextURL and sNextTitle and LoginActivity is started. On a RESULT_OK login
 * result, onActivityResult opens that stored page and enables the new-topic link.
 */
package www.elbedex.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import elbedex.lib.userActivity;

public class MainActivity extends userActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Set before the menu is built, so switchMenu hides the refresh item on this screen.
		bAbleRefresh = false;
		// sUsername is already filled by super.onCreate, so a logged-in user gets the new-topic
		// item at once.
		if (sUsername != "")
			sAddLink = "&file=forums&op=newtopic"; 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case ACTION_LOGIN:
			if (resultCode == RESULT_OK){
				// only open a page when a member page was requested before login
				if (sNextURL != null && sNextURL != ""){
					sAddLink = "&file=forums&op=newtopic";
					NewPage(sNextURL, sNextTitle, true);
					// Clearing the pending page keeps a later login from reopening it, e.g.
					// tapping pm as a guest stores "&file=pm", opens it after login, then resets
					// it to "".
					sNextURL = "";
				}
			}
			break;
		}
	}

	public void viewpage(View view) {
		int nID = view.getId();
		Button btn = (Button)view;
		String sTitle = (String)btn.getText();
		switch(nID){
		case R.id.button_news:
			NewPage("&file=news", sTitle, true);
			break;
		case R.id.button_forum:
			NewPage("&file=forums", sTitle, true);
			break;
		case R.id.button_house:
			NewPage("&file=house", sTitle, true);
			break;
		case R.id.button_yp:
			NewPage("&file=yp", sTitle, true);
			break;
		case R.id.button_pm:
			MemberAccess("&file=pm", sTitle);
			break;
		case R.id.button_search:
			NewPage("&file=find", sTitle, true);
			break;
		case R.id.button_about:
			NewPage("&op=about", sTitle, true);
			break;
		default:
		}
	}
	
	String sNextURL;
	String sNextTitle;
	protected void MemberAccess(String sURL, String sTitle){
		if (sUsername == ""){
			sNextURL = sURL;
			sNextTitle = sTitle;
			Login();
		}else{
			NewPage(sURL, sTitle, true);
		}
	}
	
}
