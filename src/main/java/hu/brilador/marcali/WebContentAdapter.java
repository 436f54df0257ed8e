/*
 * Shows a list of WebContent articles as cards inflated from webcontent_card, each with the
 * article title and an image loaded from its URL. The adapter keeps the caller's list reference
 * and reads it on every bind and count. The list's owner therefore fills the list in place and
 * then notifies the adapter.
 */
package hu.brilador.marcali;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WebContentAdapter extends RecyclerView.Adapter<WebContentAdapter.ViewHolder> {
    private ArrayList<WebContent> mDataset;
    private Context AdapterContext;
    private HelperData HP;

    public WebContentAdapter(ArrayList<WebContent> myDataset, Context context) {
        mDataset = myDataset;
        AdapterContext = context;
        HP=new HelperData(AdapterContext);
    }

    /**
     * Only the title and image are bound; the article's HTML text is not shown on the card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SimpleDraweeView cardimage;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            cardimage = v.findViewById(R.id.cardimage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.webcontent_card, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An article whose JSON failed to parse reaches this point with a null title and a null
        // image URL.
        WebContent data = mDataset.get(position);
        holder.title.setText(data.getTitle());
        holder.cardimage.setImageURI(data.getImageUrl());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
