/*
 * Binds ExtrasData rows into a RecyclerView: each row shows a label and two counts as text, then
 * sizes two bars by those counts through layout weights, or shows a placeholder when both counts
 * are zero. The constructor keeps the caller's list and configures the shared Universal Image
 * Loader singleton; MyViewHolder caches each row's child views for onBindViewHolder.
 */
package mca.pbj.Estadistics;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import mca.pbj.R;

public class ExtrasAdapterRV extends RecyclerView.Adapter<ExtrasAdapterRV.MyViewHolder> {
    Context context;
    private List<ExtrasData> extrasList;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Looks up the child views once per inflated row so that binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView extraText;
        TextView extraLNro;
        TextView extraVNro;

        LinearLayout extraL;
        LinearLayout extraV;
        LinearLayout extraNull;


        public MyViewHolder(View convertView) {
            super(convertView);
            extraText = (TextView) convertView.findViewById(R.id.extraText);
            extraLNro = (TextView) convertView.findViewById(R.id.extraLNro);
            extraVNro = (TextView) convertView.findViewById(R.id.extraVNro);

            extraL= (LinearLayout) convertView.findViewById(R.id.extraL);
            extraV = (LinearLayout) convertView.findViewById(R.id.extraV);

            extraNull = (LinearLayout) convertView.findViewById(R.id.extraNull);

        }
    }

    public ExtrasAdapterRV(Context con,List<ExtrasData> extrasList){
        this.extrasList = extrasList;
        context = con;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(con).build();
        imageLoader = ImageLoader.getInstance();
        // Only the first adapter built in the process configures the singleton; later ones reuse
        // it as it is.
        if(!imageLoader.isInited()){
            imageLoader.init(config);
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .delayBeforeLoading(100)
                .build();
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.extras_adapter,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            ExtrasData user = extrasList.get(position);
            // getN must not be null, since equalsIgnoreCase is called on it; any casing of
            // "posesion" gets a fixed caption instead of the raw label.
            if(user.getN().equalsIgnoreCase("posesion")){
                holder.extraText.setText("Posesión (%)");
            } else {
                holder.extraText.setText(user.getN());
            }
            // Bar height is 20 dp in pixels, e.g. 40 at density 2.0.
            int dp = dpToPx(20);


        String getLS = String.valueOf(user.getL());
        String getVS = String.valueOf(user.getV());
        holder.extraLNro.setText(getLS);
        holder.extraVNro.setText(getVS);

        int extraLi= user.getL();
        int extraVi= user.getV();


        int totali = extraLi+extraVi;

        if(totali==0) {
            holder.extraNull.setVisibility(View.VISIBLE);
        } else {

            holder.extraNull.setVisibility(View.GONE);

            // Width 0 with the count as weight lets a horizontal LinearLayout parent split its
            // width by the counts: L = 3 and V = 1 give three quarters and one quarter.
            LinearLayout.LayoutParams LPos = new TableRow.LayoutParams(0, dp, extraLi); // value is in pixels
            holder.extraL.setLayoutParams(LPos);

            LinearLayout.LayoutParams VPos = new TableRow.LayoutParams(0, dp, extraVi); // value is in pixels
            holder.extraV.setLayoutParams(VPos);
        }
    }

    /** This method convets dp unit to equivalent pixels, depending on device density. */
    public int dpToPx(int dp) {
        // Truncates toward zero, so 20 dp at density 1.33 gives 26 px, not 27.
        float px =  dp * Resources.getSystem().getDisplayMetrics().density;
        return (int)px;
    }

    @Override
    public int getItemCount() {
        return extrasList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type means a holder is only reused for the position it was
        // created for; onCreateViewHolder ignores the type.
        return position;
    }

    public Object getItem(int position) {
        return extrasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
