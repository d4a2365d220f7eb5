/*
 * Supplies the cells of the full gallery's GridView. Each cell is a layout_grid view whose
 * ImageView Glide fills with the photo at that position, loaded from a URL rewritten to the
 * thumbnail size.
 */
package it.localweb.ui.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.model.Photosarray;

import java.util.List;

public class GridAdapter extends ArrayAdapter {

    private Context context;
    public List<Photosarray> viewItemList ;
    public PopupWindow popupWindowTime ;

    public GridAdapter(Context context , List<Photosarray> arrayList)
    {
        super(context, R.layout.layout_grid, arrayList);
        this.context=context;
        this.viewItemList = arrayList ;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call; the convertView that is passed in is not reused.
        convertView = inflater.inflate(R.layout.layout_grid, parent, false);

        ImageView img_grid = convertView.findViewById(R.id.img_grid) ;

        // replace changes every "=s0" in the URL, so "x/p=s0" becomes "x/p=s180". A URL without
        // "=s0" loads unchanged.
        String thumbnailUrl = viewItemList.get(position).getPhotourl().replace("=s0","=s180") ;
        Glide.with(context).load(thumbnailUrl).into(img_grid);

        img_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView ;
    }
}
