/*
 * Builds each page of a ViewPager from a list of twitterData entries: it inflates the page layout,
 * fills the text fields, and loads the user avatar and a photo through the shared ImageLoader
 * singleton, blurring the photo once it arrives. A double tap on the photo hides the overlay and
 * shows the photo sharp, and a drag on the photo or on the side areas brings the overlay back; the
 * isPhotoOnly flag, shared by all pages of the adapter, tracks which mode is on. Taps on the side
 * areas and on the close button call back into the Instantaneas activity. On first use a timed
 * gesture tutorial plays, and its end is stored in SharedPreferences so later pages skip it.
 */
package mca.pbj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

import mca.pbj.Estadistics.twitterData;
import mca.pbj.Others.myDBInstantaneas;

public class InstantaneasAdapter extends PagerAdapter {

    /**
     * Typed as Instantaneas rather than Context so the page can call the activity's itemClose,
     * itemRight, itemLeft, itemPrimera and itemDBInsta callbacks directly.
     */
    private Instantaneas context;
    LayoutInflater layoutInflater;
    /**
     * Backing data for the pages; getCount returns its size, so a ViewPager position indexes
     * straight into this list.
     */
    ArrayList<twitterData> insta;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * One flag for the whole adapter, not one per page. A double tap sets it to true and a second
     * double tap or a drag clears it. While it is true, taps on the side areas do nothing.
     */
    private boolean isPhotoOnly = false;
    /**
     * Times of the last accepted right and left taps, in SystemClock.elapsedRealtime milliseconds.
     * Starting at 0 lets the first tap pass, because elapsedRealtime counts from boot.
     */
    private long mLastClickTimeR = 0;
    private long mLastClickTimeL = 0;

    /**
     * Holds the refresh layout of the most recently instantiated page. Each instantiateItem call
     * overwrites it, and the refresh callback reads the field at the moment it runs.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    myDBInstantaneas myDbInsta;
    /**
     * Tap counter for double-tap detection on the photo, shared by all pages and set back to 0
     * each time a page is built.
     */
    int i;

    /**
     * Filled by cargarPreferencias. PRIMERAINSTA is "S" until the tutorial finishes and
     * guardarPreferencias stores "N"; preferenciasGuardadas becomes true only after that save.
     */
    String PRIMERAINSTA;
    boolean preferenciasGuardadas;

    /**
     * ImageLoader is a process-wide singleton, so it is configured here only if no earlier caller
     * has already initialised it.
     */
    public InstantaneasAdapter(Instantaneas context, ArrayList<twitterData> insta) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.insta = insta;

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
        // Images are cached in memory and on disk. resetViewBeforeLoading clears the target view
        // first, so a page never shows an earlier image while a new one loads. Each load starts
        // after a 100 ms delay.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .resetViewBeforeLoading()
                .delayBeforeLoading(100)
                .build();

    }

    @Override
    public int getCount() {
        return insta.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The inflater is fetched again from the system service on every call, replacing the one
        // taken in the constructor.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = layoutInflater.inflate(R.layout.instantaneas, container, false);

        // position comes from the ViewPager and must be below getCount; ArrayList.get throws for
        // anything outside that range.
        final twitterData user = insta.get(position);

        final TextView textoInsta = (TextView) itemView.findViewById(R.id.textoInsta);
        // The tweet text is parsed as HTML, so its markup shows as styled text rather than raw
        // tags.
        textoInsta.setText(Html.fromHtml(user.getTexto()));

        final TextView fechaInsta = (TextView) itemView.findViewById(R.id.fechaInsta);
        fechaInsta.setText(user.getFechaText());

        TextView userInsta = (TextView) itemView.findViewById(R.id.userInsta);
        userInsta.setText(user.getUserName());

        final ImageView imageBackTW = (ImageView) itemView.findViewById(R.id.imageBackTW);


        ImageView Circle = (ImageView) itemView.findViewById(R.id.userCircle);

        final View lineA = itemView.findViewById(R.id.lineA);
        final View shadow_down1 = itemView.findViewById(R.id.shadow_down1);
        final View shadow_down2 = itemView.findViewById(R.id.shadow_down2);
        final View right = itemView.findViewById(R.id.right);
        final View left = itemView.findViewById(R.id.left);

        final ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Blurry captures what the photo view currently shows, blurs it off the main
                // thread, and writes the result back into the same view. sampling(7) downscales by
                // 7 before applying radius 5. Every load that passes this listener therefore ends
                // blurred, while loads without it stay sharp.
                Blurry.with(context).radius(5).sampling(7).async().capture(itemView.findViewById(R.id.imageBackTW)).into((ImageView) itemView.findViewById(R.id.imageBackTW));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };


        // getDiscCache().get maps the avatar URI to its cache file. Each branch below requests the
        // avatar with the same URI, view and options, and the loader itself decides between disk
        // and network.
        File fileU = ImageLoader.getInstance().getDiscCache().get(user.getUserImage());
        if (fileU.exists()) {
            if (imageBackTW.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(user.getUserImage(), Circle, options);
            }else {
                imageLoader.displayImage(user.getUserImage(), Circle, options);
            }
        } else {
            imageLoader.displayImage(user.getUserImage(), Circle, options);
        }

        // The photo is loaded the same way, but with the blur listener attached.
        File fileIn = ImageLoader.getInstance().getDiscCache().get(user.getFoto());
        if (fileIn.exists()) {
            if (imageBackTW.getDrawable() == null) {
                ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options, listener);
            }else {
                imageLoader.displayImage(user.getFoto(), imageBackTW, options, listener);
            }
        } else {
            imageLoader.displayImage(user.getFoto(), imageBackTW, options, listener);
        }

        // The Handler is bound to the main thread's looper, because instantiateItem runs there.
        // The photo view becomes visible 500 ms after the page is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageBackTW.setVisibility(View.VISIBLE);
            }
        }, 500);


        ToggleButton Close = (ToggleButton) itemView.findViewById(R.id.CloseInsta);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.itemClose();
            }
        });

        // The refresh spinner cycles through two colours on a yellow background.
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.swipe_refresh_insta);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.azul);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.amarillo);

        // After a pull, the code waits 1500 ms, reloads the photo with blur, and then stops the
        // spinner if it is still showing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageLoader.displayImage(user.getFoto(), imageBackTW, options, listener);
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1500);


            }
        });

        // post defers this load until the layout's queue runs after attachment, so the photo is
        // requested again once the page is in place.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                imageLoader.displayImage(user.getFoto(), imageBackTW, options, listener);
            }
        });

        // Pull-to-refresh is turned off for the page, so the listener above runs only if the
        // layout is enabled again later.
        swipeRefreshLayout.setEnabled(false);


        final RelativeLayout relativeUp = (RelativeLayout) itemView.findViewById(R.id.relativeUp);
        i = 0;
        imageBackTW.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first tap makes i equal 1 and schedules a reset to 0 after 250 ms. A second
                // tap inside that window makes i equal 2 and toggles the mode. For example, taps
                // at 0 and 180 ms toggle; taps at 0 and 300 ms do not, because the reset at 250 ms
                // makes the second tap count as a new first tap.
                i++;
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        i = 0;
                    }
                };

                if (i == 1) {
                    // reset the tap counter if no second tap follows soon
                    handler.postDelayed(r, 250);
                } else if (i == 2) {
                    i = 0;

                    // Entering photo-only mode reloads the photo without the listener, so it stays
                    // sharp. The top bar slides up 250 px while the text, date, line and lower
                    // shadow slide down 250 px and fade; shadow_down1 fades over 1000 ms.
                    if (!isPhotoOnly) {
                        ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options);
                        relativeUp.animate().translationY(-250).setDuration(500);
                        textoInsta.animate().translationY(250).alpha(0).setDuration(500);
                        fechaInsta.animate().translationY(250).setDuration(500);
                        lineA.animate().translationY(250).setDuration(500);
                        shadow_down1.animate().alpha(0).setDuration(1000);
                        shadow_down2.animate().translationY(250).alpha(0).setDuration(500);
                        isPhotoOnly = true;
                    } else {
                        // Leaving photo-only mode reloads with the listener to blur the photo
                        // again. It also returns every moved view to translation 0 and alpha 1
                        // with the same durations.
                        ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options, listener);
                        relativeUp.animate().translationY(0).setDuration(500);
                        textoInsta.animate().translationY(0).alpha(1).setDuration(500);
                        fechaInsta.animate().translationY(0).setDuration(500);
                        lineA.animate().translationY(0).setDuration(500);
                        shadow_down1.animate().alpha(1).setDuration(1000);
                        shadow_down2.animate().translationY(0).alpha(1).setDuration(500);
                        isPhotoOnly = false;
                    }
                }
            }
        });


        imageBackTW.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Any move on the photo while in photo-only mode restores the overlay. Returning
                // true consumes that move, and returning false lets other events reach the click
                // listener so double taps still register.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isPhotoOnly) {
                    ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options, listener);
                    relativeUp.animate().translationY(0).setDuration(500);
                    textoInsta.animate().translationY(0).alpha(1).setDuration(500);
                    fechaInsta.animate().translationY(0).setDuration(500);
                    lineA.animate().translationY(0).setDuration(500);
                    shadow_down1.animate().alpha(1).setDuration(1000);
                    shadow_down2.animate().translationY(0).alpha(1).setDuration(500);
                    isPhotoOnly = false;


                    return true;
                }
                return false;
            }
        });


        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 250 ms
                if (!isPhotoOnly) {
                    // Ignored in photo-only mode. Otherwise a tap is accepted only if 250 ms have
                    // passed since the last accepted right tap: with a tap accepted at 1000 ms, a
                    // tap at 1200 ms is dropped (200 < 250) and one at 1300 ms goes through.
                    if (SystemClock.elapsedRealtime() - mLastClickTimeR < 250) {
                        return;
                    }
                    mLastClickTimeR = SystemClock.elapsedRealtime();
                    context.itemRight();
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPhotoOnly) {
                    // Same 250 ms gate as the right side, with its own timestamp, so a right tap
                    // does not block a left one.
                    if (SystemClock.elapsedRealtime() - mLastClickTimeL < 250) {
                        return;
                    }
                    mLastClickTimeL = SystemClock.elapsedRealtime();
                    context.itemLeft();
                }
            }
        });
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A drag that starts on the side areas restores the overlay exactly like a drag on
                // the photo, so the user can leave photo-only mode from anywhere on the page.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isPhotoOnly) {
                    ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options, listener);
                    relativeUp.animate().translationY(0).setDuration(500);
                    textoInsta.animate().translationY(0).alpha(1).setDuration(500);
                    fechaInsta.animate().translationY(0).setDuration(500);
                    lineA.animate().translationY(0).setDuration(500);
                    shadow_down1.animate().alpha(1).setDuration(1000);
                    shadow_down2.animate().translationY(0).alpha(1).setDuration(500);
                    isPhotoOnly = false;

                    return true;

                }return false;
            }
        });

        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && isPhotoOnly) {
                    ImageLoader.getInstance().displayImage(user.getFoto(), imageBackTW, options, listener);
                    relativeUp.animate().translationY(0).setDuration(500);
                    textoInsta.animate().translationY(0).alpha(1).setDuration(500);
                    fechaInsta.animate().translationY(0).setDuration(500);
                    lineA.animate().translationY(0).setDuration(500);
                    shadow_down1.animate().alpha(1).setDuration(1000);
                    shadow_down2.animate().translationY(0).alpha(1).setDuration(500);
                    isPhotoOnly = false;

                    return true;

                }return false;
            }
        });




        // The tutorial container and its three stages: the centre gestures, the side slides, and
        // the vertical gesture.
        final RelativeLayout relativeEntendido = (RelativeLayout) itemView.findViewById(R.id.relativeEntendido);

        final RelativeLayout relUp = (RelativeLayout) itemView.findViewById(R.id.relUp);
        final RelativeLayout relCenter = (RelativeLayout) itemView.findViewById(R.id.relCenter);
        final RelativeLayout relDown = (RelativeLayout) itemView.findViewById(R.id.relDown);

        // The preference fields are refreshed on every page build, so a tutorial completed on one
        // page is seen by the next page built.
        cargarPreferencias();

        // With nothing saved yet, the page defaults to "S" and plays the tutorial.
        String primeraVez = "S";

        if (preferenciasGuardadas) {
            primeraVez = PRIMERAINSTA;
        }
        // Only "S" and "N", in any case, are handled. Any other stored value matches neither
        // branch, so the tutorial container keeps its layout visibility and itemPrimera is not
        // called.
        if (primeraVez.toString().equalsIgnoreCase("S")) {

            // Alpha 0 with zero duration hides these views at once while they stay laid out, so
            // they can fade in later.
            relUp.animate().alpha(0).setDuration(0);
            relCenter.animate().alpha(0).setDuration(0);
            relDown.animate().alpha(0).setDuration(0);

            relativeEntendido.setVisibility(View.VISIBLE);
            relativeEntendido.animate().alpha(0).setDuration(0);


            final ImageView up = (ImageView) itemView.findViewById(R.id.up);
            final ImageView up1 = (ImageView) itemView.findViewById(R.id.up1);

            final ImageView center = (ImageView) itemView.findViewById(R.id.center);
            final ImageView center1 = (ImageView) itemView.findViewById(R.id.center1);
            final ImageView centerI = (ImageView) itemView.findViewById(R.id.centerI);

            final ImageView sliceR = (ImageView) itemView.findViewById(R.id.sliceR);
            final ImageView sliceR1 = (ImageView) itemView.findViewById(R.id.sliceR1);
            final ImageView sliceL = (ImageView) itemView.findViewById(R.id.sliceL);
            final ImageView sliceL1 = (ImageView) itemView.findViewById(R.id.sliceL1);

            final Animation uptodown = AnimationUtils.loadAnimation(context, R.anim.uptodown);
            final Animation centertocenter = AnimationUtils.loadAnimation(context, R.anim.centertocenter);
            final Animation lefttoright = AnimationUtils.loadAnimation(context, R.anim.lefttoright);
            final Animation righttoleft = AnimationUtils.loadAnimation(context, R.anim.righttoleft);


            // The stages run on chained delays. After 1000 ms the centre stage fades in; 3700 ms
            // later the side stage; 3700 ms after that the up stage; after another 3700 ms
            // everything fades out; and after a final 1500 ms the container is removed. The whole
            // sequence takes 1000 + 3 × 3700 + 1500 = 13600 ms.
            new Handler().postDelayed(new Runnable() {
                @Override

                public void run() {
                    relativeEntendido.animate().alpha(1).setDuration(1000);

                    //LEFT TO RIGHT
                    center.startAnimation(lefttoright);

                    //RIGHT TO LEFT
                    center1.startAnimation(righttoleft);

                    //CENTER TO CENTER
                    centerI.startAnimation(centertocenter);

                    relCenter.animate().alpha(1).setDuration(1000);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {


                            sliceR.startAnimation(righttoleft);
                            sliceR1.startAnimation(righttoleft);
                            sliceL.startAnimation(lefttoright);
                            sliceL1.startAnimation(lefttoright);

                            relCenter.animate().alpha(0).setDuration(500);
                            relDown.animate().alpha(1).setDuration(1000);

                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    //UP TO DOWN
                                    up.startAnimation(uptodown);
                                    up1.startAnimation(uptodown);

                                    relDown.animate().alpha(0).setDuration(500);
                                    relUp.animate().alpha(1).setDuration(1000);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            relUp.animate().alpha(0).setDuration(500);
                                            relativeEntendido.animate().alpha(0).setDuration(1000);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    relativeEntendido.setVisibility(View.GONE);
                                                    // Storing "N" here, and not at the start, means the
                                                    // tutorial plays again if the page is torn down
                                                    // before it finishes.
                                                    guardarPreferencias("N");
                                                    context.itemPrimera(true);


                                                }
                                            }, 1500);

                                        }
                                    }, 3700);
                                }
                            }, 3700);
                        }
                    }, 3700);
                }
            }, 1000);

            // The activity is told false at once while the tutorial runs, and true only when the
            // final delayed step completes.
            context.itemPrimera(false);

        } else if (primeraVez.toString().equalsIgnoreCase("N")) {

            relativeEntendido.setVisibility(View.GONE);

            context.itemPrimera(true);
        }


        // Called once for every page built, whichever branch ran.
        context.itemDBInsta();

        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so it can be removed
        // directly.
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }


    public void cargarPreferencias() {
        // Defaults to "S" and false when the keys are absent, which gives first-run behaviour.
        SharedPreferences prefs = context.getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        PRIMERAINSTA = (prefs.getString("PRIMERAINSTA", "S"));
        preferenciasGuardadas = (prefs.getBoolean("preferenciasGuardadas", false));

    }

    public void guardarPreferencias(String Primera) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasMiApp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The saved flag is written together with the value, so the next cargarPreferencias trusts
        // PRIMERAINSTA. commit writes synchronously on the calling thread, here the main thread.
        editor.putBoolean("preferenciasGuardadas", true);
        editor.putString("PRIMERAINSTA", Primera);
        editor.commit();
    }

}
