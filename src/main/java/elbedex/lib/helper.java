/*
 * Static helpers shared by the activities cover several jobs. The login record lives in a private
 * app file and is read anew on every call. Other helpers show alert dialogs, read integer
 * preferences, take the site address from resources, and read HTTP addresses blocking, turning any
 * answer but 200 into an IOException. Others give the name and bitmap behind a file or content
 * address. Network reads block, so callers run them on background tasks, as LoadTask and
 * UserLoginTask do.
 */
package elbedex.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class helper {

	// The login record: the user name, then the site's session, a line each.
	private static final String LOGIN_FILE = "login";

	/**
	 * The logged-in user name, or the literal "" when there is none: callers compare with == and !=.
	 */
	public static String getLoginUser() {
		String[] lines = readLogin();
		// split drops trailing empty strings, so a record of fewer than two lines counts as no
		// login: "alice\nabc" gives "alice", while "alice\n" gives one line and so "".
		return lines.length < 2 ? "" : lines[0];
	}

	/** The site's session of the logged-in user, or "" when there is none. */
	public static String getLoginSession() {
		String[] lines = readLogin();
		return lines.length < 2 ? "" : lines[1];
	}

	private static String[] readLogin() {
		try {
			// A missing file throws FileNotFoundException, an IOException, and so reads as no
			// lines.
			return ReadStream(MyApplication.getContext().openFileInput(LOGIN_FILE)).split("\n");
		} catch (IOException e) {
			return new String[0];
		}
	}

	public static void writeInternal(Context context, String sText) {
		try {
			// MODE_PRIVATE replaces the file's content rather than appending, so each write holds
			// the whole record.
			OutputStream os = context.openFileOutput(LOGIN_FILE, Context.MODE_PRIVATE);
			os.write(sText.getBytes("UTF-8"));
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void Alert(String sTitle, String sMessage, Context context, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (sTitle != null)
			builder.setTitle(sTitle);
		builder.setMessage(sMessage);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.show();
	}

	/** A ListPreference stores text: no stored value gives nDefault. */
	public static int getPreferenceInt(Context context, String sKey, int nDefault) {
		String sValue = PreferenceManager.getDefaultSharedPreferences(context).getString(sKey, null);
		// A stored "24" gives 24; text that is not a number throws NumberFormatException.
		return sValue == null ? nDefault : Integer.parseInt(sValue);
	}

	/** The site's address, to which a page's link such as &file=forums is appended. */
	public static String SiteURL(Context context) {
		// Looked up by name in the running package, so the app supplies its own site_url string.
		return context.getString(context.getResources().getIdentifier("site_url", "string", context.getPackageName()));
	}

	/** Reads an address; a refusal throws with the text that the site answered. */
	public static String ReadURL(String sURL) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(sURL).openConnection();
		try {
			// getResponseCode sends the request; any other code, 204 or 500 alike, becomes an
			// IOException whose message is the error body, or "HTTP 500" when there is none.
			int nCode = conn.getResponseCode();
			if (nCode == HttpURLConnection.HTTP_OK)
				return ReadStream(conn.getInputStream());
			InputStream error = conn.getErrorStream();
			throw new IOException(error == null ? "HTTP " + nCode : ReadStream(error));
		} finally {
			conn.disconnect();
		}
	}

	private static String ReadStream(InputStream is) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream; the bytes are decoded only once all are in, so
		// a UTF-8 character split across two reads still decodes whole.
		for (int n; (n = is.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		is.close();
		return bytes.toString("UTF-8");
	}

	/** The file name of a file:// or content:// address. */
	public static String UriTitle(Context context, String sUri) {
		Uri uri = Uri.parse(sUri);
		// A content address uses the provider's display name; a null or empty cursor falls back to
		// the last path segment, e.g. "wide.png".
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst())
						return cursor.getString(0);
				} finally {
					cursor.close();
				}
			}
		}
		return uri.getLastPathSegment();
	}

	public static Bitmap LoadBitmap(Context context, String sUri) {
		try {
			InputStream is = context.getContentResolver().openInputStream(Uri.parse(sUri));
			// decodeStream gives null for data it cannot decode; a missing file throws and also
			// ends as null.
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
