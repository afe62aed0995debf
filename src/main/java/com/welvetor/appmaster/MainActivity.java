/*
 * Runs a tabbed web browser. Each tab is a WebFragment held in the shared static
 * HelpFragments.list, and HelpFragments.listCount counts the tabs; every path that adds or removes
 * a tab updates the list, then calls viewPagerAdapter.notifyDataSetChanged(), then refreshes
 * tabCount. The search field loads text into the current tab's WebView, and its left icon shows
 * either a lock or the chosen search engine. zoomChange switches between a full-screen page and a
 * shrunken tab overview, and showMenu builds a different menu for each of these modes. onResume
 * and onPause register and unregister the EventBus subscriber and the local broadcast receiver as
 * a pair, and onResume also loads any address carried by the launching intent.
 */
package com.welvetor.appmaster;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.welvetor.appmaster.bookmarks.Bookmarks;
import com.welvetor.appmaster.bookmarks.BookmarksHelper;
import com.welvetor.appmaster.history.History;
import com.welvetor.appmaster.mainactivity.CustomEdittext;
import com.welvetor.appmaster.mainactivity.CustomViewPager;
import com.welvetor.appmaster.mainactivity.DrawableClick;
import com.welvetor.appmaster.mainactivity.HelpFragments;
import com.welvetor.appmaster.mainactivity.TabDeleteEvent;
import com.welvetor.appmaster.mainactivity.ViewPagerAdapter;
import com.welvetor.appmaster.mainactivity.WebDeleteEvent;
import com.welvetor.appmaster.mainactivity.WebFragment;
import com.welvetor.appmaster.settings.Settings;

import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WebFragment.OnSearchChangeEventListener, so a tab can push its address into the
 * search field through searchChangeEvent.
 */
public class MainActivity extends AppCompatActivity implements WebFragment.OnSearchChangeEventListener {

    /**
     * Built at the end of onCreate and registered in onResume for both the "registrationComplete"
     * and "PushNotification" local broadcasts, then unregistered in onPause; only the
     * "PushNotification" action leads to a system notification.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Public static and reassigned on every onCreate, so it always points at the pager of the most
     * recently created instance.
     */
    public static CustomViewPager customViewPager;
    /**
     * Set to true each time this class creates a fresh blank tab; nothing in this class sets it
     * back to false.
     */
    public static Boolean onHomePage;
    private final Context mContext = this;
    /**
     * True while the tab overview is shown; only zoomChange writes it, and the showTab click
     * handler and showMenu read it to choose what to do.
     */
    Boolean showTabs = false;
    public static ViewPagerAdapter viewPagerAdapter;
    LinearLayout newTab;
    LinearLayout newPrivateTab;
    LinearLayout tabMenuHolder;
    /**
     * While true, the pager's layout-click listener skips zoomChange(1); onTabDelete raises it and
     * clears it 300 ms later on the main looper.
     */
    Boolean tabDeleting = false;
    public static FrameLayout menu;
    WebFragment fragment;
    /**
     * Request code passed to requestPermissions in onCreate; onRequestPermissionsResult does not
     * look at it.
     */
    private static final int REQUEST = 112;
    TabLayout tabLayout;
    private SharedPreferences sharedPreferencesSettings;
    public static CustomEdittext search;
    /**
     * Engine, lock and close icons are loaded once in onCreate and swapped into the search field's
     * compound drawables: the left slot holds an engine icon or the lock, and the right slot holds
     * closeicon only while the field is being edited, which is the slot the RIGHT click handler
     * reacts to.
     */
    public static Drawable searchiconduckduckgo;
    public static Drawable closeicon;
    public static Drawable searchicongoogle;
    public static Drawable searchiconyahoo;
    public static Drawable searchiconbing;
    public static Drawable searchiconlock;
    public static LinearLayout homeButton;
    /**
     * Shows HelpFragments.listCount; each path that changes the count writes the new value here
     * right after.
     */
    public static TextView tabCount;
    private DatabaseReference mDatabaseReference;
    private FirebaseDatabase mDatabase;
    ViewGroup rootView;
    /**
     * Last engine name read from settings in onStart.
     */
    String searchEngine;
    Animation slide_down, slide_left, slide_right;
    /**
     * The button that toggles between full screen and tab overview through zoomChange.
     */
    public static ConstraintLayout showTab;
    /**
     * Pager position saved in onPause and onDestroy and restored in onResume; as a field it starts
     * at 0, so the first resume moves the pager to index 0.
     */
    int viewPagerCurrentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_main);

        customViewPager = findViewById(R.id.view_pager);
        showTab = findViewById(R.id.showTab);
        rootView = findViewById(R.id.main_layout);
        newTab = findViewById(R.id.addTab);
        newPrivateTab = findViewById(R.id.addPrivateTab);
        tabMenuHolder = findViewById(R.id.tab_menu_holder);
        tabCount = findViewById(R.id.tab_count_text);
        search = findViewById(R.id.search);
        menu = findViewById(R.id.menu);
        homeButton = findViewById(R.id.home_button);
        tabLayout = findViewById(R.id.tab_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // First tab's fragment; it is added to the shared list only when listCount is still 0, so
        // a re-created activity keeps the tabs already in HelpFragments.list.
        fragment = new WebFragment();

        Log.d("intent", "onCreate :");

        //hide action bar
        hideActionBar();

        //show the rating dialog on the tenth launch
        showDialog();

        //setting action bar
        setActionBar(toolbar);

        // The true flag makes the tab strip rebuild itself whenever the pager's adapter reports a
        // change, so the many notifyDataSetChanged calls below also refresh the strip.
        tabLayout.setupWithViewPager(customViewPager,true);

        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        slide_left = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_left);

        slide_right = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right);

        // The adapter is built from the support fragment manager; each change to
        // HelpFragments.list here is followed by notifyDataSetChanged so the pager picks up the
        // new page count.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Keeps up to 10 pages on each side of the current one alive, so their WebViews are not
        // torn down when swiping through tabs.
        customViewPager.setOffscreenPageLimit(10);

        customViewPager.setAdapter(viewPagerAdapter);

        // Both new-tab buttons start hidden; zoomChange(0) shows newTab when the overview opens.
        newTab.setVisibility(View.GONE);
        newPrivateTab.setVisibility(View.GONE);

        search.clearFocus();

        searchicongoogle = ContextCompat.getDrawable(this, (R.drawable.googleicon));
        searchiconyahoo = ContextCompat.getDrawable(this, (R.drawable.yahooicon));
        searchiconbing = ContextCompat.getDrawable(this, (R.drawable.bingicon));
        searchiconduckduckgo = ContextCompat.getDrawable(this, (R.drawable.duckduckgoicon));
        searchiconlock = ContextCompat.getDrawable(this, (R.drawable.ic_lock_blue));
        closeicon = ContextCompat.getDrawable(this, (R.drawable.ic_close));

        // Runtime permissions exist from API 23, so the storage write permission is requested only
        // there and only when not yet granted; the outcome is not acted on in this class.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!hasPermissions(mContext, PERMISSIONS)) {
                ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, REQUEST );
            }
        }

        ((ViewGroup) findViewById(R.id.toolbar_item_holder)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGE_APPEARING);

        // Runs only while no tab exists yet, for example on the first creation of the process: one
        // tab is inserted at index 0, the count becomes 1 and the label shows "1".
        if (HelpFragments.listCount == 0) {
            HelpFragments.list.add(0, fragment);
            HelpFragments.listCount++;
            viewPagerAdapter.notifyDataSetChanged();
            customViewPager.setCurrentItem(5);
            tabCount.setText((String.valueOf(HelpFragments.listCount)));
            onHomePage = true;
        }

        // Chooses the direction by showTabs: hidden overview opens with zoomChange(0), a shown
        // overview closes with zoomChange(1); exceptions from either call are caught so a tap
        // never crashes the activity.
        showTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!showTabs) {
                    try {
                        zoomChange(0);
                    } catch (Exception ex) {

                    }
                } else {
                    try {
                        zoomChange(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Enter on key-down loads the typed text into the current tab through setWebView and
        // consumes the key; Back leaves editing mode; every other key returns false so the field
        // handles it normally.
        search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("log", "log: " + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            try {
                                // requireNonNull throws if the field has no Editable; that
                                // exception, like any from setWebView, is caught and logged.
                                HelpFragments.list.get(customViewPager.getCurrentItem()).setWebView(Objects.requireNonNull(search.getText()).toString());
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return true;
                    }
                }
                // This test is not limited to ACTION_DOWN, so the restore runs on both the down
                // and the up event; returning true consumes the press so it goes no further.
                if (keyCode ==  KeyEvent.KEYCODE_BACK){
                    closeKeyboard();
                    homeButton.setVisibility(View.VISIBLE);
                    tabMenuHolder.setVisibility(View.VISIBLE);
                    // websiteLoaded() on the current tab decides the icon: the lock when a site is
                    // loaded, otherwise the engine icon with no close icon on the right.
                    if(HelpFragments.list.get(customViewPager.getCurrentItem()).websiteLoaded()){
                        search.setCompoundDrawablesWithIntrinsicBounds(searchiconlock,null,null,null);
                    } else {
                        setEngineIcon();
                    }
                    return true;
                }
                return false;
            }
        });

        // Gaining focus hides the home button and tab menu and adds the close icon on the right;
        // losing focus brings both buttons back and drops the close icon.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    homeButton.setVisibility(View.GONE);
                    tabMenuHolder.setVisibility(View.GONE);
                    // WebView.getCertificate() is non-null only when the top-level page came with
                    // an SSL certificate, so HTTPS pages keep the lock while editing.
                    if(HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().getCertificate() != null){
                        search.setCompoundDrawablesWithIntrinsicBounds(searchiconlock,null,closeicon,null);
                    } else {
                        setEngineIconWithClose();
                    }
                }else {
                    homeButton.setVisibility(View.VISIBLE);
                    tabMenuHolder.setVisibility(View.VISIBLE);
                    // Editing is over, so the close icon goes. A loaded site gets the lock;
                    // otherwise the left icon that onPageStarted or setEngineIconWithClose set
                    // stays.
                    if(HelpFragments.list.get(customViewPager.getCurrentItem()).websiteLoaded()){
                        search.setCompoundDrawablesWithIntrinsicBounds(searchiconlock,null,null,null);
                    } else {
                        // Index 0 of getCompoundDrawables() is the left drawable, so this keeps
                        // whatever icon is there and only clears the right slot.
                        search.setCompoundDrawablesWithIntrinsicBounds(search.getCompoundDrawables()[0],null,null,null);
                    }
                }
            }
        });

        // A RIGHT tap hits the close icon: with any text it only clears the field, and on an
        // already empty field it leaves editing mode as Back does; a LEFT tap does nothing.
        search.setDrawableClickListener(new DrawableClick.DrawableClickListener() {
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        if (Objects.requireNonNull(search.getText()).length() >= 1){
                            search.getText().clear();
                        } else {
                            closeKeyboard();
                            homeButton.setVisibility(View.VISIBLE);
                            tabMenuHolder.setVisibility(View.VISIBLE);

                            //icon depends on the current tab state of the web fragment
                            if(HelpFragments.list.get(customViewPager.getCurrentItem()).websiteLoaded()){
                                search.setCompoundDrawablesWithIntrinsicBounds(searchiconlock,null,null,null);
                            } else {
                                setEngineIcon();
                            }
                        }
                        break;
                    case LEFT:
                        break;
                    default:
                        break;
                }
            }

        });

        // In overview, tapping a page returns to full screen on that page, unless a tab delete
        // started less than 300 ms ago.
        customViewPager.setOnLayoutClickListener(new CustomViewPager.OnLayoutClickListener() {
            @Override
            public void onLayoutClick() {
                if (!tabDeleting)
                    zoomChange(1);
            }
        });

        ((ViewGroup) customViewPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Every touch on the pager's parent is passed into the pager, and its result is
                // returned, so gestures on the area left around the pager when it is scaled to 0.6
                // still reach it.
                return customViewPager.dispatchTouchEvent(motionEvent);
            }
        });


        // Inserts a blank tab right after the current one and switches to it without a smooth
        // scroll; notifyDataSetChanged must come before setCurrentItem so the pager already knows
        // the new page. Example: with 3 tabs on index 1, the new tab goes to index 2, the old
        // index 2 moves to 3, the pager shows index 2 and the count reads 4.
        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebFragment fragment = new WebFragment();
                HelpFragments.list.add(customViewPager.getCurrentItem() + 1, fragment);
                viewPagerAdapter.notifyDataSetChanged();
                customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, false);
                zoomChange(1);
                HelpFragments.listCount++;
                tabCount.setText((String.valueOf(HelpFragments.listCount)));
                onHomePage = true;
            }
        });

        // Same steps as newTab, but the new tab is marked private and onHomePage is left
        // unchanged.
        newPrivateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebFragment fragment = new WebFragment();
                HelpFragments.list.add(customViewPager.getCurrentItem() + 1, fragment);
                viewPagerAdapter.notifyDataSetChanged();
                customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, false);
                // Must follow setCurrentItem, since only then does getCurrentItem() point at the
                // fragment just inserted.
                HelpFragments.list.get(customViewPager.getCurrentItem()).privateSet(true);
                zoomChange(1);
                HelpFragments.listCount++;
                tabCount.setText((String.valueOf(HelpFragments.listCount)));
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // Blanks the current tab by loading about:blank and empties the field; the final
        // setEngineIcon call decides which engine icon ends up on the left.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().loadUrl("about:blank");
                search.setText("");
                search.setCompoundDrawablesWithIntrinsicBounds(searchicongoogle,null,null,null);
                homeButton.setVisibility(View.VISIBLE);
                tabMenuHolder.setVisibility(View.VISIBLE);
                setEngineIcon();
            }
        });


        // Both registered actions reach this receiver, but only "PushNotification" acts, passing
        // the "message" extra to showNotification.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("PushNotification")) {
                    String message = intent.getStringExtra("message");
                    showNotification(message);
                }
            }
        };

    }

    /**
     * Reads "search_engine" from the "settings" preferences, defaulting to "google", and puts the
     * matching icon on the left with the other slots cleared. A value matching no case leaves the
     * drawables as they were.
     */
    public void setEngineIcon() {
        sharedPreferencesSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String engine = sharedPreferencesSettings.getString("search_engine", "google");
        switch (engine) {
            case "duckduckgo":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconduckduckgo,null,null,null);
                break;
            case "bing":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconbing,null,null,null);
                break;
            case "yahoo":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconyahoo,null,null,null);
                break;
            case "google":
                search.setCompoundDrawablesWithIntrinsicBounds(searchicongoogle,null,null,null);
                break;
        }
    }

    /**
     * Same as setEngineIcon(), but also shows the close icon on the right, for use while the
     * search field is being edited.
     */
    private void setEngineIconWithClose() {
        sharedPreferencesSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        String engine = sharedPreferencesSettings.getString("search_engine", "google");
        switch (engine) {
            case "duckduckgo":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconduckduckgo,null,closeicon,null);
                break;
            case "bing":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconbing,null,closeicon,null);
                break;
            case "yahoo":
                search.setCompoundDrawablesWithIntrinsicBounds(searchiconyahoo,null,closeicon,null);
                break;
            case "google":
                search.setCompoundDrawablesWithIntrinsicBounds(searchicongoogle,null,closeicon,null);
                break;
        }
    }

    /**
     * A tap on the notification reopens this activity with the message as the "webURL" extra;
     * FLAG_ACTIVITY_SINGLE_TOP routes it to onNewIntent when this activity is on top, and
     * useIntent then loads it on the next resume. Request code 0 with FLAG_UPDATE_CURRENT makes
     * every notification share one PendingIntent whose extra is replaced by the newest message.
     */
    private void showNotification(String message) {
        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
        notificationIntent.putExtra("webURL", message);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Android 8 and later show a notification only on a channel that the app has made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("push", "Push notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The "push" channel id must match the channel created just above, or the notification is
        // dropped on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "push")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_icon)
                .setContentTitle("Sample Sender")
                .setContentText(message)
                .setContentIntent(intent);
        // A fixed id of 101 makes each new notification replace the one shown before.
        NotificationManagerCompat.from(this).notify(101, builder.build());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("intent", "onNewIntent");
        super.onNewIntent(intent);
        // onResume runs after onNewIntent and reads getIntent() in useIntent, so storing the new
        // intent here is what lets its address load.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only passes the result to the superclass; a granted or denied storage permission changes
        // nothing here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true below API 23, for a null context or null array, and for an empty array;
     * otherwise returns false at the first permission not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //Hide action bar
    public void hideActionBar() {
        // The theme may supply no support action bar, hence the null check; onCreate then installs
        // the layout's platform Toolbar through setActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect; the
     * second color call overrides the first, so the bar ends up white.
     */
    private void statusBarColor() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }

    // Counts launches and shows the rating dialog on the tenth one; feedback is stored in Firebase
    private void showDialog() {
        SharedPreferences prefs;
        prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        // The stored counter defaults to 1 and is raised before the check, so the first onCreate
        // stores 2 and onCreate number n stores n + 1. The dialog therefore appears when the
        // stored value reaches 10, on the ninth onCreate, and the equality test keeps it from
        // showing again after that.
        int id = prefs.getInt("id", 1);
        id++;
        SharedPreferences.Editor editor = getSharedPreferences("user_details", MODE_PRIVATE).edit();
        editor.putInt("id", id);
        editor.apply();
        if (id == 10) {
            RatingDialog mRatingDialog = new RatingDialog.Builder(this)
                    .session(1)
                    .threshold(5)
                    .ratingBarColor(R.color.colorPrimary)
                    .playstoreUrl("https://play.google.com/store/apps/details?id=com.welvetor.appmaster")
                    .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback) {
                            Log.i("TEST", "Feedback:" + feedback);
                            // Each submitted text is written under "reviews" with the
                            // locale-formatted current date and time as its key, so two
                            // submissions with the same formatted time share one key and the later
                            // one replaces the earlier.
                            mDatabase = FirebaseDatabase.getInstance();
                            mDatabaseReference = mDatabase.getReference("reviews");
                            DateFormat dateFormat = DateFormat.getDateTimeInstance();
                            Date date = new Date();
                            String todayAsString = dateFormat.format(date);
                            mDatabaseReference.child(todayAsString).setValue(feedback);
                        }
                    }).build();
            mRatingDialog.show();
        }
    }

    /**
     * 0 opens the overview: the pager scales to 0.6 over 280 ms with a 140 px page margin so
     * neighbouring tabs show, the tab strip and newTab appear, and search, showTab and home are
     * hidden. Any other value restores scale 1 over 230 ms and the toolbar, and copies the current
     * tab's getUrl() into the field unless its WebView shows about:blank. The keyboard is closed
     * first in both directions.
     */
    public void zoomChange(int i) {
        if (i == 0) {
            showTabs = true;
            closeKeyboard();
            newTab.setVisibility(View.VISIBLE);
            newPrivateTab.setVisibility(View.GONE);
            search.setVisibility(View.INVISIBLE);
            showTab.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            customViewPager.setPageMargin(140);
            customViewPager.setFullScreen(false);
            customViewPager.animate().scaleX(0.6f).scaleY(0.6f).setDuration(280).start();
            customViewPager.clearAnimation();

        } else {
            showTabs = false;
            closeKeyboard();
            customViewPager.setFullScreen(true);
            customViewPager.animate().scaleX(1.0f).scaleY(1.0f).setDuration(230).start();
            customViewPager.clearAnimation();
            newTab.setVisibility(View.GONE);
            newPrivateTab.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            showTab.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            if (!HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().getUrl().equals("about:blank")) {
                search.setText(HelpFragments.list.get(customViewPager.getCurrentItem()).getUrl());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("intent", "resumed the browser");

        // Each intent's address is loaded once: later resumes find an empty intent.
        useIntent(getIntent());
        setIntent(new Intent());

        // Registering here and unregistering in onPause keeps the subscription in pairs across
        // resume cycles.
        EventBus.getDefault().register(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver, new IntentFilter("PushNotification"));

        // Returns the pager to the position onPause saved.
        customViewPager.setCurrentItem(viewPagerCurrentItem);
        tabCount.setText(String.valueOf(HelpFragments.listCount));

    }

    //change icon based on search engine
    @Override
    protected void onStart() {
        super.onStart();
        // Chooses the same left icon as setEngineIcon, the lock when the current tab has a loaded
        // site, and also keeps the engine name in searchEngine.
        if(HelpFragments.list.get(customViewPager.getCurrentItem()).websiteLoaded()){
            search.setCompoundDrawablesWithIntrinsicBounds(searchiconlock,null,null,null);
        }else {
            sharedPreferencesSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
            searchEngine = sharedPreferencesSettings.getString("search_engine", "google");
            switch (searchEngine) {
                case "duckduckgo":
                    search.setCompoundDrawablesWithIntrinsicBounds(searchiconduckduckgo,null,null,null);
                    break;
                case "bing":
                    search.setCompoundDrawablesWithIntrinsicBounds(searchiconbing,null,null,null);
                    break;
                case "yahoo":
                    search.setCompoundDrawablesWithIntrinsicBounds(searchiconyahoo,null,null,null);
                    break;
                case "google":
                    search.setCompoundDrawablesWithIntrinsicBounds(searchicongoogle,null,null,null);
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops EventBus events and local broadcasts while the activity is not in the foreground,
        // and saves the pager position for onResume.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        viewPagerCurrentItem = customViewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewPagerCurrentItem = customViewPager.getCurrentItem();

    }

    @Override
    public void searchChangeEvent(String url) {
        search.setText(url);
        Log.d("search change event", "search change event " + url);
    }

    /**
     * The menu depends on the mode: in overview it has tab actions (menu_tab), on a tab whose
     * getWebsiteState() is true it has page actions (menu_browser), and otherwise it has home
     * actions (menu_home). Each handler captures menudialog so it can dismiss the dialog after
     * acting.
     */
    public void showMenu() {

        final Dialog menudialog = new Dialog(MainActivity.this);
        menudialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (showTabs) {
            menudialog.setContentView(R.layout.menu_tab);
            LinearLayout newTab = menudialog.findViewById(R.id.new_tab);
            LinearLayout closeTab = menudialog.findViewById(R.id.close_tab);
            LinearLayout closeAllTabs = menudialog.findViewById(R.id.close_all_tabs);
            LinearLayout settings = menudialog.findViewById(R.id.settings);

            newTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebFragment fragment = new WebFragment();
                    HelpFragments.list.add(customViewPager.getCurrentItem() + 1, fragment);
                    viewPagerAdapter.notifyDataSetChanged();
                    customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, false);
                    zoomChange(1);
                    HelpFragments.listCount++;
                    tabCount.setText((String.valueOf(HelpFragments.listCount)));
                    onHomePage = true;
                    menudialog.dismiss();
                }
            });

            closeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the current tab; if that empties the list, a blank tab is added at
                    // once and the view returns to full screen, so the pager is never left without
                    // a page.
                    HelpFragments.list.remove(customViewPager.getCurrentItem());
                    HelpFragments.listCount--;
                    viewPagerAdapter.notifyDataSetChanged();
                    tabCount.setText((String.valueOf(HelpFragments.listCount)));
                    if (HelpFragments.list.size() == 0) {
                        WebFragment fragment = new WebFragment();
                        HelpFragments.list.add(fragment);
                        viewPagerAdapter.notifyDataSetChanged();
                        zoomChange(1);
                        HelpFragments.listCount++;
                        tabCount.setText((String.valueOf(HelpFragments.listCount)));
                        onHomePage = true;
                    }
                    menudialog.dismiss();
                }
            });

            closeAllTabs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs listCount times, each pass removing whichever page is current after the
                    // previous notifyDataSetChanged; then a fresh blank tab refills the empty
                    // list. zoomChange(1) runs at the end even when it already ran in the refill.
                    int count = HelpFragments.listCount;
                    for (int i = count; i > 0; i--) {
                        Log.d("deleting", "delete");
                        HelpFragments.list.remove(customViewPager.getCurrentItem());
                        HelpFragments.listCount--;
                        viewPagerAdapter.notifyDataSetChanged();
                        tabCount.setText((String.valueOf(HelpFragments.listCount)));
                    }
                    if (HelpFragments.list.size() == 0) {
                        WebFragment fragment = new WebFragment();
                        HelpFragments.list.add(fragment);
                        viewPagerAdapter.notifyDataSetChanged();
                        zoomChange(1);
                        HelpFragments.listCount++;
                        tabCount.setText(String.valueOf(HelpFragments.listCount));
                        onHomePage = true;
                    }
                    zoomChange(1);
                    menudialog.dismiss();
                }
            });

            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, Settings.class));
                    menudialog.dismiss();
                }
            });

        } else {
            // Taken once when the menu opens, so share, share2 and refresh act on this tab, while
            // back, forward, bookmark and print look up the current tab again when tapped.
            WebFragment webFragment = HelpFragments.list.get(customViewPager.getCurrentItem());
            if (webFragment.getWebsiteState()) {
                menudialog.setContentView(R.layout.menu_browser);
                ImageView back = menudialog.findViewById(R.id.back);
                ImageView forward = menudialog.findViewById(R.id.forward);
                ImageView bookmark = menudialog.findViewById(R.id.bookmark);
                ImageView share = menudialog.findViewById(R.id.share);
                ImageView refresh = menudialog.findViewById(R.id.refresh);
                LinearLayout newTab = menudialog.findViewById(R.id.new_tab);
                LinearLayout bookmarks = menudialog.findViewById(R.id.bookmarks);
                LinearLayout menuHistory = menudialog.findViewById(R.id.history);
                LinearLayout print = menudialog.findViewById(R.id.menu_print);
                LinearLayout settings = menudialog.findViewById(R.id.settings);
                LinearLayout share2 = menudialog.findViewById(R.id.share2);
                LinearLayout exit = menudialog.findViewById(R.id.exit);

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed only when the tab could go back; with no history
                        // it stays open.
                        if (HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().canGoBack()) {
                            HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().goBack();
                            menudialog.dismiss();
                        }
                    }
                });

                forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        websiteForward();
                        menudialog.dismiss();
                    }
                });

                bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        addBookmark();
                        menudialog.dismiss();
                    }
                });

                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String body = webFragment.getWebView().getUrl();

                        // A blank tab is not shared, and in that case the dialog stays open.
                        if (!body.equals("about:blank")) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, webFragment.getWebView().getTitle());
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            menudialog.dismiss();
                        }
                    }
                });

                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webFragment.websiteReload();
                        menudialog.dismiss();
                    }
                });

                newTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebFragment fragment = new WebFragment();
                        HelpFragments.list.add(customViewPager.getCurrentItem() + 1, fragment);
                        viewPagerAdapter.notifyDataSetChanged();
                        customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, false);
                        zoomChange(1);
                        HelpFragments.listCount++;
                        tabCount.setText((String.valueOf(HelpFragments.listCount)));
                        onHomePage = true;
                        menudialog.dismiss();
                    }
                });

                bookmarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myBookmarks = new Intent(MainActivity.this, Bookmarks.class);
                        startActivity(myBookmarks);
                        menudialog.dismiss();
                    }
                });

                menuHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, History.class));
                        menudialog.dismiss();
                    }
                });

                print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other entries, this one does not dismiss the dialog, and the
                        // print UI opens on top of it.
                        htmlPrint();
                    }
                });

                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainActivity.this, Settings.class));
                        menudialog.dismiss();
                    }
                });

                share2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String body = webFragment.getWebView().getUrl();
                        if (!body.equals("about:blank")) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, webFragment.getWebView().getTitle());
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            menudialog.dismiss();
                        }
                    }
                });

                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the user to the home screen instead of finishing this activity.
                        minimizeApp();
                        menudialog.dismiss();
                    }
                });

            } else {

                menudialog.setContentView(R.layout.menu_home);

                LinearLayout newTab = menudialog.findViewById(R.id.new_tab);
                LinearLayout rateUs = menudialog.findViewById(R.id.rate_us);
                LinearLayout bookmarks = menudialog.findViewById(R.id.bookmarks);
                LinearLayout history = menudialog.findViewById(R.id.history);
                LinearLayout settings = menudialog.findViewById(R.id.settings);
                LinearLayout exit = menudialog.findViewById(R.id.exit);

                newTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebFragment fragment = new WebFragment();
                        HelpFragments.list.add(customViewPager.getCurrentItem() + 1, fragment);
                        viewPagerAdapter.notifyDataSetChanged();
                        customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, false);
                        zoomChange(1);
                        HelpFragments.listCount++;
                        tabCount.setText((String.valueOf(HelpFragments.listCount)));
                        onHomePage = true;
                        menudialog.dismiss();
                    }
                });

                rateUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market: scheme is tried first; if no app handles it, startActivity
                        // throws ActivityNotFoundException and the store's web page opens instead.
                        String link = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                        } catch (ActivityNotFoundException ex) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
                        }
                        menudialog.dismiss();
                    }
                });

                bookmarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, Bookmarks.class));
                        menudialog.dismiss();
                    }
                });

                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, History.class));
                        menudialog.dismiss();
                    }
                });

                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, Settings.class));
                        menudialog.dismiss();
                    }
                });

                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        minimizeApp();
                        menudialog.dismiss();
                    }
                });
            }
        }

        menudialog.show();

        //dialog size and animation
        menudialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Uses the MenuAnimation style for the dialog window.
        menudialog.getWindow().getAttributes().windowAnimations = R.style.MenuAnimation;

        //dialog placement
        Window window = menudialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Pins the dialog to the top end corner at its content width and clears the dim flag so
        // the page behind stays fully visible; setAttributes applies the edited copy.
        wlp.gravity = Gravity.END | Gravity.TOP;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * Only moves the current tab back in its history and never calls the superclass, so Back never
     * closes the activity; any exception is caught and logged.
     */
    @Override
    public void onBackPressed() {
        try {
            if (HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().canGoBack()) {
                HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().goBack();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when some view has focus: it hides the soft keyboard for that view's window, then
     * clears focus from it and from search, which runs the search field's lose-focus branch.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
            search.clearFocus();
        }
    }

    private void addBookmark() {
        // Only pages other than about:blank are stored; the toast appears before the insert. The
        // row holds the page title, the URL and a string from random(), written through the
        // database opened on the line before.
        if (!HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().getUrl().equals("about:blank")) {
                    Toast.makeText(this, "Bookmarked!", Toast.LENGTH_SHORT).show();
                    SQLiteDatabase db;
                    db = new BookmarksHelper(this).getReadableDatabase();
                    new BookmarksHelper(null).insertData(HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().getTitle(),
                            HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().getUrl(), random(), db);
            }
    }

    /**
     * Builds a string of length 0 to 19 from nextInt(20), each char taking a code from 32 to 127
     * from nextInt(96) + 32; for example a draw of 33 gives code 65, 'A'. A length draw of 0
     * returns an empty string.
     */
    public static String random() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = generator.nextInt(20);
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            tempChar = (char) (generator.nextInt(96) + 32);
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }

    /**
     * The job name is the app name plus " Document"; the current tab's WebView supplies the
     * adapter that renders its page, and default print attributes are used.
     */
    public void htmlPrint() {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        String JobName = getString(R.string.app_name) + " Document";
        PrintDocumentAdapter printAdapter = HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().createPrintDocumentAdapter(JobName);
        printManager.print(JobName, printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Does nothing when the current tab has no forward history.
     */
    private void websiteForward() {
        if (HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().canGoForward()) {
            HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().goForward();
        }
    }

    /**
     * Three cases, checked in order: an action equal to "" only logs; otherwise a data URI is
     * loaded into the current tab after 200 ms; otherwise a "webURL" extra is loaded after 300 ms.
     * An intent carrying both a data URI and the extra therefore loads the URI. Posting to the
     * main looper defers the load until the current lifecycle pass has finished, and any exception
     * during it is caught and logged.
     */
    private void useIntent(final Intent intent) {
        final String action = intent.getAction();
        Log.d("data", "data: " + intent.getStringExtra("webURL"));
        if ("".equals(action)) {
            Log.d("intent", "action");
        } else if ((intent.getData()) != null) {
            Log.d("intent", "outside if");
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() { // This method will run on the UI/main thread
                    try {
                        HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().loadUrl(intent.getData().toString());
                    } catch (Exception ex) { // This will catch any exception
                        ex.printStackTrace();
                    }
                }
            }, 200);
        } else if (intent.getStringExtra("webURL") != null) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() { // This method will run on the UI/main thread
                    try {
                        HelpFragments.list.get(customViewPager.getCurrentItem()).getWebView().loadUrl(intent.getStringExtra("webURL"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 300);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Delivered on the main thread; removes the current tab without animation and refills with a
     * blank tab if none remain. tabDeleting stays true for 300 ms so a click arriving with the
     * delete does not also call zoomChange(1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabDelete(TabDeleteEvent event) {
        tabDeleting = true;
        HelpFragments.list.remove(customViewPager.getCurrentItem());
        viewPagerAdapter.notifyDataSetChanged();
        HelpFragments.listCount--;
        tabCount.setText(String.valueOf(HelpFragments.listCount));
        if (HelpFragments.list.size() == 0) {
            WebFragment fragment = new WebFragment();
            HelpFragments.list.add(fragment);
            viewPagerAdapter.notifyDataSetChanged();
            zoomChange(1);
            HelpFragments.listCount++;
            tabCount.setText((String.valueOf(HelpFragments.listCount)));
            onHomePage = true;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabDeleting = false;
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebFragmentDelete(WebDeleteEvent event){
        // A positive viewTop slides the tab down to +2500 px, while zero or negative slides it up
        // to -2500 px. The tab is only removed when the 300 ms animation ends, so it stays visible
        // while it leaves.
        int y = event.getViewTop();
        int toY = 2500;
        if (y > 0 ) {
            toY = 2500;
        } else toY = -2500;
        View view = HelpFragments.list.get(customViewPager.getCurrentItem()).getInnerContainer();
        // The X values are 0 to 0, so the motion is vertical only, from the reported top offset to
        // toY.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0, y, toY);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            // whichTabWasActive is the 1-based position of the removed tab and countBefore is the
            // count before removal, so they are equal only when the last tab was removed. For
            // example, with 3 tabs, removing index 2 gives 3 == 3 and takes the first branch.
            // Removing index 0 gives 1 != 3 with countAfter = 2, which takes the second branch.
            int whichTabWasActive = customViewPager.getCurrentItem() + 1;
            int countBefore = HelpFragments.listCount;
            HelpFragments.list.remove(customViewPager.getCurrentItem());
            viewPagerAdapter.notifyDataSetChanged();
            HelpFragments.listCount--;
            tabCount.setText(String.valueOf(HelpFragments.listCount));
            int countAfter = HelpFragments.listCount;
            //get the width so that we can use it for animation
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Screen width in pixels sets the slide-in distance for the page that takes the
            // removed tab's place; on a 1080 px wide screen it starts 540 px to the side.
            int width = size.x;
            // The last tab was removed, so the pager now shows the previous tab, which slides in
            // from the left by half the screen width; the tab before it, if any, slides from the
            // left by half its own measured width.
            if(HelpFragments.listCount > 0 && whichTabWasActive == countBefore){
                View currentView = HelpFragments.list.get(customViewPager.getCurrentItem()).getInnerContainer();
                TranslateAnimation slideIn = new TranslateAnimation(-width / 2, 0,0,0);
                slideIn.setDuration(200);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                currentView.startAnimation(slideIn);
                //old tab animation
                if(customViewPager.getCurrentItem() != 0){
                    try {
                        int neighbourOffset = HelpFragments.list.get(customViewPager.getCurrentItem() - 1).getInnerContainer().getMeasuredWidth() / 2;
                        View neighbourView = HelpFragments.list.get(customViewPager.getCurrentItem() - 1).getInnerContainer();
                        TranslateAnimation neighbourSlideIn = new TranslateAnimation(-neighbourOffset, 0,0,0);
                        neighbourSlideIn.setDuration(200);
                        neighbourSlideIn.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        neighbourView.startAnimation(neighbourSlideIn);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            } else if(whichTabWasActive != countBefore && countAfter != 0){
                View currentView = HelpFragments.list.get(customViewPager.getCurrentItem()).getInnerContainer();
                TranslateAnimation slideIn = new TranslateAnimation(width / 2, 0,0,0);
                slideIn.setDuration(200);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                currentView.startAnimation(slideIn);
                //old tab animation
                if(customViewPager.getCurrentItem() != countAfter){
                    try {
                        int neighbourOffset = HelpFragments.list.get(customViewPager.getCurrentItem() + 1).getInnerContainer().getMeasuredWidth() / 2;
                        View neighbourView = HelpFragments.list.get(customViewPager.getCurrentItem() + 1).getInnerContainer();
                        TranslateAnimation neighbourSlideIn = new TranslateAnimation(neighbourOffset, 0,0,0);
                        neighbourSlideIn.setDuration(200);
                        neighbourSlideIn.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        neighbourView.startAnimation(neighbourSlideIn);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            // Removing the only tab empties the list, so a blank tab is added and the view returns
            // to full screen, keeping the pager from being left with no page.
            if (HelpFragments.list.size() == 0) {
                WebFragment fragment = new WebFragment();
                HelpFragments.list.add(fragment);
                viewPagerAdapter.notifyDataSetChanged();
                zoomChange(1);
                HelpFragments.listCount++;
                tabCount.setText((String.valueOf(HelpFragments.listCount)));
            }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Starts the home screen with FLAG_ACTIVITY_NEW_TASK, as needed for an ACTION_MAIN home
     * intent; this activity is not finished and stays in the background.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
