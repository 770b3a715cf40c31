/*
 * Feeds an AdapterView a list of GoleadoresData rows from goleadores_adapter, each showing
 * position, player name, goal total and team crest. getView recycles rows through a ViewHolder
 * stored as the view's tag, then styles the row by whether the player's team equals a fixed club
 * name. Crests load through the process-wide ImageLoader singleton, initialized by the first
 * adapter that finds it uninitialized, with memory and disc caching and a 100 ms delay.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import mca.pbj.R;

public class GoleadoresAdapter extends BaseAdapter {
	Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	/**
	 * Stored by reference; getCount, getItem and getView read it directly, so its order is the
	 * display order.
	 */
	ArrayList<GoleadoresData> users;
	LayoutInflater layoutInflater;

	/**
	 * Caches the lookups for one row; created once per inflated view and kept with setTag.
	 */
	public class ViewHolder {
		TextView pos, nombre, total;
		ImageView escudoimg;
		TableLayout tablaGoleadores;
		View fff, ffff;

	}

	public GoleadoresAdapter(Context con, ArrayList<GoleadoresData> users) {
		this.context = con;
		layoutInflater = LayoutInflater.from(context);
		this.users = users;

		// Built every time but applied only when the singleton is still uninitialized.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				con).build();
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(config);
		}
		options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().delayBeforeLoading(100).build();

	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so a new one is inflated without a
		// parent and its views cached; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.goleadores_adapter,
					null, false);
			viewHolder = new ViewHolder();
			viewHolder.pos = (TextView) convertView.findViewById(R.id.nro);
			viewHolder.nombre = (TextView) convertView
					.findViewById(R.id.jugador);
			viewHolder.total = (TextView) convertView
					.findViewById(R.id.totalGol);
			viewHolder.escudoimg = (ImageView) convertView
					.findViewById(R.id.imageGol);
			viewHolder.tablaGoleadores = (TableLayout) convertView
					.findViewById(R.id.tablaGoleadores);
			viewHolder.fff = convertView.findViewById(R.id.fff);
			viewHolder.ffff = convertView.findViewById(R.id.ffff);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GoleadoresData user = users.get(position);
		// Converted to String so setText takes the text overload; an int argument would be treated
		// as a resource id.
		String poss = String.valueOf(user.getPosicion());
		viewHolder.pos.setText(poss);
		viewHolder.nombre.setText(user.getNombre());

		// Both branches set the same properties (background, both highlight views, and colour and
		// typeface of pos, nombre and total), so a recycled row never keeps the other branch's
		// styling.
		if (user.getEquipo().equalsIgnoreCase("Boca Juniors")) {
			viewHolder.tablaGoleadores.setBackgroundResource(R.drawable.shadow_boca);
			viewHolder.fff.setVisibility(View.VISIBLE);
			viewHolder.ffff.setVisibility(View.VISIBLE);
			
			viewHolder.total.setTextColor(Color.parseColor("#172332"));
			viewHolder.total.setTypeface(null, Typeface.BOLD);
			viewHolder.total.setBackgroundColor(Color.parseColor("#ebd01f"));
			viewHolder.pos.setTextColor(Color.parseColor("#003a61"));
			viewHolder.pos.setTypeface(null, Typeface.BOLD);
			viewHolder.nombre.setTextColor(Color.parseColor("#003a61"));
			viewHolder.nombre.setTypeface(null, Typeface.BOLD);	
		}
		else {
			
			viewHolder.tablaGoleadores.setBackgroundResource(R.drawable.shadow_resto);
			viewHolder.fff.setVisibility(View.GONE);
    		viewHolder.ffff.setVisibility(View.GONE);
    		
    		viewHolder.total.setTextColor(Color.parseColor("#222222"));
			viewHolder.total.setTypeface(null, Typeface.BOLD);
			viewHolder.total.setBackgroundColor(Color.parseColor("#dddddd"));
			viewHolder.pos.setTextColor(Color.parseColor("#222222"));
			viewHolder.pos.setTypeface(null, Typeface.BOLD);
			viewHolder.nombre.setTextColor(Color.parseColor("#000000"));
			viewHolder.nombre.setTypeface(null, Typeface.NORMAL);
    	}
		// Same String conversion as the position, for the same setText reason.
		String totall = String.valueOf(user.getTotal());
		viewHolder.total.setText(totall);

		ImageLoadingListener listener = new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

		};

		// The disc-cache lookup only picks a branch; every branch makes the same displayImage call
		// on the shared singleton, so the crest is requested whether or not it is cached.
		final File fileG = ImageLoader.getInstance().getDiscCache()
				.get(user.getEscudoimg());

		if (fileG.exists()) {

			if (viewHolder.escudoimg.getDrawable() == null) {
				ImageLoader.getInstance().displayImage(user.getEscudoimg(),
						viewHolder.escudoimg, options);
			} else {
				imageLoader.displayImage(user.getEscudoimg(),
						viewHolder.escudoimg, options);
			}
		} else {
			imageLoader.displayImage(user.getEscudoimg(), viewHolder.escudoimg,
					options);
		}

		return convertView;
	}

}
