/*
 * Shows the image file named by the filePath intent extra in a zoomable PhotoView and closes on
 * tap.
 */
package aldaza.com.util;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import aldaza.osp.android.R;

import java.io.File;

public class PhotoLookActivity extends AppCompatActivity {
	PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_look);
		// The extra must be present, because a null path makes new File throw.
		String filePath = getIntent().getStringExtra("filePath");
		photoView = findViewById(R.id.photoView);
		photoView.setImageURI(Uri.fromFile(new File(filePath)));
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On API 21 and above, finishAfterTransition lets an entering shared-element
				// transition run in reverse.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					finishAfterTransition();
				else
					finish();
			}
		});
	}
}
