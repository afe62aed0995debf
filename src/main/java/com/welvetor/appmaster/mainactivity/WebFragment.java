/*
 * Runs one browser tab: a WebView page with a home screen of shortcut tiles, a loader that treats
 * typed text as a search or an address, pull-to-refresh, fullscreen video, file upload, downloads
 * and history rows. onCreateView builds the view once, binds every tile to setWebView, reads the
 * chosen engine into searchURL, configures the WebView and its two clients, then loads either the
 * "data" argument or about:blank. Page events flow back through the WebViewClient: onPageStarted
 * switches between the home state and a page state and reports the address to the host through
 * OnSearchChangeEventListener, while onPageFinished records URL, websiteLoaded and a history row.
 * Pickers started by MyWebChromeClient return through onActivityResult, which answers whichever
 * upload callback is pending. The host context must implement OnSearchChangeEventListener, and
 * setWebView and the page callbacks need onAttach and onCreateView to have run first.
 */
package com.welvetor.appmaster.mainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvetor.appmaster.MainActivity;
import com.welvetor.appmaster.R;
import com.welvetor.appmaster.history.HistoryHelper;

import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance per tab; its state lives in fields that the WebView callbacks read and write on the
 * main thread.
 */
public class WebFragment extends Fragment  {

   /**
    * Callback the host implements; the fragment passes it the address about to be shown, an empty
    * string for the blank home page, or the final URL built by setWebView.
    */
   public interface OnSearchChangeEventListener {
       public void searchChangeEvent(String query);
   }

   /**
    * Set from the attached context in onAttach; setWebView and onPageStarted call it without a
    * null check, so both need the fragment attached.
    */
   OnSearchChangeEventListener onSearchChangeEventListener;

   /**
    * Casting here makes a host without the interface fail at attach time instead of on the first
    * page load; the ClassCastException is rethrown with the host's description in its message.
    */
   @Override
   public void onAttach(Context context) {
       super.onAttach(context);
       try {
           onSearchChangeEventListener = (OnSearchChangeEventListener) context;
       } catch (ClassCastException e) {
           throw new ClassCastException(context.toString()
                   + " must implement onSomeEventListener");
       }
   }

    /**
     * Request code for the single-Uri picker started by the openFileChooser overloads;
     * onActivityResult checks it only below Lollipop.
     */
    private static final int FILECHOOSER_RESULTCODE=1 ;
    /**
     * Request code for the picker started from onShowFileChooser; onActivityResult checks it only
     * on Lollipop and later.
     */
    public static final int REQUEST_SELECT_FILE=100;
    /**
     * Applied in onCreateView through setUserAgentString, so every page in this WebView receives
     * this fixed string instead of the WebView default.
     */
    public static final String USER_AGENT="Mozilla/5.0 (Linux; Android 10; Redmi Note 7 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Mobile Safari/537.36";
    /**
     * Pending single-Uri upload callback from the openFileChooser overloads; set to null once a
     * result has been delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; at most one is held, and a new request
     * answers the old one with null first.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Bound from the inflated layout; null before the first onCreateView.
     */
    public CustomWebView webView;
    /**
     * Prefix that typed search text is appended to after Uri.encode; empty until onCreateView or
     * onResume picks an engine.
     */
    String searchURL="";
    /**
     * This is set in onPageFinished: true when the finished page is a website, false for
     * about:blank.
     */
    Boolean websiteLoaded = false;
    /**
     * Last address known to this tab: set by setWebView, by the bundle branch of onCreateView and
     * by onPageFinished, and returned by getUrl.
     */
    public String URL;
    View view;
    boolean onHome;
    /**
     * A fragment rebuilt by the framework is created through this constructor, so URL stays null
     * then and only getArguments can carry a starting address.
     */
    public WebFragment() {
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("intent", "onCreate fragment :");
    }
    /**
     * Only stores the address for getUrl; loading in onCreateView reads the "data" argument, not
     * this field.
     */
    public WebFragment(String url){
        URL=url;
    }
    /**
     * Title line of the tab header; onPageStarted sets it to the WebView's title, or clears it for
     * about:blank.
     */
    TextView tabText;
    LinearLayout tabTop;
    /**
     * Set to 5 when a load starts, advanced by onProgressChanged and hidden in onPageFinished.
     */
    ProgressBar progressBar;
    /**
     * Reread in onResume, so an engine chosen elsewhere applies to searches made after returning
     * to this tab.
     */
    private SharedPreferences sharedPreferencesSettings;
    /**
     * Pull-to-refresh wrapper; its enabled state follows the WebView's scroll position.
     */
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * The layout is inflated and wired only on the first call and kept in the view field; later
     * calls return that same view, so the WebView keeps its page, and only the swipe listeners
     * below are added again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d("intent", "onCreateView fragment created");
        if(view==null) {
            //Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_web, container, false);

            // Cookies are switched on before any load, so a session set by the first page is kept;
            // downloads later read the same cookies from CookieManager.
            CookieManager.getInstance().setAcceptCookie(true);

            onHome = true;
            // The host's shared search field loses focus when this home screen is built, on taps
            // in the shortcut area and at each page start.
            MainActivity.search.clearFocus();

            initialize(view);

            // Every id looked up here must exist in fragment_web; a missing one gives null, and
            // the listener setup below then throws.
            webView = view.findViewById(R.id.web_view);
            textView = view.findViewById(R.id.textView);
            frameLayout = view.findViewById(R.id.frame_layout);
            scrollWidgets = view.findViewById(R.id.scroll_widgets);
            tabText = view.findViewById(R.id.tab_text);
            tabTop = view.findViewById(R.id.tab_top);
            progressBar = view.findViewById(R.id.progress);
            mySwipeRefreshLayout = view.findViewById(R.id.swipeContainer);

            ImageView close = view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MainActivity closes the pager's current page, updates the counter and keeps
                    // at least one tab. It relies on the close button being tapped only on the
                    // visible tab.
                    EventBus.getDefault().post(new TabDeleteEvent());
                }
            });

            // Ten top tiles, followed by category rows of five social, ten shopping, ten video,
            // ten travel, ten food and five recharge tiles, then groups of four and seven, four
            // news and five learning tiles.
            topGoogle = view.findViewById(R.id.top_google);
            topYoutube = view.findViewById(R.id.top_youtube);
            topAmazon = view.findViewById(R.id.top_amazon);
            topFlipkart = view.findViewById(R.id.top_flipkart);
            topFacebook = view.findViewById(R.id.top_facebook);
            topWikipedia = view.findViewById(R.id.top_wikipedia);
            topAdidas = view.findViewById(R.id.top_adidas);
            topHotstar = view.findViewById(R.id.top_hotstar);
            topIndiaTimes = view.findViewById(R.id.top_indiatimes);
            top2gud = view.findViewById(R.id.top_2gud);

            facebook = view.findViewById(R.id.facebook);
            twitter = view.findViewById(R.id.twitter);
            linkedin = view.findViewById(R.id.linkedIn);
            instagram = view.findViewById(R.id.instagram);
            pinterest = view.findViewById(R.id.pinterest);

            amazon = view.findViewById(R.id.amazon);
            flipkart = view.findViewById(R.id.flipkart);
            myntra = view.findViewById(R.id.myntra);
            banggood = view.findViewById(R.id.banggood);
            gearbest = view.findViewById(R.id.gearbest);
            aliexpress = view.findViewById(R.id.aliexpress);
            ebay = view.findViewById(R.id.ebay);
            dominos = view.findViewById(R.id.dominos);
            adidas = view.findViewById(R.id.adidas);
            limeroad = view.findViewById(R.id.limeroad);

            youtube = view.findViewById(R.id.youtube);
            netflix = view.findViewById(R.id.netflix);
            hotstar = view.findViewById(R.id.hotstar);
            primevideo = view.findViewById(R.id.primevideo);
            imdb = view.findViewById(R.id.imdb);
            hulu = view.findViewById(R.id.hulu);
            disneyplus = view.findViewById(R.id.disneyplus);
            popcornflix = view.findViewById(R.id.popcornflix);
            tubitv = view.findViewById(R.id.tubitv);
            crackle = view.findViewById(R.id.crackle);

            booking = view.findViewById(R.id.booking);
            tripadvisor = view.findViewById(R.id.tripadvisor);
            kayak = view.findViewById(R.id.kayak);
            priceline = view.findViewById(R.id.priceline);
            travelzoo = view.findViewById(R.id.travelzoo);
            hotels = view.findViewById(R.id.hotels);
            yahootravel = view.findViewById(R.id.yahootravel);
            hotwire = view.findViewById(R.id.hotwire);
            airbnb = view.findViewById(R.id.airbnb);
            expedia = view.findViewById(R.id.expedia);

            swiggy = view.findViewById(R.id.swiggy);
            zomato = view.findViewById(R.id.zomato);
            bigbasket = view.findViewById(R.id.bigbasket);
            dominos1 = view.findViewById(R.id.dominos1);
            cookpad = view.findViewById(R.id.cookpad);
            allrecipes = view.findViewById(R.id.allrecipes);
            doordash = view.findViewById(R.id.doordash);
            ubereats = view.findViewById(R.id.ubereats);
            asda = view.findViewById(R.id.asda);
            instacart = view.findViewById(R.id.instacart);


            paytm = view.findViewById(R.id.paytm);
            freecharge = view.findViewById(R.id.freecharge);
            mobikwik = view.findViewById(R.id.mobikwik);
            amazonpay = view.findViewById(R.id.amazonpay);
            fastrecharge = view.findViewById(R.id.fastrecharge);

            crickbuzz = view.findViewById(R.id.crickbuzz);
            livescore = view.findViewById(R.id.livescore);
            goal = view.findViewById(R.id.goal);
            strava = view.findViewById(R.id.strava);

            espn = view.findViewById(R.id.espn);
            espncricinfo = view.findViewById(R.id.espncricinfo);
            nhl = view.findViewById(R.id.nhl);
            nfl = view.findViewById(R.id.nfl);
            skysports = view.findViewById(R.id.skysports);
            nbcsports = view.findViewById(R.id.nbcsports);
            reddit = view.findViewById(R.id.reddit);

            cnn = view.findViewById(R.id.cnn);
            newsgoogle = view.findViewById(R.id.newsgoogle);
            indiatimes = view.findViewById(R.id.indiatimes);
            newsyahoo = view.findViewById(R.id.yahoo);

            udemy = view.findViewById(R.id.udemy);
            brainly = view.findViewById(R.id.brainly);
            duolingo = view.findViewById(R.id.duolingo);
            quizlet = view.findViewById(R.id.quizlet);
            udacity = view.findViewById(R.id.udacity);

            // Only taps on the scroll area itself arrive here; each tile consumes its own taps.
            scrollWidgets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.search.clearFocus();
                }
            });

            sharedPreferencesSettings = Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);
            String searchEngine = sharedPreferencesSettings.getString("search_engine", "yahoo");
            switch (searchEngine) {
                case "google":
                    searchURL = "https://www.google.com/search?q=";
                    break;
                case "yahoo":
                    searchURL = "https://in.search.yahoo.com/search;_ylt=?p=";
                    break;
                case "bing":
                    searchURL = "https://www.bing.com/search?q=";
                    break;
                case "duckduckgo":
                    searchURL = "https://duckduckgo.com/?q=";
                    break;
            }

            // Each tile passes a fixed address to setWebView. The address contains a dot and
            // starts with "http", so it is loaded unchanged.
            topGoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.google.com/";
                    setWebView(url);
                }
            });
            topYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://m.youtube.com";
                    setWebView(url);
                }
            });
            topAmazon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-amazon.php";
                    setWebView(url);
                }
            });
            topFlipkart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-flipkart.php";
                    setWebView(url);
                }
            });
            topFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://m.facebook.com";
                    setWebView(url);
                }
            });
            topWikipedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.wikipedia.com";
                    setWebView(url);
                }
            });
            topAdidas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-adidas.php";
                    setWebView(url);
                }
            });
            topHotstar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.hotstar.com";
                    setWebView(url);
                }
            });
            topIndiaTimes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.indiatimes.com";
                    setWebView(url);
                }
            });
            top2gud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-2gud.php";
                    setWebView(url);
                }
            });
            // The category tiles follow the same path, so each tap also notifies the host, hides
            // the shortcut area and restarts the progress bar at 5.
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://m.facebook.com";
                    setWebView(url);
                }
            });
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://mobile.twitter.com";
                    setWebView(url);
                }
            });
            linkedin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.linkedin.com";
                    setWebView(url);
                }
            });
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.instagram.com";
                    setWebView(url);
                }
            });
            pinterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.pinterest.com";
                    setWebView(url);
                }
            });
            amazon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-amazon.php";
                    setWebView(url);
                }
            });
            flipkart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://redirect.example/redirector/top-flipkart.php";
                    setWebView(url);
                }
            });
            myntra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://myntra.com";
                    setWebView(url);
                }
            });
            banggood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://banggood.in";
                    setWebView(url);
                }
            });
            gearbest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://gearbest.com";
                    setWebView(url);
                }
            });
            aliexpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://aliexpress.com";
                    setWebView(url);
                }
            });
            ebay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.ebay.com/?mkcid=1&mkrid=711-53200-19255-0&siteid=0&campid=YOUR_CAMPAIGN_ID&customid&toolid=10001&mkevt=1&fbclid=YOUR_CLICK_ID";
                    setWebView(url);
                }
            });
            dominos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://dominos.com";
                    setWebView(url);
                }
            });
            adidas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://adidas.com";
                    setWebView(url);
                }
            });
            limeroad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://limeroad.com";
                    setWebView(url);
                }
            });
            // Video tiles load in this tab as well; fullscreen playback from these pages goes
            // through MyWebChromeClient.onShowCustomView.
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://youtube.com";
                    setWebView(url);
                }
            });
            netflix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://netflix.com";
                    setWebView(url);
                }
            });
            hotstar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://hotstar.com";
                    setWebView(url);
                }
            });
            primevideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://primevideo.com";
                    setWebView(url);
                }
            });
            imdb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://imdb.com";
                    setWebView(url);
                }
            });
            hulu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://hulu.com";
                    setWebView(url);
                }
            });
            disneyplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://disneyplus.com";
                    setWebView(url);
                }
            });
            popcornflix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://disneyplus.com";
                    setWebView(url);
                }
            });
            tubitv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://tubitv.com";
                    setWebView(url);
                }
            });
            crackle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://mxplayer.in";
                    setWebView(url);
                }
            });
            booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://booking.com";
                    setWebView(url);
                }
            });
            tripadvisor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://tripadvisor.in";
                    setWebView(url);
                }
            });
            kayak.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://kayak.com";
                    setWebView(url);
                }
            });
            priceline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://priceline.com";
                    setWebView(url);
                }
            });
            travelzoo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://travelzoo.com";
                    setWebView(url);
                }
            });
            hotels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://hotels.com";
                    setWebView(url);
                }
            });
            yahootravel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.yahoo.com/lifestyle/tagged/travel";
                    setWebView(url);
                }
            });
            hotwire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://hotwire.com";
                    setWebView(url);
                }
            });
            airbnb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://airbnb.com";
                    setWebView(url);
                }
            });
            expedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://expedia.co.in";
                    setWebView(url);
                }
            });
            swiggy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://swiggy.com";
                    setWebView(url);
                }
            });
            zomato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://zomato.com";
                    setWebView(url);
                }
            });
            bigbasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://bigbasket.com";
                    setWebView(url);
                }
            });
            dominos1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://dominos.co.in";
                    setWebView(url);
                }
            });
            cookpad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://cookpad.com";
                    setWebView(url);
                }
            });
            allrecipes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://allrecipes.com";
                    setWebView(url);
                }
            });
            doordash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://doordash.com";
                    setWebView(url);
                }
            });
            ubereats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://ubereats.com";
                    setWebView(url);
                }
            });
            asda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.asda.com/";
                    setWebView(url);
                }
            });
            instacart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://instacart.com";
                    setWebView(url);
                }
            });
            paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://paytm.com";
                    setWebView(url);
                }
            });
            freecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://freecharge.com";
                    setWebView(url);
                }
            });
            mobikwik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://mobikwik.com";
                    setWebView(url);
                }
            });
            amazonpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.amazon.in/hfc/mobileRecharge";
                    setWebView(url);
                }
            });
            fastrecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://recharge.oneindia.com/";
                    setWebView(url);
                }
            });
            crickbuzz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://m.cricbuzz.com";
                    setWebView(url);
                }
            });
            livescore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://livescore.com";
                    setWebView(url);
                }
            });
            goal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://goal.com";
                    setWebView(url);
                }
            });
            strava.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://strava.com";
                    setWebView(url);
                }
            });
            espn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://espn.com";
                    setWebView(url);
                }
            });
            espncricinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://espncricinfo.com";
                    setWebView(url);
                }
            });
            nhl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://www.nhl.com/";
                    setWebView(url);
                }
            });
            nfl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://nfl.com";
                    setWebView(url);
                }
            });
            skysports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://skysports.com";
                    setWebView(url);
                }
            });
            nbcsports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://nbcsports.com";
                    setWebView(url);
                }
            });
            reddit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://reddit.com";
                    setWebView(url);
                }
            });
            cnn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://cnn.com";
                    setWebView(url);
                }
            });
            newsgoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://news.google.com";
                    setWebView(url);
                }
            });
            indiatimes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://indiatimes.com";
                    setWebView(url);
                }
            });
            newsyahoo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://news.yahoo.com";
                    setWebView(url);
                }
            });
            udemy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://udemy.com";
                    setWebView(url);
                }
            });
            brainly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://brainly.com";
                    setWebView(url);
                }
            });
            duolingo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://duolingo.com";
                    setWebView(url);
                }
            });
            quizlet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://quizlet.com";
                    setWebView(url);
                }
            });
            udacity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://udacity.com";
                    setWebView(url);
                }
            });

            // Swaps the bar's drawable for progress_bar_color; getActivity is non-null here
            // because the preferences read above already required it.
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progress_bar_color));
            Bundle bundle = getArguments();
            if (bundle != null) {
                String data = bundle.getString("data");
                webView.loadUrl(data);
                // Text with a space, or with no dot, counts as a search: "red shoes" and "news"
                // become searchURL plus the encoded text. Anything else counts as an address.
                if (data.contains(" ")) {
                    URL = searchURL + Uri.encode(data);
                } else if (!data.contains(".")) {
                    URL = searchURL + Uri.encode(data);
                } else {
                    if (!data.startsWith("http://") && !data.startsWith("https://")) {
                        data = "http://" + data;
                    }
                    URL = data;
                }
            }
            // Needs webView bound, which happened above.
            downloadManager();

            // MyWebChromeClient handles progress, fullscreen video and file upload for this tab.
            webView.setWebChromeClient(new MyWebChromeClient());
            WebSettings webSettings = webView.getSettings();

            // The settings below apply to every page loaded in this tab.
            webSettings.setGeolocationEnabled(true);
            // Scripts may open new windows without a user gesture.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setGeolocationEnabled(true);
            // The database API and, below, DOM storage are on, so sites that keep state in the
            // browser can store it.
            webSettings.setDatabaseEnabled(true);
            // Pages may start audio or video without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setUserAgentString(USER_AGENT);
            webSettings.setJavaScriptEnabled(true);
            // Together with setUseWideViewPort below, pages honour their viewport tag and open
            // zoomed out to fit the screen width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            // file: URLs are not loaded in this WebView, while content: URLs from providers still
            // are.
            webSettings.setAllowFileAccess(false);
            webSettings.setLoadsImagesAutomatically(true);
            // Pinch zoom stays available, and the next line hides the on-screen zoom buttons.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // A cached copy is used whenever one exists, even an expired one; the network is used
            // only when nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAppCacheEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            // The WebView may store form entries and passwords typed into pages here.
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);

            // hand dialer and Play Store links to other apps, load web links in place
            webView.setWebViewClient(new WebViewClient() {
                // Returning true tells the WebView not to load the address itself. Web links are
                // then loaded by view.loadUrl, and any scheme other than tel, market, http and
                // https is dropped with no action. Only the market fallback returns false.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("myurl",url);
                    // ACTION_DIAL opens the dialer with the number filled in; placing the call is
                    // left to the user.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else if (Uri.parse(url).getScheme().equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            Activity host = (Activity) view.getContext();
                            host.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            Uri uri = Uri.parse(url);
                            view.loadUrl("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                            return false;

                        }
                    } else if (url.contains("https://play.google.com/store/apps/details?id=")) {
                        try {
                            String id = Uri.parse(url).getQueryParameter("id");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            String id = Uri.parse(url).getQueryParameter("id");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
                            startActivity(intent);
                        }
                        return true;

                    }
                    else if(url.startsWith("http:") || url.startsWith("https:")){
                        view.loadUrl(url);
                    }
                    return true;
                }

                // about:blank is the home state: the header is cleared, the shortcuts are shown,
                // the host is told the address is empty and asked to show its engine icon. Any
                // other address hides the shortcuts and goes to the host, whose search field gets
                // the lock icon.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (url.equals("about:blank")) {
                        tabText.setText("");
                        scrollWidgets.setVisibility(View.VISIBLE);
                        onSearchChangeEventListener.searchChangeEvent("");
                        ((MainActivity) getActivity()).setEngineIcon();
                    } else {
                        tabText.setText(webView.getTitle());
                        scrollWidgets.setVisibility(View.GONE);
                        onSearchChangeEventListener.searchChangeEvent(url);
                        MainActivity.search.setCompoundDrawablesWithIntrinsicBounds(MainActivity.searchiconlock, null, null, null);
                    }
                    // Starting at 5 makes the bar visible before onProgressChanged first reports.
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(5);
                    // Shared static flag on HelpFragments, raised at every page start.
                    HelpFragments.fragmentAvailable = true;
                    MainActivity.search.clearFocus();
                }

                // websiteLoaded is false only for about:blank. URL takes the finished address, so
                // after a redirect getUrl returns where the page ended up; addHistory runs first
                // and reads the address from the view itself.
                @Override
                public void onPageFinished(WebView view, String url) {
                    onHome = true;
                    websiteLoaded = !url.equals("about:blank");
                    progressBar.setVisibility(View.INVISIBLE);
                    mySwipeRefreshLayout.setRefreshing(false);
                    //to add History
                    addHistory(view);
                    URL = url;
                }

                // Every load error triggers a connectivity check; any exception from it is printed
                // and swallowed, so this callback never throws into the WebView.
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    try {
                        testNetwork();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Starting on about:blank sends onPageStarted into the home state, which shows the
            // shortcut widgets. A tab given a "data" argument keeps that load instead.
            if (bundle == null) {
                webView.loadUrl("about:blank");
            }
        }

        // The listener is kept in mOnScrollChangedListener so onDestroyView removes that same
        // instance; a new one is added on every onCreateView, including calls that return the
        // retained view.
        mySwipeRefreshLayout.getViewTreeObserver()
                .addOnScrollChangedListener(mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Refresh works only at the top of the page: at scrollY 0 a downward swipe
                        // refreshes, while at scrollY 120 the same gesture scrolls the page
                        // instead.
                        if (webView.getScrollY() == 0)

                            mySwipeRefreshLayout.setEnabled(true);
                        else
                            mySwipeRefreshLayout.setEnabled(false);

                    }
                });

        // setOnRefreshListener replaces any earlier listener, so repeated onCreateView calls leave
        // just one.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner stops after 1000 ms even if the reload is still running;
                        // onPageFinished also stops it, whichever comes first.
                        mySwipeRefreshLayout.setRefreshing(true);
                        webView.reload();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }

        );
        return view;
    }

    /**
     * Holds the listener added in onCreateView so onDestroyView can remove it.
     */
    public ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the listener again when the pager brings this page back.
        mySwipeRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    TextView textView;
    FrameLayout frameLayout;
    /**
     * Shortcut area: VISIBLE on the blank home page, GONE once another address starts loading, and
     * INVISIBLE from setWebView until that start.
     */
    ScrollView scrollWidgets;
    /**
     * Tile views bound in onCreateView; each one's listener calls setWebView with a fixed address.
     */
    LinearLayout topGoogle,topYoutube,topAmazon,topFlipkart,topFacebook,topWikipedia,topAdidas,topHotstar,topIndiaTimes,top2gud;
    LinearLayout facebook,twitter,linkedin,instagram,pinterest;
    LinearLayout  amazon,flipkart,myntra,banggood,gearbest,aliexpress,ebay,dominos,adidas,limeroad  ;
    LinearLayout youtube,netflix,hotstar,primevideo,imdb,hulu,disneyplus,popcornflix,tubitv,crackle;
    LinearLayout booking,tripadvisor,kayak,priceline,travelzoo,hotels,yahootravel,hotwire,airbnb,expedia;
    LinearLayout swiggy,zomato,bigbasket,dominos1,cookpad,allrecipes,doordash,ubereats,asda,instacart;
    LinearLayout paytm,freecharge,mobikwik,amazonpay,fastrecharge;
    LinearLayout crickbuzz,livescore,goal,strava;
    LinearLayout espn,espncricinfo,nhl,nfl,skysports,nbcsports,reddit;
    LinearLayout cnn,newsgoogle,indiatimes,newsyahoo;
    LinearLayout udemy,brainly,duolingo,quizlet,udacity;




    public WebView getWebView() {
        return webView;
    }

    public void setWebView(String data){
        String url;
        if(data.contains(" ")){
            url = searchURL+Uri.encode(data);
        }
        else if(!data.contains(".")) {
            url = searchURL + Uri.encode(data);
        }
        else {
            if (!data.startsWith("http://") && !data.startsWith("https://")) {
                data = "http://" + data;
            }
            url = data;
        }
        // URL and the host are updated before the load starts, so getUrl returns the target while
        // it loads; onPageFinished later replaces it with the final address.
        URL = url;
        onSearchChangeEventListener.searchChangeEvent(url);
        // INVISIBLE keeps the shortcut area's space until onPageStarted sets it GONE for a
        // non-blank address.
        scrollWidgets.setVisibility(View.INVISIBLE);
        progressBar.setProgress(5);
        webView.loadUrl(url);
    }

    /**
     * Boxed form of websiteLoaded; websiteLoaded() below returns the same value unboxed.
     */
    public Boolean getWebsiteState(){
        return websiteLoaded;
    }
    public FrameLayout getInnerContainer() {
        return frameLayout;
    }
    /**
     * Reloads the current page; pull-to-refresh and the Retry dialog call webView.reload directly.
     */
    public void websiteReload(){
        webView.reload();
    }


    /**
     * Called from onPageFinished with the WebView; insertData runs again for each qualifying
     * finish, including reloads of the same page.
     */
    public void addHistory(WebView view) {
        String title = view.getTitle();
        // The blank page, titles of two characters or fewer, and private mode skip the write.
        if (title != null && title.length() > 2 && privateMode == false && (!view.getUrl().equals("about:blank"))) {
            try {
                // The database comes from a helper built on the current context, and insertData on
                // a second helper receives it with the title, the address and a key from random().
                // Any exception is logged and dropped, so a failed write never interrupts page
                // loading.
                SQLiteDatabase database = new HistoryHelper(getContext()).getReadableDatabase();
                new HistoryHelper(null).insertData(view.getTitle(), view.getUrl(), random(), database);
            }
                catch (Exception e) {
                Log.d("HistoryHelper", "error here");
            }
        }
    }

    /**
     * Returns 0 to 19 characters, each with a code from 32 to 127, since nextInt(96) gives 0 to 95
     * and 32 is added. Example: length 3 with draws 33, 0 and 65 gives codes 65, 32 and 97, the
     * text "A a". A length of 0 gives the empty string, and results are not checked for
     * uniqueness.
     */
    public static  String random() {
        // This method is used to generate random string
        Random r = new Random();

        StringBuilder builder = new StringBuilder();
        int temp = r.nextInt(20);
        for (int i = 0; i < temp; i++) {
            builder.append((char) (r.nextInt(96) + 32));
        }

        return builder.toString();
    }

    public String getUrl(){
        return URL;
    }

    public boolean websiteLoaded(){
        return websiteLoaded;
    }

    /**
     * Called from onReceivedError. With a network present it does nothing, so errors on a working
     * connection show no dialog; with none it opens a new dialog each time, whose Retry reloads
     * the page.
     */
    public void testNetwork(){
        if(!isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(R.drawable.error);
            builder.setTitle("No Internet!");
            builder.setMessage("Check Your Internet Connection.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button also closes the dialog after this runs.
                    webView.reload();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Any default network counts, connected or not; getActiveNetworkInfo returns null only when
     * there is none. Needs the fragment attached for getActivity.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)   getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * On Lollipop and later only REQUEST_SELECT_FILE is handled and other codes pass silently;
     * below Lollipop FILECHOOSER_RESULTCODE is handled and any other code shows the failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode==REQUEST_SELECT_FILE) {
                // No pending callback means the request was already answered, so nothing is sent.
                if (uploadMessage == null) {
                    return;
                }
                // parseResult turns the picker's result into the Uri array the WebView expects, or
                // null when cancelled; clearing the field afterwards lets the next
                // onShowFileChooser start with an empty slot.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }
        else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return ;
            }
            // A cancelled picker or missing data sends null, which tells the page no file was
            // chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null: intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else {
            Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forwards load progress to the bar, moves HTML5 fullscreen video into the activity's decor
     * view and back, and starts the file pickers whose results onActivityResult delivers.
     * mCustomView is non-null exactly while a video is fullscreen.
     */
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Outside fullscreen this returns null, so WebView uses its own poster. Inside fullscreen
         * the poster is the video_poster drawable.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(Objects.requireNonNull(getContext()).getResources(), R.drawable.video_poster);
        }

        /**
         * Undoes onShowCustomView: the video view leaves the decor view, the saved UI flags return
         * and the screen is set to portrait; onCustomViewHidden then tells the WebView to take the
         * video back, and the callback is dropped so it is used once.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) Objects.requireNonNull(getActivity()).getWindow().
                    getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().
                    setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * newProgress runs from 0 to 100 and replaces the starting value of 5.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        /**
         * A second request while a video is fullscreen ends the current fullscreen and does not
         * show the new view. Otherwise flags and orientation are saved before any change, the
         * screen turns landscape and the video fills the decor view, which is cast to FrameLayout
         * so it can take a child.
         */
        @Override
        public void onShowCustomView(View customView,
                                     CustomViewCallback customViewCallback){
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = customView;
            this.mOriginalSystemUiVisibility = Objects.requireNonNull(getActivity()).getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.mCustomViewCallback = customViewCallback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).
                    addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // These flags replace all system UI flags while the video is fullscreen. The saved
            // value is put back on hide.
            getActivity().getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        protected FrameLayout mFullscreenContainer;
        /**
         * Non-null only while a video is fullscreen; getDefaultVideoPoster and onShowCustomView
         * test it.
         */
        private View mCustomView;
        private int mOriginalOrientation;
        /**
         * System UI flags saved in onShowCustomView and written back in onHideCustomView.
         */
        private int mOriginalSystemUiVisibility;
        /**
         * Handed over by the WebView on show and called once on hide.
         */
        private CustomViewCallback mCustomViewCallback;

        MyWebChromeClient() {
        }


        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebFragment.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

        }

        /**
         * A callback still pending is answered with null first, so the page is not left waiting on
         * it. The intent comes from the page's accept types through createIntent; returning true
         * promises the callback will be answered from onActivityResult, and if no picker exists
         * the field is cleared and false is returned.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
                return true;
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebFragment.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg){
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebFragment.this.startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }
    }


    /**
     * Every download the WebView starts goes to the system DownloadManager instead of loading in
     * the tab. The request carries the cookies for that address and the WebView's user agent, so a
     * server that needs the tab's session still answers.
     */
    public void downloadManager(){
        webView.setDownloadListener(new DownloadListener() {
            // Runs once for each response the WebView treats as a download; getActivity must be
            // non-null when it does.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // Cookies come from the shared CookieManager for that address, so a login made in
                // the tab carries over to the download.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                // The notification shows while the file downloads and stays after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file is written to the public Downloads folder under the guessed name.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getContext(), "Downloading..", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Read only by addHistory; false until privateSet changes it.
     */
    boolean privateMode=false;
    public void privateSet(Boolean enabled){
        privateMode=enabled;
    }

    /**
     * Runs after onCreateView and on every return to the foreground, so the engine read here is
     * the one searches use. With no saved value it picks google; an unrecognised value keeps the
     * previous searchURL.
     */
    @Override
    public void onResume(){
        super.onResume();

        sharedPreferencesSettings=Objects.requireNonNull(getActivity()).getSharedPreferences("settings", Context.MODE_PRIVATE);
        String searchEngine = sharedPreferencesSettings.getString("search_engine", "google");
        if(searchEngine.equals("google"))
            searchURL="https://www.google.com/search?q=";
        else if(searchEngine.equals("yahoo"))
            searchURL="https://in.search.yahoo.com/search;_ylt=?p=";
        else if(searchEngine.equals("bing"))
            searchURL="https://www.bing.com/search?q=";
        else if(searchEngine.equals("duckduckgo"))
            searchURL="https://duckduckgo.com/?q=";
    }

    private void initialize(View view) {
    }

}
