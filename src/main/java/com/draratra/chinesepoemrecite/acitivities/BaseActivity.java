/*
 * Base activity for the app's screens. It turns on the action bar's up button, sends an up press
 * to HomeActivity with the activities above it cleared, and offers shortcuts for starting an
 * activity by class and for showing a long toast.
 */
package com.draratra.chinesepoemrecite.acitivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			if (getClass() != HomeActivity.class) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
			}
		// HomeActivity's own up press falls through to here, so the framework handles it.
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	public void startActivity(Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		startActivity(i);
	}

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
