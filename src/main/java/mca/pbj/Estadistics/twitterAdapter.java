/*
 * Feeds a list view with twitterData entries, building a new live_twitter row on each getView
 * call. The constructor initialises the shared ImageLoader singleton only if no one has yet, and
 * builds display options that cache in memory and on disc after a 50 ms delay. For each row, the
 * entry's id is looked up in myDBInstantaneas to choose one of two circle backgrounds. The row's
 * photo is then loaded asynchronously while a progress bar shows, and the bar is swapped for the
 * image on success. Position-based accessors expose an entry's texto, id and foto.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import mca.pbj.MainActivity;
import mca.pbj.Others.myDBInstantaneas;
import mca.pbj.R;

public class twitterAdapter extends BaseAdapter {
	private MainActivity context;
	LayoutInflater layoutInflater;
	ArrayList<twitterData> users;
	ImageLoader imageLoader ;
	DisplayImageOptions options;
    myDBInstantaneas myDbInsta;

	public twitterAdapter(MainActivity context, ArrayList<twitterData> users) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.users = users;
		
		
		
		// The config is built every time, but only the first adapter's call to init takes effect;
		// later adapters reuse whatever the singleton already holds.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

		 imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
		
		     imageLoader.init(config);
		}

		  options = new DisplayImageOptions.Builder()
	         .cacheInMemory()
	         .cacheOnDisc()
	         .displayer(new SimpleBitmapDisplayer())
	         .delayBeforeLoading(50)

	         .build();
	
	}

	@Override
	public int getCount() {
		return users.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout = (RelativeLayout) convertView;
	    
        Log.i("ListViewStack", "getView pos = "+position);
        RelativeLayout row = null;

        if(row == null) {
            // no view to re-use, create new
        	
        	LayoutInflater vi = (LayoutInflater)parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = (RelativeLayout) vi.inflate(R.layout.live_twitter, null);
        }
 
     
      // position indexes users directly, so it must lie in 0..getCount()-1 or ArrayList throws.
      final   twitterData user = users.get(position);

    	 final TextView textHora = (TextView) row.findViewById(R.id.twHora); 
    	 final TextView textMinuto = (TextView) row.findViewById(R.id.twMinuto);
    	final  LinearLayout twCircle = (LinearLayout)row.findViewById(R.id.twCircle);
    	final  ProgressBar progresLive  = (ProgressBar)row.findViewById(R.id.progrestwLive);
		 final ImageView twImage = (ImageView) row.findViewById(R.id.twImage); 
	
		 // A new myDBInstantaneas is created for each row and closed right after its single id
		 // lookup.
		 myDbInsta = new myDBInstantaneas(context);
			// Buscamos la id en la base de datos.
				
					String ID = user.getId();
					// An id already found in the database gets circle_historia_leida_selector, any
					// other gets circle_historia_selector, so the look follows the database on
					// every redraw.
					if (myDbInsta.getExistID(ID))
					{
						twCircle.setBackgroundResource(R.drawable.circle_historia_leida_selector);
					}
					else
					{ 
						
						twCircle.setBackgroundResource(R.drawable.circle_historia_selector);
					}
					myDbInsta.close();
		 
      	// The bar is shown before loading starts and hidden only in onLoadingComplete; after a
      	// failed or cancelled load it stays visible and the image is not revealed.
      	progresLive.setVisibility(View.VISIBLE);
		 ImageLoadingListener listener = new ImageLoadingListener() {
			 @Override
			 public void onLoadingStarted(String imageUri, View view) {

			 }

			 @Override
			 public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			 }

			 @Override
			 public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
				 progresLive.setVisibility(View.GONE);
				 twImage.setVisibility(View.VISIBLE);	
			 }

			 @Override
			 public void onLoadingCancelled(String imageUri, View view) {

			 }
		 };
		 
			// The disc-cache file is keyed by the photo URL returned from getFoto.
			final File fileT = ImageLoader.getInstance().getDiscCache().get(user.getFoto()) ;   

	 					if (fileT.exists())
	 					{
	 						//Existe imagen en cache
	 						if (twImage.getDrawable() == null)
	 						{
	 							//No existe imagen en imageview
	 							
	 					    	ImageLoader.getInstance().displayImage(user.getFoto(), twImage, options,listener);

	 						}
	 						else
	 						{
	 						
	 	 						imageLoader.displayImage(user.getFoto(), twImage, options,listener);

	 						}
	 					}
	 					else
	 					{
	 						//No existe imagen en cache


	 	 					imageLoader.displayImage(user.getFoto(), twImage, options,listener);

	 						
	 					}

        
		return row;
	}


	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not follow an entry when the list is
		// reordered.
		return position;
	}

	/**
	 * The three accessors below each read one field of the entry at position, with the same bounds
	 * rule as getItem.
	 */
	public Object getItemTexto(int position) {
		return users.get(position).getTexto();
	}
	public Object getItemID(int position) {
		return users.get(position).getId();
	}
	public Object getItemFoto(int position) {
		return users.get(position).getFoto();
	}


	
}
