/*
 * Runs the radio home screen: a play/stop control for the background PlayerService, a news list,
 * an auto-sliding banner pager and an embedded web page. onCreateView restores the station URL and
 * the play and stop labels from KeySaver preferences when the service already runs; otherwise it
 * loads defaults from resources and saves them. setView then wires the widgets and, when online,
 * starts DownloadJSON. DownloadJSON fetches slider, news, ads and channel JSON in the background,
 * stores ads and channel stats in shared preferences, then fills ListViewAdapter and ImageAdapter
 * and posts the banner Runnable on the shared handler. PlayerService reports buffering states
 * through a broadcast that showPD maps onto the button, and the receiver is registered only
 * between onResume and onPause.
 */
package com.privatro.gambaradio;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privatro.gambaradio.utils.ImageLoaders;
import com.privatro.gambaradio.utils.JSONGetfunctions;
import com.privatro.gambaradio.utils.JSONfunctions;
import com.privatro.gambaradio.utils.KeySaver;
import com.privatro.gambaradio.utils.Utils;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    public View view = null;
    private ImageView banner, imgconnect, picture;
    private TextView  empresa, descripcion, textoupdate,titleMain,tvconnect;
    private SwipeRefreshLayout swipeView;
    private Button downMain;
    private ListView listApp;
    private WebView webview;
    private ScrollView scrollMain;
    private ImageAdapter adapterImg;
    private ImageLoaders imLoader;
    /**
     * Keys of the per-item HashMaps built in DownloadJSON; the literal keys written there must
     * match these, e.g. "ban" for BANNERMAIN, which ImageAdapter reads.
     */
    static String TITLE = "title";
    static String APPICON = "icon";
    static String CONTENIDO = "contenido";
    static String APPFECHA = "fecha";
    static String PERMALINK = "permalink";
    static String BANNERMAIN = "ban";
    ProgressBar mProgressDialog;
    JSONObject jobject,jsonaobject;
    JSONArray jsonarraygamba,jsonarray,jsonsarray;
    /**
     * arraylist holds one map per news item and arraygamba one map per banner URL; both are
     * replaced with new lists on each DownloadJSON run.
     */
    ArrayList<HashMap<String, String>> arraylist,arraygamba,arrayslist;
    private ViewPager viewPager;
    JSONObject ustream;
    private String TAG_FRAGMENT = "GambaOnline";
    JSONObject jsonobject;
    JSONObject jsonnews,jsonads;
    ListViewAdapter adapter;
    private static GoogleAnalytics mGa;
    public static int GENERAL_TRACKER = 0;
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
    private Tracker myTracker;
    // Handler used for the banner autoslide
    private Handler handler;
    /**
     * Guards registration so the receiver is neither registered twice nor unregistered when
     * absent, which would make unregisterReceiver throw IllegalArgumentException.
     */
    private boolean mBufferBroadcastIsRegistered;
    private String escuchando, detenida, URLRADIO, ICONO, TITULO, PANTALLA, DESCARGA, EMPRESA, DESCRIPCION;
    /**
     * Banner index last read from the pager and advanced by the autoslide Runnable.
     */
    int page = 0;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Autoslide Runnable currently posted on handler; it is removed in onPause, in onDestroy,
     * before a new one is posted, and when switching to GambaOnline.
     */
    private Runnable r;
    private Context context; private Resources resources;
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    // Play Button
    private ImageView playStop;
    // Now Playing Text
    private TextView nowPlaying;
    // Custom font for Now playing Text
    private Typeface nowPlayingType;
    // Shared Preferences Save and retrieve key list
    private KeySaver radiokey;
    // Intent tu launch the background service
    private Intent serviceIntent;
    // Player state boolean
    private boolean playerStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        radiokey = new KeySaver(getActivity());
        resources = container.getResources();
        // While the service runs, the URL and labels come from what start last saved, so the
        // screen matches the stream actually playing rather than the default station.
        if (isMyServiceRunning()){
            escuchando = radiokey.getString("listennow");
            URLRADIO = radiokey.getString("urlnow");
            detenida = radiokey.getString("stopednow");
        } else {
            Log.d("Gamba Activity", "Iniciando Radio, begin=false");
            URLRADIO = resources.getString(R.string.rad001url);
            escuchando = resources.getString(R.string.rad001play);
            detenida = resources.getString(R.string.rad001stop);
            //Saving values to preferences
            radiokey.saveValue("urlnow", URLRADIO);
            radiokey.saveValue("listennow", escuchando);
            radiokey.saveValue("stopednow", detenida);
        }

        // One Intent is kept for both start and stop; stopService matches the service by
        // component, so the extras added in start don't affect stopping.
        serviceIntent = new Intent(getActivity().getApplicationContext(), PlayerService.class);
        setView(inflater);
        return view;
    }
    private void setView(LayoutInflater inflater){
        view = inflater.inflate(R.layout.fragment_home, null);
        mGa = GoogleAnalytics.getInstance(getActivity());
        // Dry run is off, so analytics hits are actually sent.
        mGa.setDryRun(false);
        mProgressDialog = (ProgressBar) view.findViewById(R.id.progressmain);
        mProgressDialog.setVisibility(View.INVISIBLE);
        imgconnect = (ImageView) view.findViewById(R.id.imgnoconnect);
        tvconnect = (TextView) view.findViewById(R.id.tvnoconnect);
        imgconnect.setVisibility(View.GONE);
        tvconnect.setVisibility(View.GONE);
        listApp = (ListView) view.findViewById(R.id.gambaNews);
        textoupdate = (TextView) view.findViewById(R.id.textoupdate);
        textoupdate.setVisibility(View.GONE);
        // The connection check decides between downloading now and showing the offline image and
        // text; the refresh listener repeats the same branch.
        boolean connready = Utils.testConection(getActivity());
        if (connready) {
            imgconnect.setVisibility(View.GONE);
            tvconnect.setVisibility(View.GONE);
            new DownloadJSON().execute();
        } else {
            mProgressDialog.setVisibility(View.GONE);
            textoupdate.setVisibility(View.GONE);
            imgconnect.setVisibility(View.VISIBLE);
            tvconnect.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),//
                    "Revisa tu conexion de Internet para poder disfrutar de Gamba",//
                    Toast.LENGTH_SHORT).show();
        }
        //Instancio el loader de imagenes
        imLoader = new ImageLoaders(getActivity());
        handler = new Handler();
        webview = (WebView) view.findViewById(R.id.wvgambabiz);
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load inside this view instead of
        // opening an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("http://business-partner.example");
        //REFRESCAR ELEMENTOS
        swipeView = (SwipeRefreshLayout)view.findViewById(R.id.swipe);
        swipeView.setColorScheme(android.R.color.holo_purple,
                android.R.color.holo_purple,
                android.R.color.holo_purple,
                android.R.color.holo_purple);

        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh spinner shows for 500 ms and is hidden before the connection check;
                // during the download only the progress bar indicates loading.
                swipeView.setRefreshing(true);
                Log.d("Swipe", "Refreshing Number");
                ( new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                        // Any exception in the delayed check is caught and ignored, for example
                        // getActivity() returning null if the fragment detached during the 500 ms
                        // delay.
                        try {
                            // here I check the Internet Connection status
                            boolean connready = Utils.testConection(getActivity());
                            if (connready) {
                                imgconnect.setVisibility(View.GONE);
                                tvconnect.setVisibility(View.GONE);
                                new DownloadJSON().execute();
                            } else {
                                mProgressDialog.setVisibility(View.GONE);
                                // Unlike the first load, the list is hidden here so that stale
                                // news disappears when the device is offline.
                                listApp.setVisibility(View.GONE);
                                textoupdate.setVisibility(View.GONE);
                                imgconnect.setVisibility(View.VISIBLE);
                                tvconnect.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity().getApplicationContext(),//
                                        "Revisa tu conexion de Internet para poder disfrutar de Gamba",//
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 500);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Button to Play and Stop
        playStop = (ImageView) view.findViewById(R.id.playstopbtn);
        // Set click on button
        playStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps; it is enabled again by showPD when the
                // service broadcasts state 2 or 3, below when offline, or by start if startService
                // throws.
                enableClicks (false);
                boolean connready = Utils.testConection(getActivity());
                // Three cases: stopped and online starts the radio; stopped and offline only
                // warns; playing stops the radio whatever the connection.
                if (!playerStarted && connready) {
                    // Stop a running service before starting the radio again.
                    if (isMyServiceRunning()) {
                        stop ();
                    }
                    nowPlaying.setText(escuchando);
                    playStop.setImageResource(R.drawable.stopnow);
                    start ();
                    playerStarted = true;
                } else {
                    // Without connection only warn; if the radio is playing, stop it.
                    if (!playerStarted && !connready) {
                        enableClicks (true);
                        Toast.makeText(getActivity().getApplicationContext(),//
                                "Conectate a internet para poder oir " + detenida,//
                                Toast.LENGTH_SHORT).show();
                    } else {
                        playStop.setImageResource(R.drawable.playnow);
                        nowPlaying.setText(detenida);
                        stop();
                        playerStarted = false;
                    }
                }
            }
        });
// Text who says if the radio is running or stoped.
        nowPlaying = (TextView) view.findViewById(R.id.nowplayingtxt);
        // Custom Typeface for le text
        nowPlayingType = Typeface.createFromAsset(getActivity().getAssets(), "LLPIXEL_.TTF");
        nowPlaying.setTypeface(nowPlayingType);

        nowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in frame_container with GambaOnline using a slide-up
                // animation; the autoslide is cancelled before the commit so it no longer drives
                // this fragment's pager.
                ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_up);
                GambaOnline newFragment = new GambaOnline();
                ft.replace(R.id.frame_container, newFragment, "detailFragment");
                handler.removeCallbacks(r);
                handler = null;
                ft.commit();
            }
        });
    }

    /**
     * Reads the image and link strings of the ads JSON and saves them under adImage and adLink.
     * Both getString calls run before either save, so a missing key saves neither, both keep their
     * previous values, and the exception is ignored.
     */
    private void parseAds(String JsonResult) {
//Clave para los valores compartidos
        try {
            JSONObject objetoJSON = new JSONObject(JsonResult);
            String adImage = objetoJSON.getString("image");
            String adLink = objetoJSON.getString("link");
            KeySaver.saveShare(getActivity(),"adImage", adImage);
            KeySaver.saveShare(getActivity(),"adLink", adLink);
        } catch (Exception e) {
        }
    }
    /**
     * Expects a channel object holding stats and owner objects. title, status, description,
     * owner.picture and stats.viewer_total are required, while stats.viewer is optional and stays
     * 0 when absent. All required reads happen before the first save, so a missing viewer_total,
     * for example, leaves every stored value unchanged and only prints the stack trace.
     */
    private void parseJson(String JsonResult) {
        try {
            JSONObject statuses = new JSONObject(JsonResult);
            //Contacto chanl objeto
            JSONObject channel = statuses.getJSONObject("channel");
            //Contacto status objeto
            JSONObject status = channel.getJSONObject("stats");
            //Contacto owner objeto
            JSONObject owner = channel.getJSONObject("owner");
            // Obtener el nombre de cada objeto
            String title = channel.getString("title");
            String statu = channel.getString("status");
            String description = channel.getString("description");
            String picture = owner.getString("picture");
            int viewers_total = status.getInt("viewer_total");
            int viewers=0;
            if (status.has("viewer")){

                viewers=status.getInt("viewer");
            }
            //Clave para los valores compartidos
            KeySaver.saveShare(getActivity(),"uStream_title", title);
            KeySaver.saveShare(getActivity(),"uStream_status", statu);
            KeySaver.saveShare(getActivity(),"uStream_picture", picture);
            KeySaver.saveShare(getActivity(),"uStream_description",description);
            //pass the value of viewers anyway
            if (String.valueOf(viewers)!=null){
                KeySaver.saveShare(getActivity(),"uStream_viewers", viewers);
            }

            KeySaver.saveShare(getActivity(),"uStream_total", viewers_total);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks the running services and returns true on the first whose class name equals the
     * hard-coded PlayerService name; that string must change if PlayerService is moved or renamed.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.privatro.gambaradio.PlayerService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the button image, label and playerStarted from whether the service is actually
     * running; used in onResume and when the service reports state 3.
     */
    private void checkUI () {
        if (isMyServiceRunning()) {
            playStop.setImageResource(R.drawable.stopnow);
            nowPlaying.setText(escuchando);
            playerStarted = true;
        } else {
            playStop.setImageResource(R.drawable.playnow);
            nowPlaying.setText(detenida);
            playerStarted = false;
        }
    }

    // Here we recieve the value from playerservice and change playbutton image.
    private void showPD(Intent intent) {
        // The extra must be a numeric string; if it is missing or not a number, parseInt throws
        // inside onReceive.
        String bufferValue = intent.getStringExtra("buffering");
        int bufferIntValue = Integer.parseInt(bufferValue);
        // Only 2 (stopped) and 3 (playing) change the screen; any other value leaves the button as
        // it is, still disabled if a tap disabled it.
        switch (bufferIntValue) {
            case 2:
                //Vuelvo a poner la imagen de inicial si se detiene la StreamRadio
                // que proviene de la interrupción del headphone.
                playStop.setImageResource(R.drawable.playnow);
                nowPlaying.setText(detenida);
                playerStarted = false;
                Log.d("Gamba Activity", "Player Stoped by headphone unplugged");
                enableClicks(true);
                break;
            case 3:
                //Cuando esta reproduciendo el streamradio
                playerStarted = true;
                enableClicks (true);
              // After setting the flag, checkUI confirms the state from the running service list
              // and sets the stop image and the listening label.
              checkUI();
                break;
            default:
                break;
        }
    }

    public void enableClicks(boolean state) {
        playStop.setEnabled(state);
    }

    // Here we register the broadcastBufferReceiver wich receives the message from Playersevice
    @Override
    public void onResume() {
        // Broadcasts sent while the receiver is unregistered are missed, so checkUI runs after
        // registering to catch up with any change made while the fragment was paused.
        if (!mBufferBroadcastIsRegistered) {
            getActivity().registerReceiver(broadcastBufferReceiver,
                    new IntentFilter("com.privatro.gambaradio.broadcastbuffer"));
            mBufferBroadcastIsRegistered = true;
        }
        super.onResume();
        checkUI();
    }

    // Here we unregister the broadcastBufferReceiver and stop the banner autoslide
    @Override
    public void onPause() {
        if (mBufferBroadcastIsRegistered) {
            getActivity().unregisterReceiver(broadcastBufferReceiver);
            mBufferBroadcastIsRegistered = false;
        }
        Log.d("Gamba Activity", "Pausando Fragment Online");
        super.onPause();
        // removeCallbacks sits in a try because handler is set to null when switching to
        // GambaOnline; the exception is ignored and r is cleared.
        try {
            handler.removeCallbacks(r);
            r = null;
        }
        catch(Exception e)
        {
            //Do nothing
        }
    }


    // Here stop the Service
    private void stop() {
        playStop.getDrawable().setCallback(null);
        // stopService does nothing when the service isn't running, so start can call stop
        // unconditionally.
        getActivity().stopService(serviceIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            handler.removeCallbacks(r);
            r = null;
        }
        catch(Exception e)
        {
            //Do nothing
        }
    }

    // Here start the Service
    private void start() {
        // ensure we stop the service if it's already running.
        stop();
        //Saving values to preferences
        radiokey.saveValue("urlnow", URLRADIO);
        // Saved so that onCreateView restores this station and these labels if the fragment is
        // recreated while the service plays.
        radiokey.saveValue("listennow", escuchando);
        radiokey.saveValue("stopednow", detenida);
        //Prepare the URL and extra data to the service intents extras
        serviceIntent.putExtra("UrlRadio", URLRADIO);
        serviceIntent.putExtra("escuchando", escuchando);
        // Starting the Service
        try {
            // On success the button stays disabled until the service broadcasts its state; if
            // startService throws, the button is enabled again at once.
            getActivity().startService(serviceIntent);
            enableClicks (false);
        }
        catch (Exception e)
        {
            Log.d("HomeFragment", e.toString());
            enableClicks (true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Here is a Broadcast Reciever to recieve the message from Service
    private BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered without a Handler, so onReceive and therefore showPD run
            // on the main thread and can touch views.
            showPD(intent);
        }
    };



    /**
     * Pager adapter creating one LimitARImageView per banner map; instantiateItem returns the view
     * itself, which is why isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {
        Context context;
        ArrayList<HashMap<String, String>> data;
        ImageLoaders imageLoader;
        HashMap<String, String> result = new HashMap<String, String>();
        public ImageAdapter(Context context, ArrayList<HashMap<String, String>> arraygamba) {
            this.context = context;
            this.data = arraygamba;
            imageLoader = new ImageLoaders(context);
        }
        @Override
        public int getCount() {
            return data.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(View container, int position) {
            // result is a field overwritten for each page created; only the current call reads it.
            result = data.get(position);
            LimitARImageView imageView = new LimitARImageView(getActivity());
            imageView.setAdjustViewBounds(true);
            // Capturo posicion (url) en el JSON
            imageLoader.DisplayImage(result.get(HomeFragment.BANNERMAIN), imageView);
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }
    // DownloadJSON AsyncTask
    private class DownloadJSON extends AsyncTask<Void, Void, Boolean> {
        Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Fresh lists on each run, so repeated refreshes don't append duplicates to the rows
            // the adapters receive in onPostExecute.
            arraylist = new ArrayList<HashMap<String, String>>();
            arraygamba = new ArrayList<HashMap<String, String>>();
            //Retrieve the slider JSON Data
            jsonobject = JSONfunctions
                    .getJSONfromURL("http://www.radio-station.example/wsslider/");
            // The four requests run one after another on the background thread, and parsing starts
            // only after all four return.
            jsonnews = JSONfunctions
                    .getJSONfromURL("http://www.radio-station.example/wsnoticias/");
            // Get the ads JSON from our website
            jsonads = JSONfunctions
                    .getJSONfromURL("http://www.radio-station.example/wsadsmobile/");
            //  Get the uStream JSON info
            ustream = JSONGetfunctions.getJSONfromURL("http://api.ustream.tv/channels/16723745.json");


            // Any exception while reading the slider or news arrays, or while calling toString on
            // the channel and ads results, makes the task report false.
            try {
                // Locate the array name in JSON
                jsonarraygamba = jsonobject.getJSONArray("slider");

                // Each slider element is stored as a string under "ban"; for example a two-element
                // slider yields two maps and two banner pages.
                for (int i = 0; i < jsonarraygamba.length(); i++) {
                    HashMap<String, String> mapa = new HashMap<String, String>();
                    String jsonastring = jsonarraygamba.getString(i);
                    mapa.put("ban", jsonastring);
                    // agregamos un mapa al arraygamba
                    arraygamba.add(mapa);
                }

                // Locate the array name in JSON
                jsonarray = jsonnews.getJSONArray("noticias");
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // jsonnews is reused to hold each news item, so after this loop it no longer
                    // refers to the whole news response.
                    jsonnews = jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    map.put("title", jsonnews.getString("titulo"));
                    map.put("icon", jsonnews.getString("imagen"));
                    map.put("contenido", jsonnews.getString("contenido"));
                    map.put("permalink", jsonnews.getString("permalink"));
                    // Set the JSON Objects into the array
                    arraylist.add(map);

                }

                // parseJson and parseAds catch their own parse errors, so a malformed channel or
                // ads response does not fail the task.
                parseJson(ustream.toString());
                parseAds(jsonads.toString());

            } catch (Exception e) {
                error = e;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing is shown once the user has left the screen
            if (getActivity() == null) {
                return;
            }
            // Pass the results into ListViewAdapter
            if (result) {
                mProgressDialog.setVisibility(View.GONE);
                listApp.setVisibility(View.VISIBLE);
                textoupdate.setVisibility(View.VISIBLE);
                // The news adapter is wrapped for swing-in animation; setAbsListView must be
                // called before the wrapper is set on the list.
                SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new ListViewAdapter(getActivity(),
                        arraylist));
                swingBottomInAnimationAdapter.setAbsListView(listApp); //Necessary

                assert swingBottomInAnimationAdapter.getViewAnimator() != null;
                // Rows animate in after a 300 ms initial delay, each animation lasting 400 ms.
                swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(300);
                swingBottomInAnimationAdapter.getViewAnimator().setAnimationDurationMillis(400);
                listApp.setAdapter(swingBottomInAnimationAdapter);

                // Pass the slider banners into ImageAdapter
                adapterImg = new ImageAdapter(getActivity(), arraygamba);
                viewPager.setAdapter(adapterImg);
                // Autoslide banner principal cada 3500 milisegundos (3.5 segundos)
                // Capturo las excepciones que podrian darme y son muy bizarras.
                try {
                    // Auto start of viewpager, in place of the one an earlier load started
                    handler.removeCallbacks(r);
                    r = new Runnable() {
                        @Override
                        public void run() {
                            try {

                                page = viewPager.getCurrentItem();

                                // With 3 banners the bound is 1, so the pages cycle 0, 1, 2, then
                                // back to 0; with a single banner 0 > -1 keeps it on page 0.
                                if (page > jsonarraygamba.length() - 2) {
                                    // Primer Banner
                                    page = 0;
                                } else {
                                    // Si hay mas banners recorre e incrementa en 1
                                    page++;
                                }

                                viewPager.setCurrentItem(page);
                                // The Runnable reposts itself every 3500 ms until
                                // removeCallbacks(r) runs; if handler has been set to null, the
                                // exception is caught and the loop ends silently.
                                handler.postDelayed(this, 3500);

                            } catch (Exception e) {
                            }
                        }
                    };
                    handler.postDelayed(r, 3500); // Pause of 3.5 seconds
                } catch (Exception e) {
                }
            } else {

                // On failure the progress bar and update text are hidden and the offline image and
                // text are shown; the list keeps whatever adapter it already had.
                Toast.makeText(getActivity(),
                        "Error al descargar las noticias. Desliza hacia abajo para actualizar.",//
                        Toast.LENGTH_SHORT).show();
                mProgressDialog.setVisibility(View.GONE);
                textoupdate.setVisibility(View.GONE);
                imgconnect.setVisibility(View.VISIBLE);
                tvconnect.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Builds one row per news map with the title, icon and a short excerpt; tapping a row opens
     * ContenidoNews with the full item.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> data;
        ImageLoaders imageLoader;
        HashMap<String, String> resultp = new HashMap<String, String>();

        public ListViewAdapter(Context context,
                               ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
            imageLoader = new ImageLoaders(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
// Declare Variables
            TextView title;
            TextView contenido;
            ImageView appicon;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and each row gets its own click listener bound
            // to its position.
            View itemView = inflater.inflate(R.layout.gridview_item, parent, false);
            // Get the position
            resultp = data.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Get the position
                    resultp = data.get(position);
                    Intent intent = new Intent(getActivity(), ContenidoNews.class);
                    // Extra keys differ from the map keys: title goes out as titulo, icon as
                    // imagen and contenido as full.
                    intent.putExtra("titulo",
                            resultp.get(HomeFragment.TITLE));
                    intent.putExtra("imagen",
                            resultp.get(HomeFragment.APPICON));
                    intent.putExtra("full",
                            resultp.get(HomeFragment.CONTENIDO));
                    intent.putExtra("permalink",
                            resultp.get(HomeFragment.PERMALINK));
                    // Start ContenidoNews
                    getActivity().startActivity(intent);
                }
            });
            // Capturo el valor CONTENIDO y lo trunco para ponerlo como descripcion
            String fullContent = resultp.get(HomeFragment.CONTENIDO);
            // Excerpt of at most 80 characters with "..." always appended, even when nothing is
            // cut: 200 characters give the first 80 plus "...", and 30 characters give all 30 plus
            // "...".
            String subString = fullContent.substring(0, Math.min(80, fullContent.length()));
            contenido = (TextView) itemView.findViewById(R.id.contenido);
            contenido.setText(subString + "...");
            appicon = (ImageView) itemView.findViewById(R.id.picture);
            // Capture position and set results to the TextViews
            title = (TextView) itemView.findViewById(R.id.text);
            title.setText(resultp.get(HomeFragment.TITLE));
            imageLoader.DisplayImage(resultp.get(HomeFragment.APPICON), appicon);
            return itemView;
        }
    }

}
