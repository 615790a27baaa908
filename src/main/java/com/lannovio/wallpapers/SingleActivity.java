package com.lannovio.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class SingleActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);
		// The grid's position 0 is image1, so its big image is prefix2 + 1.
		int position = getIntent().getExtras().getInt("position");
		// getIdentifier returns 0 when no drawable has that name, and resource 0 leaves the view
		// without an image.
		int resID_velike = getResources().getIdentifier(getResources().getString(R.string.prefix2)+String.valueOf(position + 1) , "drawable", getPackageName());
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageResource(resID_velike);
	}

	@Override
	public void onBackPressed() {
		// The grid finished itself on the tap, so back starts it again.
		startActivity(new Intent(SingleActivity.this, SelectorActivity.class));
		finish();
	}
}
