/*
 * Turns the JSON array of URLs in the GalleryJson extra into one SimpleDraweeView per URL, added
 * to the gallery layout in array order.
 */
package hu.brilador.marcali;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows every image of the "GalleryJson" extra, a JSON array of image URLs, one under another in
 * a scrolling list.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        LinearLayout gallery = findViewById(R.id.gallery);
        // If the extra does not parse as a JSON array, no view is added and the gallery stays
        // empty.
        try {
            JSONArray images = new JSONArray(getIntent().getStringExtra("GalleryJson"));
            for (int i = 0; i < images.length(); i++) {
                SimpleDraweeView image = new SimpleDraweeView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Full width with a 4:3 ratio gives each image its height before Fresco loads it;
                // for example, an image 400 px wide is 300 px tall.
                image.setAspectRatio(4f / 3f);
                image.setImageURI(images.getString(i));
                gallery.addView(image);
            }
        } catch (JSONException e) {
        }
    }
}
