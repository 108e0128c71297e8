/*
 * Controls an online radio player that runs as a separate PlayerService, with a fragment that
 * offers six stations, each defined by a stream URL and two status texts in string resources. The
 * current station is kept in fields and mirrored to KeySaver, so a recreated fragment can restore
 * it when the service is already running. Play, stop and station changes start or stop the service
 * with an Intent, and the running state comes from ActivityManager. While the fragment is resumed,
 * a broadcast receiver reports buffer codes that re-enable the buttons that were disabled during a
 * start. The view also shows a cached banner image, a news WebView and an arc menu, and sends
 * analytics events.
 */
package com.privatro.gambaradio;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.capricorn.ArcMenu;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privatro.gambaradio.utils.KeySaver;
import com.privatro.gambaradio.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class GambaOnline extends Fragment {

    protected GambaOnline rootActivity;
    private final String TAG = "Gamba Online";
    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    /**
     * Icons for the arc menu, in station order: index i here becomes the position that
     * initArcMenu's switch maps to station i+1, so reordering the array changes which icon starts
     * which station.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.ivradiogamba, R.drawable.ivradioforever,
            R.drawable.ivradiofun, R.drawable.ivradioindie, R.drawable.ivradiolove, R.drawable.ivradiotronic};
    /**
     * Used only when a GLOBAL_TRACKER is requested in getTracker.
     */
    private static final String PROPERTY_ID = "UA-00000000-0";
    public static int GENERAL_TRACKER = 0;
    private static GoogleAnalytics mGa;
    private Tracker myTracker;
    /**
     * URLRADIO, escuchando and detenida describe one station and are always assigned together: the
     * stream URL, the text shown while playing and the text shown while stopped; start and
     * onCreateView copy them to the keys urlnow, listennow and stopednow.
     */
    private String URLRADIO;
    private String escuchando;
    private String detenida;
    /**
     * The fragment's own idea of whether playback is on; the play button, checkUI and showPD set
     * it, and the play button reads it to choose between starting and stopping.
     */
    private boolean playerStarted;
    /**
     * Keeps registerReceiver and unregisterReceiver paired across onResume and onPause, so the
     * receiver is never registered twice or unregistered while not registered.
     */
    private boolean mBufferBroadcastIsRegistered;
    private ImageView buttonStopPlay;
    private ImageView buttonMasRadios;
    private RelativeLayout menuRadios;
    private MenuAnimation openAnimation;
    private MenuAnimation closeAnimation;
    private ArcMenu arcMenu2;
    /**
     * Starts true, becomes false only when the open animation ends and true again when the close
     * animation ends, so a tap during an opening animation opens again instead of closing.
     */
    protected boolean menuIsClosing = true;
    private DigitalClock digitalClock;
    private Typeface clock;
    private TextView text_info;
    private Typeface texto;
    /**
     * Set to 750 in setView; openMenu and closeMenu pass it to MenuAnimation, so both must run
     * after setView.
     */
    private int animDur;
    public View view = null;
    private float px;
    private ProgressBar playSeekBar;
    private Bundle bundle;
    protected Intent serviceIntent;
    private Resources resources;
    private ImageView btnGamba;
    private ImageView btnForever;
    private ImageView btnFun;
    private ImageView btnIndie;
    private ImageView btnLove;
    private ImageView btnTronic;
    private KeySaver radiokey;
    private Animation animSlideUp;
    private WebView webview;
    private ImageView bannerAd;
    private ImageLoader il;
    private DisplayImageOptions options;
    private File cacheDir;
    private DisplayImageOptions opts;

    /**
     * Lazily filled cache holding at most one Tracker per TrackerName.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Only fetches the ImageLoader singleton; it is configured and initialised in onCreateView.
     */
    public GambaOnline() {
        il = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        cacheDir = StorageUtils.getCacheDirectory(getActivity());
        // Banner options: images are cached in memory and on disk, and an empty URI shows
        // R.drawable.nothing instead of loading anything.
        opts = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.nothing)
                .build();
        // Memory cache limited to 2 * 1024 * 1024 = 2,097,152 bytes, least recently used first;
        // the disk cache lives in the app cache directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheFileCount(100)
                .build();
        // ImageLoader keeps its first configuration when init is called again, so it is destroyed
        // first to let each new view apply this config.
        if (il.isInited()) {
            il.destroy();
        }
        il.init(config);
        radiokey = new KeySaver(getActivity());
        // Takes resources from the container, so onCreateView needs a non-null container.
        resources = container.getResources();
        // If the service is already playing, the station it plays is read back from KeySaver so
        // the labels match it; otherwise station 1 becomes current and is saved.
        if (isMyServiceRunning()) {
            // No hay que reiniciar todo solo actualizar botones y textos
            Log.d("Gamba Activity", "Reiniciando Radio, begin=true");
            URLRADIO = radiokey.getString("urlnow");
            escuchando = radiokey.getString("listennow");
            detenida = radiokey.getString("stopednow");

        } else {

            // Se configura la primera radio y se guarda en el shared pref
            Log.d("Gamba Activity", "Iniciando Radio, begin=false");
            URLRADIO = resources.getString(R.string.rad001url);
            escuchando = resources.getString(R.string.rad001play);
            detenida = resources.getString(R.string.rad001stop);
            radiokey.saveValue("urlnow", URLRADIO);
            radiokey.saveValue("listennow", escuchando);
            radiokey.saveValue("stopednow", detenida);
        }
        // Obtiene la view 
        setView(inflater);
		// Setea los listener
        try {
            // Any exception thrown while attaching listeners or building the intent is only
            // logged, and serviceIntent then stays null for start and stop.
            setListeners();


            Log.d("Actividad", getActivity().getApplicationContext().toString());
            // One intent object serves both startService and stopService; start overwrites its
            // extras on each call.
            serviceIntent = new Intent(getActivity().getApplicationContext(), PlayerService.class);
            Log.d("Gamba Online", "onCreateView ready");
        } catch (Exception e) {
            Log.d("Gamba Online", e.toString());
        }
        // Runs the close animation on the menu that setView already hid, which leaves it GONE,
        // sets the "more radios" icon and sets menuIsClosing to true.
        closeMenu();
        return view;
    }




    /**
     * SetListeners para el menu
     */
    @SuppressLint("NewApi")
    private void setListeners() {
        // Three cases: stopped and online starts the current station, stopped and offline shows a
        // toast, and any other state (started, online or not) stops playback.
        buttonStopPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Radios Online")
                        .setAction("Presionado sobre play/pausa")
                        .build());

                // Buttons stay disabled while a start is pending; showPD re-enables them when the
                // service reports code 2 or 3.
                disableClicks();
                boolean connready = Utils.testConection(getActivity());
                if (playerStarted == false && connready == true) {

                    // start stops the service again anyway, so this extra stop only matters when
                    // the service is running.
                    if (isMyServiceRunning()) {
                        stop();
                    }

                    text_info.setText(escuchando);

                    buttonStopPlay.setImageResource(R.drawable.stopbtn);

                    start();

                    playerStarted = true;

                } else if (playerStarted == false && connready == false) {
                    // Nothing was started, so the buttons are restored at once and the toast names
                    // the station with its stopped text.
                    enableClicks();
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Conectate a internet para poder oir " + detenida, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    buttonStopPlay.setImageResource(R.drawable.playbtn);

                    text_info.setText(detenida);
                    stop();
                    playerStarted = false;

                }
            }


        });


        buttonMasRadios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "Click on Menu");
                // Opens when the menu is hidden or still counts as closing; it closes only once
                // the open animation has finished and the menu is visible.
                if (menuRadios.getVisibility() == View.GONE || menuIsClosing) {
                    menuRadios.setVisibility(View.VISIBLE);
                    openMenu();

                } else {
                    if (!menuIsClosing) {

                        if (menuRadios.getVisibility() == View.VISIBLE) {
                            closeMenu();
                        }

                    }


                }

            }
        });

        // Each station button sets the three station fields from its matching rad00N resources and
        // then lets changeRadio restart playback; for example btnIndie uses rad004.
        btnGamba.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad001url);
                escuchando = resources.getString(R.string.rad001play);
                detenida = resources.getString(R.string.rad001stop);

                changeRadio();
            }
        });

        btnForever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad002url);
                escuchando = resources.getString(R.string.rad002play);
                detenida = resources.getString(R.string.rad002stop);

                changeRadio();
            }
        });

        btnFun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad003url);
                escuchando = resources.getString(R.string.rad003play);
                detenida = resources.getString(R.string.rad003stop);

                changeRadio();
            }
        });

        btnIndie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad004url);
                escuchando = resources.getString(R.string.rad004play);
                detenida = resources.getString(R.string.rad004stop);

                changeRadio();
            }
        });
        btnLove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad005url);
                escuchando = resources.getString(R.string.rad005play);
                detenida = resources.getString(R.string.rad005stop);

                changeRadio();
            }
        });
        btnTronic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                disableClicks();
                URLRADIO = resources.getString(R.string.rad006url);
                escuchando = resources.getString(R.string.rad006play);
                detenida = resources.getString(R.string.rad006stop);
                changeRadio();
            }
        });
    }



    /**
     * Switches playback to the station already placed in URLRADIO, escuchando and detenida: it
     * closes the menu, stops any running service, shows the stop icon with the stopped text, then
     * starts if online or reverts to the play state with a toast if not.
     */
    public void changeRadio() {
        // Connectivity is checked once, at the tap, before any UI change.
        boolean connready = Utils.testConection(getActivity());

        closeMenu();

        if (isMyServiceRunning()) {
            stop();

        }

        buttonStopPlay.setImageResource(R.drawable.stopbtn);



        // Even when starting, the stopped text is shown; the playing text appears only when showPD
        // receives code 3 and checkUI finds the service running.
        text_info.setText(detenida);

        if (connready) {
            start();
        }else{text_info.setText(detenida);
            buttonStopPlay.setImageResource(R.drawable.playbtn);
            // playerStarted is left alone in the online branch; showPD sets it to true on code 3.
            playerStarted = false;
            enableClicks();

            Toast.makeText(getActivity().getApplicationContext(),
                    "Conectate a internet para poder oir " + detenida, Toast.LENGTH_SHORT)
                    .show();}
    }

    // Logica que hace saltar el menu

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void openMenu() {

        buttonMasRadios.setImageResource(R.drawable.menosradios);


        // getWidth returns the width from the last layout pass, not the size measured here, so px
        // is 0 while the menu has never been laid out.
        menuRadios.measure(0, 0);
        px = menuRadios.getWidth();
        // The -100 dip offset is converted with the display density, for example -200 px at
        // density 2.0; closeMenu passes the same four values in swapped pairs to reverse this
        // motion.
        openAnimation = new MenuAnimation(0, px, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -100, resources
                .getDisplayMetrics()), 0, animDur, menuRadios);

        // Keeps the menu at the animation's end position once it finishes.
        openAnimation.setFillAfter(true);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only now may the next tap close the menu.
                menuIsClosing = false;

            }
        });
        menuRadios.startAnimation(openAnimation);
        Log.d(TAG, "Abriendo Menu");
    }

    protected void closeMenu() {
        buttonMasRadios.setImageResource(R.drawable.masradios);

        menuRadios.measure(0, 0);
        px = menuRadios.getWidth();
        closeAnimation = new MenuAnimation(px, 0, 0, TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, -100,
                        resources.getDisplayMetrics()), animDur,
                menuRadios);
        closeAnimation.setFillAfter(true);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden after sliding out, which makes the next tap on the toggle open it again.
                menuRadios.setVisibility(View.GONE);
                menuIsClosing = true;
            }
        });
        menuRadios.startAnimation(closeAnimation);
        Log.d(TAG, "Cerrando Menu");
    }

    /**
     * Setea la view y las fuentes, y anade los listeners a los botones
     */
    @SuppressWarnings("deprecation")
    private void setView(LayoutInflater inflater) {

        // View inicial
        view = inflater.inflate(R.layout.radio, null);
    	myTracker = getTracker(
                TrackerName.APP_TRACKER);
        mGa = GoogleAnalytics.getInstance(getActivity());
        // Turns off dry-run mode, so hits are actually sent rather than discarded.
        mGa.setDryRun(false);
        myTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Gamba Online")
                .setAction("Se abre la opcion de Radio")
                .build());
        // Referencia a los objetos de la view
        webview = (WebView) view.findViewById(R.id.wvgambanews);
        // JavaScript is enabled for the news page, and setting a WebViewClient keeps link
        // navigation inside this WebView instead of handing it to a browser.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("http://news.example");

        text_info = (TextView) view.findViewById(R.id.textInfo);
        texto = Typeface.createFromAsset(getActivity().getAssets(), "LLPIXEL_.TTF");
        text_info.setTypeface(texto);

        // A TextView marquee only scrolls while the view is selected.
        text_info.setSelected(true);

        buttonMasRadios = (ImageView) view.findViewById(R.id.masRadiosBtn);
        buttonStopPlay = (ImageView) view.findViewById(R.id.stop);
        menuRadios = (RelativeLayout) view.findViewById(R.id.menuRadios);
        // Starts hidden; the menu toggle tests this GONE state.
        menuRadios.setVisibility(View.GONE);
        btnGamba = (ImageView) view.findViewById(R.id.ivRadGamba);
        btnForever = (ImageView) view.findViewById(R.id.ivRadForever);
        btnFun = (ImageView) view.findViewById(R.id.ivRadFun);
        btnIndie = (ImageView) view.findViewById(R.id.ivRadIndie);
        btnLove = (ImageView) view.findViewById(R.id.ivRadLove);
        btnTronic = (ImageView) view.findViewById(R.id.ivRadTronic);
        bannerAd = (ImageView) view.findViewById(R.id.bannerads);

        // The banner URL comes from the shared preference adImage; with an empty value the opts
        // above show the placeholder drawable instead.
        il.displayImage(KeySaver.getStringSavedShare(getActivity(),"adImage"), bannerAd, opts, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The 500 ms fade runs only when a bitmap was actually loaded.
                if (loadedImage != null) {
                    FadeInBitmapDisplayer.animate(view, 500);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        bannerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser opens only when a link was saved. An empty or missing link makes the
                // banner do nothing.
                String adLink = KeySaver.getStringSavedShare(getActivity(),"adLink");
                if(adLink != null && !adLink.contentEquals("")){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(adLink));
                    startActivity(i);
                }
            }
        });

        arcMenu2 = (ArcMenu) view.findViewById(R.id.arc_menu_2);
        animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.animator.slideup);
        arcMenu2.startAnimation(animSlideUp);
        initArcMenu(arcMenu2, ITEM_DRAWABLES);
        // Logs the width measured by the last openMenu or closeMenu; on a fresh instance this is
        // 0.0.
        Log.d(TAG, String.valueOf(px));
        // Must be set before the closeMenu call in onCreateView, or the first animation would get
        // a duration of 0.
        animDur = 750;

        // Sets the initial icon, text and playerStarted from whether the service is running.
        checkUI();
    }

    /**
     * Synchronized lazy lookup: APP_TRACKER is built from R.xml.app_tracker, GLOBAL_TRACKER from
     * PROPERTY_ID and any other name from R.xml.ecommerce_tracker, and later calls return the
     * cached instance.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics
                    .getInstance(getActivity());
            Tracker tracker = trackerId == TrackerName.APP_TRACKER ? analytics
                    .newTracker(R.xml.app_tracker) : trackerId == TrackerName.GLOBAL_TRACKER ? analytics
                    .newTracker(PROPERTY_ID) : analytics
                    .newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, tracker);

        }

        return mTrackers.get(trackerId);
    }

    /**
     * Checa si el servicio esta corriendo, y muestra el estado correspondiente
     */
    private void checkUI() {
        // Decides from whether the service is running, not from whether it is audible, and uses
        // the texts of the current station.
        if (isMyServiceRunning()) {
            buttonStopPlay.setImageResource(R.drawable.stopbtn);
            text_info.setText(escuchando);
            playerStarted = true;
        } else {
            // si se paso esto entonces la radio esta apagada
            buttonStopPlay.setImageResource(R.drawable.playbtn);
            text_info.setText(detenida);
            playerStarted = false;
        }

    }

    /**
     * Stops first so only one player runs, saves the current station so a recreated fragment can
     * restore it, passes the URL and playing text as extras, and starts the service.
     */
    private void start() {
        stop();// En primer lugar se detiene el servicio para que no haya
        // multiples
        // reproductores simultaneos

        // Despues se guarda la url actual y los textos de la radio
        radiokey.saveValue("urlnow", URLRADIO);
        radiokey.saveValue("listennow", escuchando);
        radiokey.saveValue("stopednow", detenida);



        serviceIntent.putExtra("UrlRadio", URLRADIO);
        serviceIntent.putExtra("escuchando", escuchando);

        try {
            getActivity().startService(serviceIntent);
            // Callers have usually disabled the buttons already; if startService throws, they are
            // re-enabled because no broadcast will follow.
            disableClicks();
        } catch (Exception e) {
            Log.d("Gamba Online", e.toString());
            enableClicks();
        }
    }

    // Metodo para detener el player
    private void stop() {
        buttonStopPlay.getDrawable().setCallback(null);
        // The same intent is used for starting and stopping; stopService on a service that is not
        // running just returns false.
        getActivity().stopService(serviceIntent);
    }

    // Revisa si el servicio de reproductor esta corriendo
    private boolean isMyServiceRunning() {
        // Matches by the literal class name, so renaming or moving PlayerService makes this always
        // return false; on newer Android versions getRunningServices lists only this app's own
        // services, which is all the check needs.
        ActivityManager manager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if ("com.privatro.gambaradio.PlayerService"
                    .equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Broadcast del servicio que informa el estado del reproductor
     */

    private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent bufferIntent) {
            showPD(bufferIntent);
        }

    };

    @Override
    public void onPause() {
        if (mBufferBroadcastIsRegistered) {
            getActivity().unregisterReceiver(broadcastBufferReceiver);
            mBufferBroadcastIsRegistered = false;
        }
        Log.d("Gamba Activity", "Pausando Fragment Online");
        super.onPause();
    }

    @Override
    public void onResume() {
        if (!mBufferBroadcastIsRegistered) {
            // The action string has to match the one the service broadcasts, or showPD never runs.
            getActivity().registerReceiver(broadcastBufferReceiver,
                    new IntentFilter("com.privatro.gambaradio.broadcastbuffer"));
            mBufferBroadcastIsRegistered = true;
        }

        super.onResume();
        // Broadcasts sent while the fragment was paused were missed, so the UI is rebuilt from the
        // running state of the service.
        checkUI();

    }

    @Override
    public void onDestroy() {
        Log.d("Gamba Activity", "Destruyendo Fragment");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the drawables under the fragment's root layout before the view is torn down.
        Utils.unbindDrawables(view.findViewById(R.id.onlinelayout));
        super.onDestroyView();

    }

    // Actualiza los botones segun el estado que informa el servicio
    private void showPD(Intent bufferIntent) {
        // Code 2 shows the stopped state and restores clicks; code 3 marks playback as started,
        // restores clicks and lets checkUI show the playing text; any other code changes nothing
        // and leaves the buttons disabled.
        int bufferIntValue = 0;
        String bufferValue = bufferIntent.getStringExtra("buffering");

       // The buffering extra must be a decimal integer string; Integer.parseInt throws on null or
       // on any other text.
       bufferIntValue = Integer.parseInt(bufferValue);
        switch (bufferIntValue) {
            case 2:
                buttonStopPlay.setImageResource(R.drawable.playbtn);
                text_info.setText(detenida);
                playerStarted = false;
                Log.d("Gamba Activity", "Player Stoped by headphone unplugged");
                enableClicks();
                break;
            case 3:
                playerStarted = true;
                enableClicks();
                checkUI();
                break;
            default:
                break;

        }
    }

    // Deshabilita los click, por el asunto del buffer
    public void disableClicks() {
        // Only the play button and the six station buttons are disabled; the menu toggle and the
        // arc menu items stay clickable.
        buttonStopPlay.setEnabled(false);
        btnGamba.setEnabled(false);
        btnForever.setEnabled(false);
        btnFun.setEnabled(false);
        btnIndie.setEnabled(false);
        btnLove.setEnabled(false);
        btnTronic.setEnabled(false);
    }

    public void enableClicks() {
        buttonStopPlay.setEnabled(true);
        btnGamba.setEnabled(true);
        btnForever.setEnabled(true);
        btnFun.setEnabled(true);
        btnIndie.setEnabled(true);
        btnLove.setEnabled(true);
        btnTronic.setEnabled(true);
    }

    /**
     * Adds one ImageView per drawable to the arc menu, each with a listener that picks a station
     * by its index.
     */
    private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
        final int itemCount = itemDrawables.length;

        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(getActivity());
            item.setImageResource(itemDrawables[i]);

            // A final copy of i, so each listener keeps its own index rather than the loop's final
            // value.
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Positions 0 to 5 send a "Radios Online" event and select stations rad001 to
                    // rad006, as the station buttons do; any other position does nothing.
                    switch (position) {
                        case 0:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Online")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad001url);
                            escuchando = resources.getString(R.string.rad001play);
                            detenida = resources.getString(R.string.rad001stop);
                            changeRadio();
                            break;
                        case 1:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Forever")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad002url);
                            escuchando = resources.getString(R.string.rad002play);
                            detenida = resources.getString(R.string.rad002stop);
                            changeRadio();
                            break;
                        case 2:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Fun")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad003url);
                            escuchando = resources.getString(R.string.rad003play);
                            detenida = resources.getString(R.string.rad003stop);
                            changeRadio();
                            break;
                        case 3:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Indie")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad004url);
                            escuchando = resources.getString(R.string.rad004play);
                            detenida = resources.getString(R.string.rad004stop);
                            changeRadio();
                            break;
                        case 4:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Love")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad005url);
                            escuchando = resources.getString(R.string.rad005play);
                            detenida = resources.getString(R.string.rad005stop);
                            changeRadio();
                            break;
                        case 5:
                            myTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Radios Online")
                                    .setAction("Presionado en Gamba Tronic")
                                    .build());
                        	URLRADIO = resources.getString(R.string.rad006url);
                            escuchando = resources.getString(R.string.rad006play);
                            detenida = resources.getString(R.string.rad006stop);
                            changeRadio();
                            break;


                    }
                }

            });
        }
    }

    /**
     * Keys of mTrackers; in getTracker they select which source builds the tracker.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

}
