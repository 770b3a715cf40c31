/*
 * Full-screen pager over a list of twitterData items passed in through the intent, opened at a
 * given position with a cube page transition. The user leaves by paging past either end, by a
 * pull-back gesture that fades the backdrop and shrinks the pager, or by Up or Back, and each exit
 * plays a zoom-out animation. Each page selected has its item's ID stored once in a local store
 * through myDBInstantaneas. Opening the screen is tracked in Mixpanel, and queued events are
 * flushed on destroy. The public item methods act on the pager and list set up in onCreate.
 */
package mca.pbj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.google.firebase.database.DatabaseReference;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;

import mca.pbj.Estadistics.twitterData;
import mca.pbj.Others.CustomViewPager;
import mca.pbj.Others.SwipeBackActivity;
import mca.pbj.Others.SwipeBackLayout;
import mca.pbj.Others.myDBInstantaneas;

import ooo.oxo.library.widget.PullBackLayout;

public class Instantaneas extends SwipeBackActivity implements PullBackLayout.Callback{
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    static final String POSITION_KEY = "I";
    CustomViewPager viewPager;
    PagerAdapter adapter;
    ArrayList<twitterData> insta;
    int Position;
    MixpanelAPI mMixpanel;
    PullBackLayout puller;
    myDBInstantaneas myDbInsta;
    static boolean isInitialized = false;
    private DatabaseReference mDatabase;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instantaneas);
        getSupportActionBar().hide();

        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
        mMixpanel.track("OPEN_INSTANTANEAS");

        // Both a missing "P" extra and a value of -1 mean there is nothing to show. In that case
        // the pager is never set up and the screen closes, so the item methods below assume this
        // branch ran.
        int pos = getIntent().getIntExtra("P",-1);

        if(pos!=-1){

            // Unchecked cast: the "Instantaneas" extra must hold an ArrayList of twitterData.
            // Position defaults to the first page.
            insta = (ArrayList<twitterData>) getIntent().getSerializableExtra("Instantaneas");
            Position = getIntent().getIntExtra("Position", 0);

            viewPager = (CustomViewPager) findViewById(R.id.pager);
            adapter = new InstantaneasAdapter(this, insta);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(Position);
            // Keeps one page on each side of the current one built.
            viewPager.setOffscreenPageLimit(1);
            // The true argument draws pages in reverse order, which the cube transform relies on
            // to overlap correctly.
            viewPager.setPageTransformer(true, new CubeOutTransformer());
            // A page reached without a new one being instantiated (the last) is stored here.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) { itemDBInsta(); }
            });

            puller = (PullBackLayout) findViewById(R.id.puller);
            puller.setCallback(this);

            mSwipeBackLayout = getSwipeBackLayout();
            // Only a swipe from the bottom edge starts swipe-back.
            mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
            mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
                @Override public void onScrollStateChange(int state, float scrollPercent) {
                }
                @Override public void onEdgeTouch(int edgeFlag) { }
                @Override public void onScrollOverThreshold() { }
            });

        }else{
            Intent backToMainActivity = new Intent(Instantaneas.this, MainActivity.class);
            // Passes the same -1 marker on to MainActivity.
            backToMainActivity.putExtra("P",-1);
            startActivity(backToMainActivity);
            finish();
        }

    }

    public void itemClose(){
        finish();
        overridePendingTransition(0,R.anim.zoom_out);
    }

    public void itemPrimera(Boolean ToF){
        viewPager.setPagingEnabled(ToF);
        // Built over the same insta list, so the count that itemRight reads from this field
        // matches the pager's.
        adapter = new InstantaneasAdapter(this, insta);
    }

    public void itemRight(){

        int Current = viewPager.getCurrentItem();
        // Index of the last page. With five items Total is 4: from page 3 this moves to 4, and
        // from page 4 it closes the screen.
        int Total = (adapter.getCount()-1);

        if (Current < Total) {
            viewPager.setCurrentItem(Current + 1);
        } else if (Current == Total) {
            finish();
            overridePendingTransition(0,R.anim.zoom_out);
        }
        String V = String.valueOf(Current);
        String T = String.valueOf(Total);
    }

    public void itemLeft(){

        int Current = viewPager.getCurrentItem();

        // On the first page, going left closes the screen instead.
        if (Current > 0) {
            viewPager.setCurrentItem(Current - 1);
        } else if (Current == 0) {
            finish();
            overridePendingTransition(0,R.anim.zoom_out);
        }
    }

    public void itemDBInsta(){
        //Guarda el ID de la instantanea actual en la base local
        myDbInsta = new myDBInstantaneas(this);
        // Reads the page that was just selected.
        String ID = insta.get(viewPager.getCurrentItem()).getId();

        // The existence check keeps a single stored row per ID when a page is visited again.
        if(!myDbInsta.getExistID(ID)){
            myDbInsta.InsertData(ID);
            Log.i("DB_INSTA", ID);
        }
        adapter = new InstantaneasAdapter(this, insta);
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPull(float progress) {
        // Scales the raw pull by five and caps it at 1, so a raw 0.1 becomes 0.5.
        progress = Math.min(1f, progress * 5);
        float scale = Math.min(1f, progress * 0.07f);
        float pullAmount = progress;
        int rounded = Math.round(pullAmount);
        // rounded is an int, so this holds from 1 upward, that is once the scaled progress reaches
        // 0.5 (raw 0.1). Below that, a raw 0.06 gives progress 0.3, so alpha is 0.7 and scale is 1
        // - 0.021 = 0.979.
        if (rounded >= 0.3) {
            finish();
            overridePendingTransition(0,R.anim.zoom_out);
        }
        float resultAlfa = 1f - progress;
        float resultScale = 1f - scale;
        RelativeLayout shadow_insta = (RelativeLayout) findViewById(R.id.shadow_insta);
        shadow_insta.setAlpha(resultAlfa);
        viewPager.setScaleX(resultScale);
        viewPager.setScaleY(resultScale);
    }

    @Override
    public void onPullCancel() {
        // Restores the backdrop to full opacity and the pager to full size after onPull changed
        // them.
        RelativeLayout shadow_insta = (RelativeLayout) findViewById(R.id.shadow_insta);
        shadow_insta.setAlpha(1);
        viewPager.setScaleX(1);
        viewPager.setScaleY(1);
    }

    @Override
    public void onPullComplete() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                overridePendingTransition(0,R.anim.zoom_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Flushes the queued Mixpanel events before the activity is torn down.
        mMixpanel.flush();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default close transition with the same zoom-out used by the other exits.
        overridePendingTransition(0,R.anim.zoom_out);
    }
}
