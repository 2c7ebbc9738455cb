/*
 * Robolectric tests that drive the app's screens against a local Python site, started once for the
 * class on port 8080 and serving a temporary copy of the JSON data file. Each test builds
 * activities by hand from the intents the previous screen started. waitFor pumps the main looper
 * so the AsyncTask results of real HTTP reads get delivered. All tests share the data copy and one
 * test edits it, so any test run after that one sees the changed news heading.
 */
package elbedex.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.webkit.WebView;
import android.widget.ImageView;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import www.elbedex.com.MainActivity;
import www.elbedex.com.R;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * One site process and one data copy serve every test in the class.
	 */
	static Process site;
	static File data;

	@BeforeClass
	public static void startSite() throws Exception {
		data = File.createTempFile("site", ".json");
		// createTempFile has already made the file, so the copy needs REPLACE_EXISTING; tests then
		// edit the copy, never stubs/site/data.json.
		Files.copy(new File("stubs/site/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The server takes the port, then the data path; inheritIO sends its output to the test
		// log.
		site = new ProcessBuilder("python3", "stubs/site/server.py", "8080", data.getPath()).inheritIO().start();
		// Tries to connect until the server listens, 50 ms apart; once i passes 100, about five
		// seconds in, the last failure is rethrown.
		for (int i = 0;; i++) {
			try (Socket socket = new Socket("127.0.0.1", 8080)) {
				return;
			} catch (IOException e) {
				if (i > 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	@AfterClass
	public static void stopSite() {
		site.destroy();
		data.delete();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds. Each round first runs the main looper's
		// pending work, so a finished task's onPostExecute has run before the condition is
		// checked.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	static ActivityController<MainActivity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("www.elbedex.com");
		// setup takes the activity through create, start and resume, as a launch would.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Starts the page of an intent and waits until its load has ended. */
	static ClickActivity load(Intent intent) throws InterruptedException {
		// Fails early when the intent would start some other screen.
		assertEquals(ClickActivity.class.getName(), intent.getComponent().getClassName());
		ClickActivity page = Robolectric.buildActivity(ClickActivity.class, intent).setup().get();
		waitFor(() -> !page.dialog.isShowing());
		return page;
	}

	/** The action-bar menu as the activity builds it now. */
	static Menu menu(Activity activity) {
		// A fresh MenuBuilder per call makes onCreateOptionsMenu run again, so titles and
		// visibility reflect the current login.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	static void select(Activity activity, int nID) {
		// Calls onOptionsItemSelected directly with the item of that id, with no real action bar.
		activity.onOptionsItemSelected(menu(activity).findItem(nID));
	}

	static String subject(Activity page) {
		return ((TextView) page.findViewById(R.id.textSubject)).getText().toString();
	}

	@Test
	public void startShowsTheSevenSections() {
		MainActivity main = launch().get();
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
		assertTrue(MyApplication.WXAvailable());
		assertNotNull(HttpResponseCache.getInstalled());
		// A null here, not a NullPointerException, shows that Cache.create has run during launch.
		assertNull(Cache.Get("anything"));
		// ids and names are paired by index.
		int[] ids = { R.id.button_news, R.id.button_forum, R.id.button_house, R.id.button_yp, R.id.button_pm,
				R.id.button_search, R.id.button_about };
		String[] names = { "新闻", "论坛", "房屋", "黄页", "短消息", "搜索", "关于" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(names[i], ((Button) main.findViewById(ids[i])).getText());
	}

	@Test
	public void sectionPageShowsItemsAndFollowsThem() throws Exception {
		MainActivity main = launch().get();
		main.findViewById(R.id.button_forum).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The forum button passes a site link, not a full address.
		assertEquals("&file=forums", intent.getStringExtra("URL"));
		ClickActivity page = load(intent);
		assertEquals("论坛", page.getTitle());
		assertEquals("论坛 欢迎", subject(page));

		LinearLayout layout = (LinearLayout) page.findViewById(R.id.mylayout);
		// Six children: the subject, one row holding the two menu items, and four plain items.
		assertEquals(6, layout.getChildCount());
		TableRow menuRow = (TableRow) layout.getChildAt(1);
		assertEquals(2, menuRow.getChildCount());
		TextButton newItem = (TextButton) layout.getChildAt(2);
		// Each item's left drawable shows its kind; for the image item, the wait ends once that
		// drawable is no longer ic_launcher, that is, once the loaded image has taken its place.
		assertEquals(R.drawable.small_new, shadowOf(newItem.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.small_jing, shadowOf(((TextButton) layout.getChildAt(4)).getCompoundDrawables()[0]).getCreatedFromResId());
		TextButton imageItem = (TextButton) layout.getChildAt(3);
		waitFor(() -> shadowOf(imageItem.getCompoundDrawables()[0]).getCreatedFromResId() != R.drawable.ic_launcher);

		// A site link opens another ClickActivity without MAIN, titled with the item's plain text.
		newItem.performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertFalse(next.hasExtra("MAIN"));
		assertEquals("新人报到", next.getStringExtra("TITLE"));
		assertEquals("新人报到\n大家好!", subject(load(next)));

		// The last item holds a full address and so goes to WebActivity.
		layout.getChildAt(5).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/dot.png", web.getStringExtra("URL"));
	}

	@Test
	public void refusedPageAlertsAndCloses() throws Exception {
		// No TITLE and a link the site refuses: the alert shows the site's own text, and OK closes
		// the page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickActivity.class);
		intent.putExtra("URL", "&file=nothing");
		ClickActivity page = load(intent);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有这个页面", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void memberPageNeedsLoginAndLogoutEndsIt() throws Exception {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		// As a guest the pm button asks for login first; pause and stop put the main screen behind
		// the login screen.
		main.findViewById(R.id.button_pm).performClick();
		controller.pause().stop();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		View signIn = login.findViewById(R.id.sign_in_button);
		// With the password empty nothing is sent, and the required-field error appears at once.
		login.mUsernameView.setText("alice");
		signIn.performClick();
		assertEquals(login.getString(R.string.error_field_required), login.mPasswordView.getError());
		login.mPasswordView.setText("wrong");
		signIn.performClick();
		// A wrong password reaches the site, so the test waits for the error the task sets.
		waitFor(() -> login.mPasswordView.getError() != null);
		assertEquals(login.getString(R.string.error_incorrect_password), login.mPasswordView.getError());
		login.mPasswordView.setText("wonderland");
		signIn.performClick();
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// Delivering RESULT_OK and resuming the main screen lets it go on to the pm page.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		controller.restart().resume();
		ClickActivity pm = load(shadowOf(main).getNextStartedActivity());
		LinearLayout layout = (LinearLayout) pm.findViewById(R.id.mylayout);
		// The subject and two messages.
		assertEquals(3, layout.getChildCount());
		assertEquals("bob: 周末一起去爬山吗?", ((TextButton) layout.getChildAt(1)).sTitle);

		Menu menu = menu(main);
		assertEquals("当前会员: alice", menu.findItem(R.id.login_username).getTitle());
		assertFalse(menu.findItem(R.id.action_login).isVisible());
		assertTrue(menu.findItem(R.id.action_logout).isVisible());
		select(main, R.id.action_new);
		assertEquals("发新帖", subject(load(shadowOf(main).getNextStartedActivity())));

		// Logout on the pm page: the page is read again without a session, which the site refuses
		String sCached = pm.sPageURL + "&sid=" + helper.getLoginSession();
		// Built while the session still exists: the logged-in read sits in Cache under the address
		// with "&sid=", and logout clears it.
		assertNotNull(Cache.Get(sCached));
		select(pm, R.id.action_logout);
		assertEquals("", helper.getLoginUser());
		assertNull(Cache.Get(sCached));
		waitFor(() -> "请先登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		menu = menu(pm);
		assertEquals("当前状态: 游客", menu.findItem(R.id.login_username).getTitle());
		assertTrue(menu.findItem(R.id.action_login).isVisible());
	}

	@Test
	public void pageActionsRefreshShareWechatUp() throws Exception {
		MainActivity main = launch().get();
		main.findViewById(R.id.button_news).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ClickActivity page = load(intent);
		assertEquals("新闻", subject(page));

		// A change on the site shows on Refresh, not when the page is opened again from Cache
		Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8")
				.replace("<b>新闻</b>", "<b>今日新闻</b>").getBytes("UTF-8"));
		// Opening the same intent again reads from Cache and still shows the old heading; only
		// Refresh asks the site.
		ClickActivity again = load(intent);
		assertEquals("新闻", subject(again));
		select(again, R.id.action_refresh);
		waitFor(() -> subject(again).equals("今日新闻"));

		Menu menu = menu(page);
		assertTrue(menu.findItem(R.id.action_share).isVisible());
		Intent share = page.GetTextIntent();
		// The shared address carries no "&sid=" part.
		assertEquals("http://127.0.0.1:8080/?&file=news", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("新闻", share.getStringExtra(Intent.EXTRA_SUBJECT));

		assertTrue(menu.findItem(R.id.action_share_wechat).isVisible());
		select(page, R.id.action_share_wechat);
		// The stub logs each request; after the registered app id, the line ends with title and
		// address.
		String sSent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
		assertTrue(sSent, sSent.endsWith("新闻 http://127.0.0.1:8080/?&file=news"));

		// Section pages opened from the main screen carry MAIN, so the up arrow is on; pressing it
		// starts MainActivity and finishes the page.
		assertTrue((page.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		((TextButton) ((LinearLayout) page.findViewById(R.id.mylayout)).getChildAt(1)).performClick();
		ClickActivity item = load(shadowOf(page).getNextStartedActivity());
		assertEquals(0, item.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void settingsSetTheMenuFontSize() {
		MainActivity main = launch().get();
		// A new TextButton is built after the change to read the new size; index 4 of the list
		// stands for 24.
		assertEquals(18f, new TextButton(main).getTextSize(), 0);
		select(main, R.id.action_settings);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		ListPreference fontSize = (ListPreference) settings.findPreference("ui_menu_fontsize");
		fontSize.setValueIndex(4);
		assertEquals(24f, new TextButton(main).getTextSize(), 0);
	}

	@Test
	public void webViewerShowsAddressesHtmlAndImages() {
		String sURL = "http://127.0.0.1:8080/dot.png";
		WebActivity web = startWeb(sURL);
		ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.myWebView));
		// An address is loaded as a URL, shown as the title and shared as EXTRA_TEXT, with a
		// WebViewClient set.
		assertEquals(sURL, view.getLastLoadedUrl());
		assertEquals(sURL, web.getTitle());
		assertNotNull(view.getWebViewClient());
		web.onCreateOptionsMenu(new MenuBuilder(web));
		assertEquals(sURL, web.intentShare.getStringExtra(Intent.EXTRA_TEXT));

		// Text that is not an address is loaded as data, unchanged.
		String[] texts = { "<b>hi</b>", "<p>A longer text with a <a href='http://127.0.0.1:8080/'>link</a></p>" };
		for (String sText : texts)
			assertEquals(sText, shadowOf((WebView) startWeb(sText).findViewById(R.id.myWebView)).getLastLoadData().data);
		// A data: image address is wrapped in an img tag and loaded as HTML.
		String sImage = "data:image/png;base64,iVBORw0KGgo=";
		assertEquals("<img src='" + sImage + "' />",
				shadowOf((WebView) startWeb(sImage).findViewById(R.id.myWebView)).getLastLoadData().data);
	}

	static WebActivity startWeb(String sURL) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("URL", sURL);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void imageViewerScalesSharesAndDiscards() {
		String sUri = Uri.fromFile(new File("stubs/site/wide.png").getAbsoluteFile()).toString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
		intent.putExtra("Uri", sUri);
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		// The title is the file's name, not its whole address.
		assertEquals("wide.png", image.getTitle());
		Bitmap bm = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.myImage)).getDrawable()).getBitmap();
		assertEquals(4096, bm.getWidth());
		assertEquals(32, bm.getHeight());

		image.onCreateOptionsMenu(new MenuBuilder(image));
		assertEquals(Uri.parse(sUri), image.intentShare.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sharing targets WeChat's image-share screen directly.
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", image.intentShare.getComponent().getClassName());
		// Discard ends the viewer with RESULT_OK.
		select(image, R.id.action_discard);
		assertEquals(Activity.RESULT_OK, shadowOf(image).getResultCode());
		assertTrue(image.isFinishing());

		// Without a Uri extra the viewer still starts and shows no image.
		ImageActivity empty = Robolectric.buildActivity(ImageActivity.class).setup().get();
		assertNull(((ImageView) empty.findViewById(R.id.myImage)).getDrawable());
	}
}
