/*
 * Checks that both fields are filled, then hides the form behind a status view while a background
 * task asks the site's login operation for a session. The task writes the user name and the
 * session, one per line, to the record that helper reads. Any failure brings the form back with an
 * error on the password field.
 */
package elbedex.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.elbedex.lib.R;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Logs in at the site and stores the login; finishes with RESULT_OK on success.
 */
public class LoginActivity extends Activity {

	EditText mUsernameView;
	EditText mPasswordView;
	View mLoginFormView;
	View mLoginStatusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mUsernameView = (EditText) findViewById(R.id.username);
		mPasswordView = (EditText) findViewById(R.id.password);
		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});
	}

	/**
	 * An empty field is refused on the form; otherwise the site is asked off the main thread.
	 */
	public void attemptLogin() {
		mUsernameView.setError(null);
		mPasswordView.setError(null);
		String sUsername = mUsernameView.getText().toString();
		String sPassword = mPasswordView.getText().toString();

		// Both checks run, so each empty field gets its error; the user name is checked last, so
		// when both are empty the focus lands on it.
		EditText focusView = null;
		if (sPassword.isEmpty()) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
		}
		if (sUsername.isEmpty()) {
			mUsernameView.setError(getString(R.string.error_field_required));
			focusView = mUsernameView;
		}
		if (focusView != null) {
			focusView.requestFocus();
			return;
		}
		showProgress(true);
		new UserLoginTask().execute(sUsername, sPassword);
	}

	void showProgress(boolean bShow) {
		mLoginStatusView.setVisibility(bShow ? View.VISIBLE : View.GONE);
		mLoginFormView.setVisibility(bShow ? View.GONE : View.VISIBLE);
	}

	class UserLoginTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// With "alice" and "wonderland" this asks site_url +
				// "&op=login&username=alice&password=wonderland"; URLEncoder form-encodes each
				// value, so a space becomes "+".
				String sURL = helper.SiteURL(LoginActivity.this) + "&op=login&username=" + URLEncoder.encode(params[0], "UTF-8")
						+ "&password=" + URLEncoder.encode(params[1], "UTF-8");
				// getString throws when the answer has no sid, so a refusal, a network error and a
				// missing session all end as the same failure.
				String sid = new JSONObject(helper.ReadURL(sURL)).getString("sid");
				// The record is rewritten whole, e.g. "alice\nabc" for session "abc", replacing
				// any earlier login.
				helper.writeInternal(LoginActivity.this, params[0] + "\n" + sid);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean bSuccess) {
			showProgress(false);
			if (bSuccess) {
				setResult(RESULT_OK);
				finish();
			} else {
				mPasswordView.setError(getString(R.string.error_incorrect_password));
				mPasswordView.requestFocus();
			}
		}
	}
}
