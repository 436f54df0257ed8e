/*
 * Binds a list of Place objects to RecyclerView cards inflated from place_card, showing each
 * place's title, image and readable distance. Each holder enlarges its card image to at least a
 * third of the screen height when it is created. Each bind then shows either the distance text or
 * a progress bar, depending on whether the place has a distance yet. The adapter keeps the
 * caller's list reference, so the owner must call a notify method after changing that list.
 */
package hu.brilador.marcali;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class PlacesListAdapter extends RecyclerView.Adapter<PlacesListAdapter.ViewHolder> {
    private ArrayList<Place> mDataset;
    private Context AdapterContext;

    public PlacesListAdapter(ArrayList<Place> myDataset, Context context) {
        mDataset = myDataset;
        AdapterContext = context;
    }

    /**
     * Holds the card's views, looked up once per inflated card rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView distance;
        public SimpleDraweeView cardimage;
        public ProgressBar distanceprogress;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            distance = v.findViewById(R.id.distance);
            cardimage = v.findViewById(R.id.cardimage);
            distanceprogress = v.findViewById(R.id.distanceprogress);

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            Log.d("cardheight", Integer.toString(cardimage.getLayoutParams().height));

            // The minimum is a third of the whole display height from the system resources, by
            // integer division: on a 1920-pixel-tall screen, a 400 px image is raised to 640 px.
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so either of them is also
            // replaced by the fixed height.
            if (cardimage.getLayoutParams().height < displayMetrics.heightPixels / 3) {
                cardimage.getLayoutParams().height = displayMetrics.heightPixels / 3;
            }
            Log.d("cardnewheight", Integer.toString(cardimage.getLayoutParams().height));
        }
    }

    @Override
    public PlacesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_card, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Place data = mDataset.get(position);
        holder.title.setText(data.getTitle());
        Log.d("holderTitle", holder.title.getText().toString());

        holder.distance.setText(data.getReadableDistanceText());
        holder.cardimage.setImageURI(data.getImageUrl());
        Log.d("dataimage", data.getImageUrl());

        // Both views are set in both branches because holders are recycled; a holder last bound to
        // a place without a distance would otherwise keep showing its progress bar.
        if (data.getHasDistance()) {
            holder.distanceprogress.setVisibility(View.GONE);
            holder.distance.setVisibility(View.VISIBLE);
        } else {
            holder.distanceprogress.setVisibility(View.VISIBLE);
            holder.distance.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
