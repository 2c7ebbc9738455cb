/*
 * Loads and shows one page of the site. onCreate builds the page address and the share data.
 * LoadPage then appends the login session and hands the read to a background LoadTask, which takes
 * the text from Cache unless forced and parses it as JSON. Back on the UI thread, the answer
 * either fills the layout through ShowPage or, on any failure, goes to MyAlert with the error
 * message. A clicked item opens a web view for a full address or another such page for a site
 * link.
 */
package elbedex.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elbedex.lib.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of the site: its subject, then a TextButton per item. Extras: URL (the link after
 * site_url), TITLE, and MAIN for the pages that the main screen opens.
 */
public class ClickActivity extends userActivity {

	String sTitle;
	/**
	 * The address without the session, so sharing and WeChat never carry the sid; LoadPage adds
	 * the session anew on each load.
	 */
	String sPageURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_click);

		Intent intent = getIntent();
		sTitle = intent.getStringExtra("TITLE");
		sPageURL = helper.SiteURL(this) + intent.getStringExtra("URL");
		setTitle(sTitle);
		// Only pages opened with MAIN set show the up arrow; a missing extra counts as false.
		getActionBar().setDisplayHomeAsUpEnabled(intent.getBooleanExtra("MAIN", false));

		// Turns on the share actions; the two extras give them the page title and the address
		// without the session.
		bAbleShare = true;
		GetTextIntent().putExtra(Intent.EXTRA_SUBJECT, sTitle);
		GetTextIntent().putExtra(Intent.EXTRA_TEXT, sPageURL);

		LoadPage(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login and logout set bForceRefresh: the page is read again with the new session.
		if (bForceRefresh) {
			bForceRefresh = false;
			Refresh();
		}
	}

	/** Reads the page from the site again, not from Cache. */
	@Override
	protected void Refresh() {
		LoadPage(true);
	}

	/**
	 * bForce true skips the Cache lookup, but the read still stores its text, so a forced load
	 * replaces the old entry.
	 */
	void LoadPage(boolean bForce) {
		String sid = helper.getLoginSession();
		// The session becomes part of the address and so of the Cache key: with sid "abc" the key
		// is sPageURL + "&sid=abc", which keeps a guest read and a member read of one page apart.
		String sURL = sid.isEmpty() ? sPageURL : sPageURL + "&sid=" + sid;
		ShowProgressDialog(sTitle);
		new LoadTask(bForce).execute(sURL);
	}

	class LoadTask extends AsyncTask<String, Void, JSONObject> {
		boolean bForce;
		String sError;

		LoadTask(boolean bForce) {
			this.bForce = bForce;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				String sText = bForce ? null : Cache.Get(params[0]);
				if (sText == null)
					sText = helper.ReadURL(params[0]);
				JSONObject page = new JSONObject(sText);
				// Put runs only after the text parses as JSON, so an answer that is not JSON is
				// never cached and the next load asks the site again.
				Cache.Put(params[0], sText);
				return page;
			} catch (Exception e) {
				// This may be the site's own answer text, since ReadURL throws with it when the
				// site refuses.
				sError = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject page) {
			CancelProgressDialog();
			if (page == null)
				MyAlert(sError, true);
			else
				ShowPage(page);
		}
	}

	void ShowPage(JSONObject page) {
		TextView textSubject = (TextView) findViewById(R.id.textSubject);
		textSubject.setText(Html.fromHtml(page.optString("subject")));

		// Keep the subject, replace the items of an earlier load
		LinearLayout layout = (LinearLayout) findViewById(R.id.mylayout);
		// Child 0, the subject, is kept; on a first load nothing else is there and zero views are
		// removed.
		layout.removeViews(1, layout.getChildCount() - 1);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenItem((TextButton) view);
			}
		};
		TableRow menuRow = null;
		JSONArray items = page.optJSONArray("items");
		// A page without an items array shows its subject only.
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			boolean bMenu = item.optBoolean("menu");
			TextButton button = new TextButton(this, item.optString("new"), bMenu);
			// The button is the ImageGetter for any img tag in the title; sTitle keeps the plain
			// text, which OpenItem passes on as the next page's title.
			Spanned title = Html.fromHtml(item.optString("title"), button, null);
			button.setText(title);
			button.sTitle = title.toString();
			button.sLink = item.optString("link");
			if (item.has("image"))
				button.DisplayImage(item.optString("image"));
			button.setOnClickListener(listener);
			// The row is made at the first menu item and takes that item's place in the layout;
			// every later menu item joins the same row, even after plain items.
			if (bMenu) {
				// The menu items of a page stand together in one row
				if (menuRow == null) {
					menuRow = new TableRow(this);
					layout.addView(menuRow);
				}
				button.SetAsMenu();
				menuRow.addView(button);
			} else {
				layout.addView(button);
			}
		}
	}

	void OpenItem(TextButton button) {
		// A link containing "://" is a full address and opens in WebActivity; anything else is a
		// site link such as "&file=forums" and opens as a new page.
		if (button.sLink.contains("://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("URL", button.sLink);
			startActivity(intent);
		} else {
			NewPage(button.sLink, button.sTitle, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_share_wechat) {
			// Shares sPageURL, the address without the session, under the page title.
			WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(sPageURL));
			message.title = sTitle;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = message;
			MyApplication.WXSend(req);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
