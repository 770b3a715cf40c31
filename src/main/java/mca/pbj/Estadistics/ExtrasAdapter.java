/*
 * Draws one comparison bar per ExtrasData row: the stat name, the local and visiting numbers, and
 * two bars whose widths are weighted by those numbers. The row is inflated anew on each call. When
 * both numbers are zero, a placeholder view is shown and the bars are not resized.
 */
package mca.pbj.Estadistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import mca.pbj.R;

public class ExtrasAdapter extends BaseAdapter {

	Context context;
	ArrayList<ExtrasData> users;
	LayoutInflater layoutInflater;

	public ExtrasAdapter(Context con, ArrayList<ExtrasData> users) {
		this.context = con;
		 layoutInflater = LayoutInflater.from(context);
		this.users = users;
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
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused: every row is inflated again
		View view = null;
		ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.extras_adapter, null, false);
            holder = new ViewHolder();
            holder.extraText = (TextView) view.findViewById(R.id.extraText);
            holder.extraLNro = (TextView)view.findViewById(R.id.extraLNro);
            holder.extraVNro = (TextView)view.findViewById(R.id.extraVNro);            
            holder.extraL = (LinearLayout) view.findViewById(R.id.extraL);            
            holder.extraV = (LinearLayout) view.findViewById(R.id.extraV);
            holder.extraNull = (LinearLayout) view.findViewById(R.id.extraNull);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
		ExtrasData user = users.get(position);
		 
		// The key "posesion", in any case, gets a fixed label with a percent sign; every other key
		// is shown as it comes.
		if(user.getN().equalsIgnoreCase("posesion")){
			holder.extraText.setText("Posesión (%)");
		} else {
			holder.extraText.setText(user.getN());
		}
		
		// The bar height is 20 dp, turned into pixels with the system display density.
		int dp = dpToPx(20);

		String getLS = String.valueOf(user.getL());
		String getVS = String.valueOf(user.getV());
 
		holder.extraLNro.setText(getLS);
		holder.extraVNro.setText(getVS);			
		
		// The local and visiting values become layout weights below.
		int extraLi = user.getL();
		int extraVi = user.getV();
		int totali = extraLi+extraVi;

		// A zero total would give both bars weight 0, so the placeholder is shown and the bars
		// keep the sizes from the inflated layout.
		if(totali==0){
			holder.extraNull.setVisibility(View.VISIBLE);
		} else {
			holder.extraNull.setVisibility(View.GONE);
			
			// bar widths are weighted by the local and visiting values
			LinearLayout.LayoutParams LPos = new TableRow.LayoutParams(0,dp,extraLi); 
			holder.extraL.setLayoutParams(LPos);
			
			LinearLayout.LayoutParams VPos = new TableRow.LayoutParams(0,dp,extraVi); 
			holder.extraV.setLayoutParams(VPos);
			
		}				
		return view;
	}
	
	public int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
	
	public class ViewHolder {
		TextView extraText;
		TextView extraLNro;
		TextView extraVNro;
		LinearLayout extraL;
		LinearLayout extraV;
		LinearLayout extraNull;
	}

	 
}
