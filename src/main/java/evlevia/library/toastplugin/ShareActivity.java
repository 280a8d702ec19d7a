package evlevia.library.toastplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// Hands the text under "KEY" to Android's share sheet, then closes
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("KEY"));
		startActivity(Intent.createChooser(intent, null));
		// Closes at once, so leaving the share sheet returns to the caller.
		finish();
	}
}
