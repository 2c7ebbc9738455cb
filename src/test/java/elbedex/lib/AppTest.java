package elbedex.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
	static Process site;
	static File data;

	@BeforeClass
	public static void startSite() throws Exception {
		data = File.createTempFile("site", ".json");
		Files.copy(new File("stubs/site/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		site = new ProcessBuilder("python3", "stubs/site/server.py", "8080", data.getPath()).inheritIO().start();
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
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	static MainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("www.elbedex.com");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts the page of an intent and waits until its load has ended. */
	static ClickActivity load(Intent intent) throws InterruptedException {
		assertEquals(ClickActivity.class.getName(), intent.getComponent().getClassName());
		ClickActivity page = Robolectric.buildActivity(ClickActivity.class, intent).setup().get();
		waitFor(() -> !page.dialog.isShowing());
		return page;
	}

	static Menu menu(Activity activity) {
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getOptionsMenu();
	}

	static String subject(Activity page) {
		return ((TextView) page.findViewById(R.id.textSubject)).getText().toString();
	}

	@Test
	public void startShowsTheSevenSections() {
		MainActivity main = launch();
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
		assertTrue(MyApplication.WXAvailable());
		assertNotNull(HttpResponseCache.getInstalled());
		assertNull(Cache.Get("anything"));
		int[] ids = { R.id.button_news, R.id.button_forum, R.id.button_house, R.id.button_yp, R.id.button_pm,
				R.id.button_search, R.id.button_about };
		String[] names = { "新闻", "论坛", "房屋", "黄页", "短消息", "搜索", "关于" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(names[i], ((Button) main.findViewById(ids[i])).getText());
	}

	@Test
	public void sectionPageShowsItemsAndFollowsThem() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.button_forum).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("&file=forums", intent.getStringExtra("URL"));
		ClickActivity page = load(intent);
		assertEquals("论坛", page.getTitle());
		assertEquals("论坛 欢迎", subject(page));

		LinearLayout layout = (LinearLayout) page.findViewById(R.id.mylayout);
		assertEquals(6, layout.getChildCount());
		TableRow menuRow = (TableRow) layout.getChildAt(1);
		assertEquals(2, menuRow.getChildCount());
		TextButton newItem = (TextButton) layout.getChildAt(2);
		assertEquals(R.drawable.small_new, shadowOf(newItem.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.small_jing, shadowOf(((TextButton) layout.getChildAt(4)).getCompoundDrawables()[0]).getCreatedFromResId());
		TextButton imageItem = (TextButton) layout.getChildAt(3);
		waitFor(() -> shadowOf(imageItem.getCompoundDrawables()[0]).getCreatedFromResId() != R.drawable.ic_launcher);

		newItem.performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertFalse(next.hasExtra("MAIN"));
		assertEquals("新人报到", next.getStringExtra("TITLE"));
		assertEquals("新人报到\n大家好!", subject(load(next)));

		layout.getChildAt(5).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/dot.png", web.getStringExtra("URL"));
	}

	@Test
	public void refusedPageAlertsAndCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickActivity.class);
		intent.putExtra("URL", "&file=nothing");
		ClickActivity page = load(intent);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有这个页面", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}
}
