/*
 * Hosts one content frame and a navigation drawer, and routes drawer taps, pushed screens and
 * login or logout flows through them. A drawer tap goes to selectItem, which remaps the row using
 * the static login_type, clears or trims the fragment back stack, and adds the chosen fragment
 * tagged with its class name. switchContent pushes any other fragment under a random tag, and a
 * back-stack listener tracks the top fragment or falls back to home when the stack empties.
 * Normal, Facebook and logout requests build a parameter map, sign it with SHA-1 over concatenated
 * fields, and pass it to a Scheduler task; onBackgroundTaskCompleted applies the reply to the
 * local DBHelper, the drawer and a dialog. db1 is created in onResume, and the broadcast receiver
 * is registered only between onResume and onPause.
 */
package com.solvotro.efyapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.solvotro.efyapp.adapters.MenuListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.dao.DBHelper;
import com.solvotro.efyapp.data.ConstantSettings;
import com.solvotro.efyapp.fragment.ArticleList;
import com.solvotro.efyapp.fragment.FBRegistration;
import com.solvotro.efyapp.fragment.FindAnAgent;
import com.solvotro.efyapp.fragment.FindAnDeveloper;
import com.solvotro.efyapp.fragment.FindPropertyNearBy;
import com.solvotro.efyapp.fragment.HomePage;
import com.solvotro.efyapp.fragment.Login;
import com.solvotro.efyapp.fragment.MyFavouriteList;
import com.solvotro.efyapp.fragment.MyWebView;
import com.solvotro.efyapp.fragment.SearchProperty;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.CoolMethods;
import com.solvotro.efyapp.tools.CryptoUtil;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SherlockFragmentActivity {
    /**
     * The drawer layout whose drawer view is relative_layout; every open, close and isDrawerOpen
     * call passes that view, not the list.
     */
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    private CharSequence mDrawerTitle;

    /**
     * Drawer row labels, replaced by sidebarUpdate. selectItem indexes this with the drawer row,
     * so it must always hold the set that the adapter is showing.
     */
    String[] title;
    /**
     * Drawer row icons, kept the same length as title because both go to MenuListAdapter together.
     */
    int[] icon;

    /**
     * Rebuilt in sidebarUpdate whenever the logged-in state changes, instead of being mutated in
     * place.
     */
    MenuListAdapter mMenuAdapter;

    private CharSequence mTitle;
    private RelativeLayout topbarlayout;
    /**
     * Static and shared by every instance; selectItem reassigns it for each home replace it
     * commits.
     */
    public static FragmentTransaction ft= null;

    private FragmentManager fmBackup;
    /**
     * The fragment at the top of the back stack, as set by the back-stack listener; null when the
     * stack is empty.
     */
    private Fragment globalCurrentFragment;

    ActionBarDrawerToggle mDrawerToggle;

    private Bundle bundle;
    private ProgressHUD progressHUD;
    /**
     * Static, so it holds the drawer view of the most recently created activity; set in onCreate
     * before any drawer call uses it.
     */
    private static RelativeLayout relative_layout;
    /**
     * Hidden in onCreate; its click listener still routes to selectItem with SELECTITEM_POWERBY.
     */
    private static RelativeLayout powerby_relativelayout;
    private DialogInterface.OnClickListener onLoginClick;
    private static String DBNAME = "database.db";
    private DialogInterface.OnClickListener onPositiveListener;
    String TAG = "MainActivity";
    /**
     * Cleared by fblogin; while false, onResume stops switching the sidebar to logged-in from
     * stored state.
     */
    public static boolean needRefresh = true;
    /**
     * Created in onResume and closed in onDestroy, so selectItem, the login and logout calls and
     * the profile callback all depend on the activity having resumed at least once.
     */
    DBHelper db1;

    /**
     * Values for login_type and sidebarUpdate: 1 selects the HOME / MY FAVOURITE / LOGOUT drawer,
     * and anything else selects HOME / LOGIN / MY FAVOURITE.
     */
    public static final int SIDEBAR_LOGIN = 1;
    public static final int SIDEBAR_LOGOUT= 2;
    /**
     * Positions understood by selectItem. 0 to 2 are drawer rows in the logged-out layout; the
     * others are reached only by direct calls, and any value without a switch case, such as 9,
     * falls to the default branch and shows home.
     */
    public static final int SELECTITEM_HOME = 0;
    public static final int SELECTITEM_LOGIN = 1;
    public static final int SELECTITEM_MY_FAV = 2;
    public static final int SELECTITEM_LOGOUT= 3;
    public static final int SELECTITEM_SEARCH_PROPERTY= 4;
    public static final int SELECTITEM_FIND_AN_AGENT = 5;
    public static final int SELECTITEM_FIND_AN_DEVELOPER= 13;
    public static final int SELECTITEM_FIND_PROPERTY_NEARBY= 19;
    public static final int SELECTITEM_POWERBY = 9;
    public static final int SELECTITEM_ARTICLE = 17;
    public static final int SELECTITEM_TERMS = 21;
    public static final int SELECTITEM_CONTACT_US = 20;

    /**
     * Request codes placed in the Object array passed to Scheduler and later compared in
     * onBackgroundTaskCompleted; only LOGIN_FB, LOGIN_NORMAL and LOGOUT are acted on there.
     */
    public static final int REQUEST_TYPE_LOGIN_FB = 1;
    public static final int REQUEST_TYPE_LOGIN_NORMAL = 2;
    public static final int REQUEST_TYPE_MY_FAVOURITE = 3 ;
    public static final int REQUEST_TYPE_SEARCH_PROPERTY = 4;
    public static final int REQUEST_TYPE_FIND_AN_AGENT= 5 ;
    public static final int REQUEST_TYPE_PROPERTY_DETAILS= 6 ;
    public static final int REQUEST_TYPE_AGENTS_DETAILS = 7;
    public static final int REQUEST_TYPE_GET_AGENTS_DETAILS = 10;
    public static final int REQUEST_TYPE_SUBMIT_ENQUIRY_AGENT = 11;
    public static final int REQUEST_TYPE_SEARCH_PROPERTY_AGENT = 12;
    public static final int REQUEST_TYPE_FIND_AN_DEVELOPER= 13 ;
    public static final int REQUEST_TYPE_GET_DEVELOPER_DETAILS = 14;
    public static final int REQUEST_TYPE_DEVELOPER_DETAILS= 21 ;

    public static final int REQUEST_TYPE_SUBMIT_ENQUIRY_DEVELOPER = 15;
    public static final int REQUEST_TYPE_SEARCH_PROPERTY_DEVELOPER = 16;
    public static final int REQUEST_TYPE_GET_ARTICLE_LIST= 17 ;
    public static final int REQUEST_TYPE_ARTICLE_DETAILS= 18;
    public static final int REQUEST_TYPE_SEARCH_PROPERTY_NEAR_BY=19 ;
    public static final int REQUEST_TYPE_SEARCH_PROPERTY_LIST= 20;
    public static final int REQUEST_TYPE_USER_DETAILS= 22;
    public static final int REQUEST_TYPE_FB_REGISTER= 23;

    /**
     * Logout is 9 and add-to-favourite is 8, so these codes are not in declaration order.
     */
    public static final int REQUEST_TYPE_LOGOUT = 9;
    public static final int REQUEST_TYPE_ADD_TO_MY_FAV = 8;

    //update sidebar
    public static int login_type = 0;


    /**
     * Default fragment instances; apart from homePage and login, selectItem replaces each one with
     * a fresh instance before adding it.
     */
    Fragment homePage 			            = new HomePage() ;
    Fragment login 			                = new Login() ;
    Fragment myfavFragment           	    = new MyFavouriteList(true);
    Fragment searchProperty        	    	= new SearchProperty();
    Fragment findAnAgent    	            = new FindAnAgent();
    Fragment findAnDeveloper    	        = new FindAnDeveloper();
    Fragment article    	        = new ArticleList(true);
    Fragment findPropertyNearBy    	        = new FindPropertyNearBy(true);
    Fragment mywebview                      = new MyWebView("");

    private Context thisContext = this;
    private String searchText = "";
    private boolean appInfront = true;

    //for new facebook sdk
    private Profile      mprofile;
    /**
     * Captured together with mprofile in the profile callback so that performFBRegistration can
     * pass both to FBRegistration.
     */
    private Session      msession;

    SimpleFacebook mSimpleFacebook;

    private String email = "";

    /**
     * Feed-dialog arguments held between runFbLogin and the login callback; non-null makes onLogin
     * publish instead of fetching the profile.
     */
    Bundle fbParams;

    /**
     * Permissions given to the SimpleFacebook configuration in onCreate, including a publish
     * permission that the feed dialog relies on.
     */
    Permission[] permissions = new Permission[] {
            Permission.EMAIL,
            Permission.USER_ABOUT_ME,
            Permission.USER_BIRTHDAY,
            Permission.PUBLISH_ACTION
    };


    SimpleFacebookConfiguration configuration = null;
    private boolean clientIsCancelled = false;
    /**
     * Shared by the action-bar SearchView; keeps searchText current so the focus listener can tell
     * whether the box is empty.
     */
    SearchView.OnQueryTextListener searchTextListener=  new SearchView.OnQueryTextListener() {
        // Drops focus and hides the keyboard; returning false tells SearchView the submit was not
        // consumed, so its default handling still runs.
        public boolean onQueryTextSubmit(String query) {
            SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
            searchBar.clearFocus();
            CoolMethods.hideKeyboard(MainActivity.this);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Stored for the focus listener, which collapses the bar only when this text is empty.
            searchText = newText;

            if (globalCurrentFragment!=null) {

                if(globalCurrentFragment.getClass().getSimpleName().equals("OfferList")) {
                }

                if(globalCurrentFragment.getClass().getSimpleName().equals("RedemptionList")) {
                }
            }
            return false;
        }

    };

    /**
     * Builds the drawer, custom action bar and search bar, configures the Facebook helper, shows
     * home on first creation, and installs the back-stack listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);

        // The app id, namespace and permission list come from resources and the permissions field;
        // the configuration is set globally before the activity-bound instance is fetched.
        configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(R.string.facebook_app_id))
                .setNamespace(getResources().getString(R.string.facebook_name_space))
                .setPermissions(permissions)
                .build();

        SimpleFacebook.setConfiguration(configuration);
        mSimpleFacebook = SimpleFacebook.getInstance(this);


        Log.i(TAG,"OnCreate");
        bundle = savedInstanceState;
        ConstantSettings constant = new ConstantSettings(this);
        // mTitle and mDrawerTitle both start from the activity's label.
        mTitle = mDrawerTitle = getTitle();
        // Starts with the logged-out drawer; onResume switches to the logged-in set if the
        // database reports a login.
        title = new String[]{"HOME","LOGIN","MY FAVOURITE"};
        Log.i(TAG,"Generate title");
        icon = new int[]{
                R.drawable.arrow,
                R.drawable.arrow,
                R.drawable.arrow,
        };

        // These lookups must run before any drawer call, because toggleDrawer, selectItem and
        // onOptionsItemSelected all use relative_layout as the drawer view.
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        relative_layout = (RelativeLayout) findViewById(R.id.relative_layout);
        powerby_relativelayout = (RelativeLayout) findViewById(R.id.powerby_relativelayout);
        powerby_relativelayout.setVisibility(View.GONE);

        mDrawerList = (ListView)findViewById(R.id.listview_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The adapter receives the same arrays that selectItem later indexes by row.
        mMenuAdapter = new MenuListAdapter(this,title,icon);
        mDrawerList.setAdapter(mMenuAdapter);
        mDrawerList.setCacheColorHint(Color.parseColor("#0E0E0E"));

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The custom action-bar view replaces the standard title, logo and home parts, all of
        // which are turned off below.
        getSupportActionBar().setCustomView(R.layout.actionbar_ui);
        topbarlayout = (RelativeLayout) getSupportActionBar().getCustomView().findViewById(R.id.topactionbarlayout);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The menu image in the custom bar is the only drawer toggle in use, since the action bar
        // home button is disabled.
        ImageView imageview = (ImageView) findViewById(R.id.actionbar_menu);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer(view.getWindowToken()) ;
            }
        });

        // SELECTITEM_POWERBY (9) has no case in selectItem, so a tap here ends in the default
        // branch and shows home.
        powerby_relativelayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectItem(SELECTITEM_POWERBY,false);
            }
        });

        // The listeners below move the search bar next to the menu icon while it is open and put
        // it back, together with the logo, when it closes or loses focus while empty.
        final SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);

        searchBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "search active");
                onSearchIconClicked();
            }
        });

        searchBar.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.i(TAG, "search close");
                onXpressed();
                return false;
            }
        });

        searchBar.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "" + hasFocus);
                // Collapses the bar only on focus loss with no typed text, so a query stays
                // visible after the keyboard hides.
                if (!hasFocus) {
                    if (searchText.length() <= 0) {
                        onShowSearchIconWhenHideKeyboard();
                    }
                }
            }
        });
        searchBar.setOnQueryTextListener(searchTextListener);

        // The toggle only forwards the open and close callbacks; it is synced in onPostCreate and
        // receives configuration changes.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Kept as a field but not read anywhere in this class.
        fmBackup = getSupportFragmentManager();
        // A null bundle means first creation; on recreation the fragment manager restores the
        // saved fragments, so home is added only here.
        if (savedInstanceState == null) {
            Log.i(TAG,"savedInstanceState savedInstanceState savedInstanceState ");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Log.i(TAG,"debug 1");

            // Tagged with its simple class name, the same tag that selectItem uses when it
            // replaces home again.
            ft.replace(R.id.content_frame, homePage,homePage.getClass().getSimpleName());
            ft.commit();
            Log.i(TAG,"debug 2");

            ImageView img_toggledrawer = (ImageView) findViewById(R.id.actionbar_menu); img_toggledrawer.setEnabled(true);
            mDrawerLayout.closeDrawer(relative_layout);


            Log.i(TAG,"debug 3");
        }

        // Read but not used; notification text is read again from getIntent() in onResume.
        Bundle extras = getIntent().getExtras();

        // Registered after the initial home commit, so that commit does not reach the listener as
        // a back-stack change.
        getSupportFragmentManager().addOnBackStackChangedListener(getListener());
        Log.i(TAG,"debug 4");

    }

    /**
     * Toggles the drawer on the home item, then always defers to the superclass so other items
     * keep their default handling.
     */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(relative_layout)) {
                mDrawerLayout.closeDrawer(relative_layout);
            } else {
                mDrawerLayout.openDrawer(relative_layout);
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Hides the soft keyboard for the given window first, then recolours the menu button to match
     * the new drawer state before opening or closing.
     */
    public void toggleDrawer(android.os.IBinder windowToken){
        hideSoftInputFromWindow(windowToken);
        if (mDrawerLayout.isDrawerOpen(relative_layout))  {
            closeDrawerTheme();
            mDrawerLayout.closeDrawer(relative_layout);

        } else {
            openDrawerTheme();
            mDrawerLayout.openDrawer(relative_layout);
        }
    }

    /**
     * Dark icon on a light background marks the drawer as closed; selectItem also calls this
     * because it always closes the drawer.
     */
    private void closeDrawerTheme(){
        ((ImageView)findViewById(R.id.actionbar_menu)).setImageDrawable(getResources().getDrawable(R.drawable.menubaricon_dark));
        ((LinearLayout)findViewById(R.id.linearlayout_actionbar_menu)).setBackgroundColor(getResources().getColor(R.color.abs__background_holo_light));
    }



    /**
     * Light icon on a blue background marks the drawer as open.
     */
    private void openDrawerTheme(){
        ((ImageView)findViewById(R.id.actionbar_menu)).setImageDrawable(getResources().getDrawable(R.drawable.menubaricon));
        ((LinearLayout) findViewById(R.id.linearlayout_actionbar_menu)).setBackgroundColor(Color.parseColor("#006cc7"));
    }

    /**
     * Passes the tapped row straight to selectItem without animation; any remapping by login state
     * happens there.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position,false);
        }
    }

    /** Swaps fragments in the main content view */
    public void selectItem(int position,boolean leftAnimation) {
        // Example: logged in, a tap on row 2 (LOGOUT) becomes position 3 and opens the logout
        // dialog, while row stays 2 for the checked item and the title.
        Log.i(TAG,"selectItem position: " + position);
        searchText = "";
        Log.i(TAG,"login_type : "+ login_type);

        // logged-in sidebar has no LOGIN entry, so positions shift by one; the drawer keeps its row
        int row = position;
        // The remap applies only when login_type is SIDEBAR_LOGIN; logged out, row 1 stays
        // SELECTITEM_LOGIN and opens the login screen.
        if(login_type == SIDEBAR_LOGIN){
            if(position == SELECTITEM_LOGIN){
                position = SELECTITEM_MY_FAV;
            }else if(position == SELECTITEM_MY_FAV){
                position = SELECTITEM_LOGOUT;
            }
        }



        // Resets the menu button to its closed look, matching the closeDrawer call at the end.
        closeDrawerTheme();
        // An id of 0 means no enter or exit animation; the pop animations always slide to the
        // right.
        int leftAnim = 0;
        Fragment tempclass=null;

        // With leftAnimation true, slide_in_left serves as both enter and exit animation.
        if(leftAnimation){
            leftAnim = R.animator.slide_in_left;
        }
        // For login, favourites and search, tempclass is the field instance, so the lookup below
        // finds an existing copy by its class-name tag.
        if (position == SELECTITEM_LOGIN)               { tempclass = login;            }


        else if (position == SELECTITEM_MY_FAV)         { tempclass = myfavFragment;    }
        else if (position == SELECTITEM_SEARCH_PROPERTY){ tempclass = searchProperty;   }

        else {
            Log.i(TAG,"getSupportFragmentManager().getBackStackEntryCount(): "+ getSupportFragmentManager().getBackStackEntryCount());

            // Any other position, home included, takes the current top fragment as tempclass and
            // empties the back stack.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Back-stack names equal fragment tags everywhere in this class, so the top
                // entry's name finds its fragment.
                tempclass = getSupportFragmentManager().findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName());
                // The pops are queued; when the stack becomes empty the listener calls
                // selectItem(SELECTITEM_HOME) again.
                clearAllFragment();
            }
        }

        Log.i(TAG,"tempclass :"+tempclass + ", position:" + position );

        // Removes an existing fragment with the same class-name tag, so opening a screen again
        // does not stack a second copy under the same tag.
        if(tempclass!=null){
            //check if keep poping
            Fragment details = getSupportFragmentManager().findFragmentByTag(tempclass.getClass().getSimpleName());
            Log.i(TAG,"details :"+details  );

            if(details !=null){
                boolean isadded= details.isAdded();
                Log.i(TAG, "select item " + position + " isadded : " + isadded + ", isdetach: "+ details.isDetached());

                if(isadded){
                    Log.i(TAG, "is here");
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tempclass.getClass().getSimpleName())).commit();
                }
            }
        }

        try{

            // Home replaces the content frame before the switch, so each case below adds its
            // fragment on top of home.
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, homePage,homePage.getClass().getSimpleName());
            ft.commit();

            // Each case that adds a screen commits, adds to the back stack under the class-name
            // tag, and runs pending transactions at once, so the listener and later tag lookups
            // see the new fragment.
            switch(position){
                default:    Log.i(TAG,"select item default");
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, homePage,homePage.getClass().getSimpleName());
                    ft.commit();
                    break;
                // Reuses the single login field instance instead of creating a new one.
                case SELECTITEM_LOGIN:

                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, login,login.getClass().getSimpleName()).addToBackStack(login.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();

                    break;

                case SELECTITEM_LOGOUT:
                    Log.i(TAG,"logging out");
                    // The request is sent only when YES is pressed; local login state is cleared
                    // later by onBackgroundTaskCompleted or logoutSuccess.
                    onPositiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.i(TAG, "onlogout click which: " + which);
                            logout(db1.getemail());
                        }
                    };
                    // NO has no listener, so dismissing leaves the user logged in.
                    alertDialog("Information","Confirm you want to logout","YES",onPositiveListener,"NO",null);
                    break;

                case SELECTITEM_MY_FAV:
                    // Favourites need a stored login; otherwise forLoginHandling offers a dialog
                    // that leads to the login screen.
                    if(db1.isLogin()){
                        // A fresh instance, so the earlier removal by tag and this add never refer
                        // to the same object.
                        myfavFragment = new MyFavouriteList(true);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, myfavFragment,myfavFragment.getClass().getSimpleName()).addToBackStack(myfavFragment.getClass().getSimpleName()).commit();
                        getSupportFragmentManager().executePendingTransactions();
                    }else{
                        forLoginHandling();
                    }
                    break;

                case SELECTITEM_SEARCH_PROPERTY:
                    searchProperty = new SearchProperty();
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, searchProperty,searchProperty.getClass().getSimpleName()).addToBackStack(searchProperty.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                case SELECTITEM_FIND_AN_AGENT:

                    findAnAgent = new FindAnAgent();
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, findAnAgent,findAnAgent.getClass().getSimpleName()).addToBackStack(findAnAgent.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                case SELECTITEM_FIND_AN_DEVELOPER:

                    findAnDeveloper = new FindAnDeveloper();
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, findAnDeveloper,findAnDeveloper.getClass().getSimpleName()).addToBackStack(findAnDeveloper.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                case SELECTITEM_ARTICLE:

                    article = new ArticleList(true);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, article,article.getClass().getSimpleName()).addToBackStack(article.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                case SELECTITEM_FIND_PROPERTY_NEARBY:
                    Log.i(TAG,"findPropertyNearBy : "+findPropertyNearBy );

                    findPropertyNearBy = new FindPropertyNearBy(true);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, findPropertyNearBy,findPropertyNearBy.getClass().getSimpleName()).addToBackStack(findPropertyNearBy.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                    // Contact and terms both use MyWebView, so they share the tag "MyWebView" and
                    // opening one removes an existing copy of the other.
                    case SELECTITEM_CONTACT_US:
                    Log.i(TAG,"mywebview : "+mywebview );

                    mywebview = new MyWebView(Constant.WEBVIEW_CONTACT_US);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, mywebview,mywebview.getClass().getSimpleName()).addToBackStack(mywebview.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

                    case SELECTITEM_TERMS:
                    Log.i(TAG,"mywebview : "+mywebview );

                    mywebview = new MyWebView(Constant.WEBVIEW_TERMS);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(leftAnim, leftAnim,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, mywebview,mywebview.getClass().getSimpleName()).addToBackStack(mywebview.getClass().getSimpleName()).commit();
                    getSupportFragmentManager().executePendingTransactions();
                    break;

            }

        }catch(Exception exp){
            Log.e(TAG,"selectItem position["+ position+"] Exception :" + exp.getMessage());
        }

        // Checks the tapped row, not the remapped position; direct calls with positions like 13
        // pass their own value as the row.
        mDrawerList.setItemChecked(row, true);
        // Only positions 1 and 2 update the title, so title[row] is read only when the row is a
        // drawer row.
        if(position>0 && position<4 && position!=SELECTITEM_LOGOUT ) {
            setTitle(title[row]);
        }
        // close drawer list

        mDrawerLayout.closeDrawer(relative_layout);
    }

    /**
     * The dialog's Login button reenters selectItem at SELECTITEM_LOGIN, which opens the login
     * screen because this path runs only while logged out.
     */
    public void forLoginHandling(){

        onLoginClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "onlogin click which: " + which);
                selectItem(SELECTITEM_LOGIN, false);
            }
        };


        alertDialog("Information", "Please login to view Favourite Property", "Login", onLoginClick, "Dismiss", null);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Only stores the value in mTitle and does not call the superclass, so the window title stays
     * unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * A random UUID serves as both tag and back-stack name, so the back-stack listener can find
     * this fragment and repeated pushes of the same class never collide.
     */
    public void switchContent(Fragment fragment) {
        String randomUUID = UUID.randomUUID().toString();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left,R.animator.slide_in_right, R.animator.slide_out_right).add(R.id.content_frame, fragment,randomUUID).addToBackStack(randomUUID).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.i(TAG, "WELCOME BACK,  SIDEBAR_LOGIN: "+ SIDEBAR_LOGIN);
        // A new helper on each resume; onDestroy closes only the most recent one.
        db1 = new DBHelper(this);

        // Registration here pairs with unregisterReceiver in onPause; unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the two must stay balanced.
        IntentFilter filter = new IntentFilter();
        filter.addAction(GCMIntentService.BROADCAST_ACTION);
        registerReceiver(receiver, filter);
        this.appInfront = true;

        //get notification
        String notification = getIntent().getStringExtra("message");
        Log.i(TAG, "notification: " + notification);
        // Applies only while needRefresh is true, which fblogin turns off; after a Facebook login
        // the sidebar is updated from onBackgroundTaskCompleted instead.
        if( needRefresh && db1.isLogin()) {

             login_type = SIDEBAR_LOGIN;
             sidebarUpdate(SIDEBAR_LOGIN);
         }
    }

    /**
     * Returns null until onResume has run.
     */
    public DBHelper getDB(){
        return db1;
    }


    /**
     * setIntent is not called, so getIntent() in onResume still returns the intent the activity
     * was started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        Log.i(TAG, "extras: " + extras );
    }

    /**
     * Starts an AsyncTask whose background step only sleeps; the completion step runs on the UI
     * thread and does nothing beyond the superclass.
     */
    public void schduleStatusCheck(){
        AsyncTask<Void, Void, Void> schduleStatusCheck = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // 10000 ms is ten seconds, spent on the task's worker thread so the UI thread
                    // is not blocked.
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // can use UI thread here
            @Override
            protected void onPostExecute(final Void unuseds) {
                super.onPostExecute(unuseds);

            }
        }.execute();
    }

    /**
     * Logs out of the Facebook helper and closes the database helper after the superclass
     * teardown.
     */
    public void onDestroy(){
        super.onDestroy();
        mSimpleFacebook.logout(onLogoutListener);
        if(db1 !=null)db1.close();
        finish();
    }

    /**
     * Each popBackStack call is queued, so the count and indices read here stay valid during the
     * loop; popping the bottom entry inclusively already covers every entry above it.
     */
    public void clearAllFragment(){
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.i(TAG,"backStackCount: "+backStackCount);
        for (int i = 0; i < backStackCount; i++) {
            // Get the back stack fragment id.
            int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
            getSupportFragmentManager().popBackStack(backStackId, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Keeps globalCurrentFragment in step with the top of the back stack, and restores home when
     * the stack empties.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                Log.i(TAG,"OnBackStackChangedListener");
                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    int backStackCount = manager.getBackStackEntryCount();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Non-empty stack: the fragment tagged with the top entry's name becomes
                    // current, and its onResume is called directly so it can refresh after being
                    // uncovered.
                    if(getSupportFragmentManager().getBackStackEntryCount()-1 >=0) {

                        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName());
                        Log.i(TAG, "class: " + currentFragment.getClass());

                        globalCurrentFragment = currentFragment;

                        if (globalCurrentFragment != null) {
                            globalCurrentFragment.onResume();
                        }
                    }else{
                        // Empty stack: selectItem(SELECTITEM_HOME) finds no entries to pop and
                        // replaces the frame with homePage.
                        globalCurrentFragment = null;
                        selectItem(SELECTITEM_HOME,false);
                    }
                }
            }
        };
        return result;
    }

    /**
     * An anchor of 0 clears the RIGHT_OF rule, so the bar returns to its layout position next to
     * the restored logo.
     */
    public void onShowSearchIconWhenHideKeyboard(){
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF,0);
        searchBar.setLayoutParams(params);
        // The loop below keeps calling setIconified(true) until the SearchView reports that it is
        // collapsed.
        searchBar.setVisibility(View.VISIBLE);
        while (!searchBar.isIconified()) {Log.i(TAG,"is not icon");
            searchBar.setIconified(true);
        }
        ((ImageView)findViewById(R.id.actionbar_logo)).setVisibility(View.VISIBLE);
    }

    /**
     * Runs from the close listener; it resets the layout and logo but leaves the iconified state
     * to SearchView.
     */
    public void onXpressed(){
        //position of search bar
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF,0);
        searchBar.setLayoutParams(params);
        searchBar.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.actionbar_logo)).setVisibility(View.VISIBLE);
    }

    /**
     * Same layout reset as onXpressed, for callers outside the search listeners.
     */
    public void unShowSearchBar(){
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF,0);
        searchBar.setLayoutParams(params);
        searchBar.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.actionbar_logo)).setVisibility(View.VISIBLE);
    }

    /**
     * Anchors the bar to the right of the menu icon and hides the logo with INVISIBLE, which keeps
     * its space in the layout.
     */
    public void onSearchIconClicked(){
        //position of search bar
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF,R.id.actionbar_menu);
        searchBar.setLayoutParams(params);
        searchBar.setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.actionbar_logo)).setVisibility(View.INVISIBLE);
    }

    /**
     * Lets a caller open the bar with preset text; an empty string collapses it instead.
     */
    public void onSearchBar(String intext){
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF,R.id.actionbar_menu);

        searchBar.setLayoutParams(params);
        searchBar.setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.actionbar_logo)).setVisibility(View.INVISIBLE);

        Log.i(TAG, "search text on search bar: " + intext);

        // Fills in the query without submitting it, expands the bar, then drops focus so the
        // keyboard does not open for preset text.
        if(intext.length()>0) {
            searchBar.setQuery(intext, false);
            searchBar.setIconified(false);
            clearFocusSearchView();
        }else{Log.i(TAG, "no: " + intext);
            searchBar.setIconified(true);
        }
    }

    /**
     * Clears focus on the action-bar SearchView; the focus listener then collapses the bar only if
     * searchText is empty.
     */
    public void clearFocusSearchView(){
        SearchView searchBar = (SearchView) findViewById(R.id.actionbar_searchbar);
        searchBar.clearFocus();
    }

    /* Register receiver for push notifications */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Receives only while the activity is resumed; it compares the action with
        // GCMIntentService.BROADCAST_ACTION and takes no further step.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "receiver");

            if (intent.getAction().equals(GCMIntentService.BROADCAST_ACTION)) {
            }
        }
    };

    /**
     * onPause() Invoke when the activity goes to the background
     */
    public void onPause() {
        // Clears searchText so the focus listener will not see a query left over from before the
        // pause.
        super.onPause();
        Log.i(TAG, "MAIN ACTIVITY PAUSE");
        searchText = "";

        // Balances the registerReceiver call in onResume.
        unregisterReceiver(receiver);
        this.appInfront = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Starts and stops analytics activity tracking in onStart and onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        Log.i(TAG,"onstop");

        // progressHUD is never assigned in this class, so the null check guards the dismiss.
        if(progressHUD!=null) progressHUD.dismiss();
    }
    /**
     * Reassigned by each analytics helper before use.
     */
    EasyTracker easyTracker = null;

    /**
     * Sends one event hit with the given category, action and label and no value; the context
     * passed in picks the tracker instance.
     */
    public void onSendGoogleAnalytics(Context context,String category,String action,String label){
        easyTracker = EasyTracker.getInstance(context);
        // MapBuilder.createEvent().build() returns a Map of event fields and values
        // that are set and sent with the hit.
        easyTracker.send(MapBuilder
                        .createEvent(category,   // Event category (required)
                                action,  // Event action (required)
                                label,   // Event label
                                null)            // Event value
                        .build()
        );
    }

    /**
     * Builds the description from the current thread's name and the exception; the parser uses
     * this activity rather than the passed context.
     */
    public void onSendExceptionGoogleAnalytics(Context context,Throwable exception){
        easyTracker = EasyTracker.getInstance(context);
        easyTracker.send(MapBuilder
                        .createException(new StandardExceptionParser(this, null) // Context and optional collection of package names
                                        // to be used in reporting the exception.
                                        .getDescription(Thread.currentThread().getName(), // The name of the thread on which the exception occurred.
                                                exception), // The exception.
                                false) // False indicates a non-fatal exception
                        .build()
        );

    }



    /**
     * Shared by fblogin and runFbLogin; the fbParams field decides which path follows a successful
     * login.
     */
    OnLoginListener onLoginListener = new OnLoginListener() {

        @Override
        public void onFail(String reason) {
            Log.w(TAG, "onLoginListener : "+reason);
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "onLoginListener Bad thing happened", throwable);
        }

        @Override
        public void onThinking() {
            // login is in progress
            Log.i(TAG, "onLoginListener In progress");
        }

        @Override
        public void onLogin() {
            Log.i(TAG, "Logged in");

            //pending feed params from runFbLogin trigger the publish dialog
            if(fbParams!=null){
                // fbParams is not cleared after publishing, so later logins through this listener
                // publish again until fblogin resets it.
                publishFeedDialog();
            }else{
                httpgetfbProfile();
            }



        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            Log.w(TAG, String.format("You didn't accept %s permissions", type.name()));
        }

    };



    /**
     * Clears any queued feed params so a successful login leads to the profile fetch and the
     * signed login request.
     */
    public void fblogin(){
        // Turns off onResume's sidebar update once a Facebook login begins.
        needRefresh = false;
        fbParams = null;
        mSimpleFacebook.login(onLoginListener);
    }

    /**
     * Sends a normal login request: the password is encrypted with CryptoUtil, the map is signed,
     * the email is stored locally, and the request goes to Scheduler under
     * REQUEST_TYPE_LOGIN_NORMAL.
     */
    public void httpLogin(String email,String password){

        //encrypt password
        CryptoUtil cu = new CryptoUtil();
        // The key string is used as given; this method neither checks nor changes it.
        cu.setPrivateKey("YOUR_PASSWORD_KEY");
        String encrypted = cu.encryptToBase64(password);

        // The device id must parse as an int; null or non-numeric text makes Integer.parseInt
        // throw NumberFormatException before anything is sent.
        String mobiledeviceid = db1.getmobiledeviceid();
        Log.i(TAG,"mobiledeviceid : " + mobiledeviceid);
        HashMap hm = new HashMap();

        hm.put("version"        ,       Application.getVersionCode(this)) ; // {version} means current application version code.
        hm.put("appId"          ,       UniqueIds.appid ) ;
        hm.put("mobileDeviceId" ,       Integer.parseInt(mobiledeviceid)) ;
        hm.put("loginId"         ,       email) ;
        hm.put("pass"        ,       encrypted) ;
        // Day-month-year with 24-hour time in the default time zone; the same string goes into
        // both reqTime and the signed text.
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        hm.put("reqTime"        ,       currentTime);

        // The signed text is appId, device id, email, encrypted password, request time and sign
        // key concatenated with no separators; changing the order or the set of fields changes the
        // signature.
        String allParams =  hm.get("appId").toString() +
                Integer.parseInt(hm.get("mobileDeviceId").toString()) +
                email +
                encrypted +
                currentTime +
                "YOUR_SIGN_KEY";

        String sha1AllParams = null;
        //=======sign all parameters
        try {
            Log.i(TAG,"raw sign built");
            sha1AllParams = Decryptions.sha1(allParams);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The digest from Decryptions.sha1 is uppercased before it is sent as the sign field.
        hm.put("sign",sha1AllParams.toUpperCase()) ;

        // The email is written to the local database before the request is sent, not after a reply
        // arrives.
        int updateRstLoginNormal =db1.updateLoginInfo_NORMAL(email);
        Log.i(TAG,"updateRstLoginNormal : " + updateRstLoginNormal);

        // Scheduler receives the activity, the request code and the parameter map in this order.
        Object[] obj = {this,REQUEST_TYPE_LOGIN_NORMAL,hm};
        new Scheduler(this).execute(obj);

    }

    /**
     * Same signing scheme as httpLogin without the password: appId, device id, email, request time
     * and sign key.
     */
    public void logout(String email){

        String mobiledeviceid = db1.getmobiledeviceid();
        Log.i(TAG,"mobiledeviceid : " + mobiledeviceid);
        HashMap hm = new HashMap();

        hm.put("version"        ,       Application.getVersionCode(this)) ; // {version} means current application version code.
        hm.put("appId"          ,       UniqueIds.appid ) ;
        hm.put("mobileDeviceId" ,       Integer.parseInt(mobiledeviceid)) ;
        hm.put("loginId"         ,       email) ;
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        hm.put("reqTime"        ,       currentTime);

        String allParams =  hm.get("appId").toString() +
                Integer.parseInt(hm.get("mobileDeviceId").toString()) +
                email +
                currentTime +
                "YOUR_SIGN_KEY";

        String sha1AllParams = null;
        //=======sign all parameters
        try {
            Log.i(TAG,"raw sign built");
            sha1AllParams = Decryptions.sha1(allParams);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        hm.put("sign",sha1AllParams.toUpperCase()) ;

        // The reply comes back to onBackgroundTaskCompleted under REQUEST_TYPE_LOGOUT, which
        // clears local state and shows the logout message.
        Object[] obj = {this,REQUEST_TYPE_LOGOUT,hm};
        new Scheduler(this).execute(obj);
    }

    /**
     * Clears the local login and switches the drawer to the logged-out rows, without showing a
     * dialog.
     */
    public void logoutSuccess(){
        Log.i(TAG,"logoutSuccess");
        db1.logout();
        sidebarUpdate(SIDEBAR_LOGOUT);
    }


    /**
     * Used by onDestroy; every callback only logs.
     */
    OnLogoutListener onLogoutListener = new OnLogoutListener() {

        @Override
        public void onLogout() {
            Log.i(TAG, "You are logged out");
        }

        @Override
        public void onThinking() {
            // logout is in progress
            Log.i(TAG, "onLogoutListener In progress");
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "onLogoutListener Bad thing happened", throwable);
        }

        @Override
        public void onFail(String reason) {
            Log.w(TAG, "onLogoutListener onFail: "+reason);
        }
    };

    /**
     * Every callback only logs; the feed dialog reports its own result through toasts.
     */
    OnPublishListener onPublishListener = new OnPublishListener() {
        @Override
        public void onFail(String reason) {
            Log.w(TAG, "onPublishListener onFail: "+ reason);
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "onPublishListener Bad thing happened", throwable);
        }

        @Override
        public void onThinking() {
            // Show progress dialog or progress bar to indicate the app is doing something for the user
            Log.i(TAG, "onPublishListener In progress");
        }

        @Override
        public void onComplete(String postId) {
            Log.i(TAG, "onPublishListener Published successfully. The new post id = " + postId);
        }
    };

    /**
     * Asks the Facebook helper for these profile fields; the reply goes to onProfileListener,
     * which sends the signed Facebook login.
     */
    public void httpgetfbProfile(){
        Log.i(TAG,"getfbProfile");

        Profile.Properties properties = new Profile.Properties.Builder()
                .add("id")
                .add("first_name")
                .add("middle_name")
                .add("last_name")
                .add("name")
                .add("picture")
                .add("birthday")
                .add("gender")
                .add("email")
                .build();


        // Requires a logged-in session; on failure onProfileListener.onFail only logs.
        mSimpleFacebook.getProfile(properties, onProfileListener);

    }

    /**
     * Turns a Facebook profile into a signed REQUEST_TYPE_LOGIN_FB request and stores the profile
     * and session for performFBRegistration.
     */
    OnProfileListener onProfileListener = new OnProfileListener() {
        @Override
        public void onComplete(Profile profile) {
            // The token stays empty when the active session is not open, and the empty value goes
            // into both the fBToken field and the signature.
            String fbtoken = "";
            Session session = Session.getActiveSession();
            if(session.isOpened()) {
                Log.i(TAG, "access token obtained");
                fbtoken = session.getAccessToken();
            }else {
                Log.i(TAG,"session is closed");
            }

            // Keeps the latest session and profile for performFBRegistration.
            msession = session;
            mprofile = profile;

            Log.i(TAG,"My profile id = " + profile.getId());
            Log.i(TAG,"My getBirthday = " + profile.getBirthday());
            Log.i(TAG,"My getEmail = " + profile.getEmail());
            Log.i(TAG,"My getFirstName = " + profile.getFirstName());
            Log.i(TAG,"My getLastName = " + profile.getLastName());
            Log.i(TAG,"My getName = " + profile.getName());
            Log.i(TAG,"My getGender = " + profile.getGender());
            // Any gender other than "male", including "female", maps to 2.
            int gender = (profile.getGender().equals("male")) ? 1:2; // 1 for male, otherwise 2
            Log.i(TAG,"My getPicture = " + profile.getPicture());

            //deviceId
            String mobiledeviceid = db1.getmobiledeviceid();
            Log.i(TAG,"mobiledeviceid : " + mobiledeviceid);

            //call login fb
            HashMap hm = new HashMap();

            hm.put("version"        ,       Application.getVersionCode(MainActivity.this)) ; // {version} means current application version code.
            hm.put("appId"          ,       UniqueIds.appid ) ;
            hm.put("mobileDeviceId" ,       Integer.parseInt(mobiledeviceid)) ;
            hm.put("loginId"         ,       profile.getEmail());
            hm.put("fname"        ,       profile.getFirstName());
            hm.put("lname"        ,       profile.getLastName());
            hm.put("gender"        ,      gender);
            // Fixed values, and they appear again, in map order, inside the signed text below.
            hm.put("premsisdn"        ,   "0") ;
            hm.put("msisdn"        ,   "0") ;
            hm.put("tnc",1);
            hm.put("pPolicy",1);
            hm.put("pdpa",1);
            hm.put("fbtype"        ,   0) ;
            hm.put("newsletterId"        ,   1) ;
            hm.put("fBToken"        ,   fbtoken) ;
            String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            hm.put("reqTime"        ,       currentTime);

            // Once a String starts the chain, the numeric literals are appended as digits, not
            // added: tnc, pPolicy, pdpa, fbtype and newsletterId contribute "11101", not 4.
            String allParams =  hm.get("appId").toString() +
                    Integer.parseInt(hm.get("mobileDeviceId").toString()) +
                    profile.getEmail() +
                    profile.getFirstName() +
                    profile.getLastName() +
                    gender +
                    "0" +
                    "0" +
                    1 +
                    1 +
                    1 +
                    0 +
                    1 +
                    fbtoken +
                    currentTime +
                    "YOUR_SIGN_KEY";

            String sha1AllParams = null;
            //=======sign all parameters
            try {
                Log.i(TAG,"raw sign built");
                sha1AllParams = Decryptions.sha1(allParams);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Uppercased like the other requests before it is sent as sign.
            hm.put("sign",sha1AllParams.toUpperCase()) ;





            // The profile and token are written to the local database before the request is sent.
            int updateRstLoginFB =  db1.updateLoginInfo_FB(profile.getEmail(), profile.getFirstName(), profile.getLastName(), "1", "1",fbtoken,gender);

            Log.i(TAG,"updateRstLoginFB : " + updateRstLoginFB);

            // Passes MainActivity.this because plain this here would be the listener object.
            Object[] obj = {MainActivity.this,REQUEST_TYPE_LOGIN_FB,hm};
            new Scheduler(MainActivity.this).execute(obj);
        }

        @Override
        public void onFail(String reason) {
            // insure that you are logged in before getting the profile
            Log.w(TAG, "OnProfileListener onFail: "+reason);
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "OnProfileListener Bad thing happened", throwable);
        }

        @Override
        public void onThinking() {
            // show progress bar or something to the user while fetching profile
            Log.i(TAG, "OnProfileListener In progress");
        }
    };

    /**
     * login_type changes at once on the calling thread, while the new rows and adapter are
     * installed later on the UI thread, so callers may run from a background thread.
     */
    public void sidebarUpdate(final int sidebarType){
        login_type = sidebarType;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG,"sidebarUpdate sidebarType: " + sidebarType);
                // Logged in: the rows are HOME, MY FAVOURITE, LOGOUT, which matches the remapping
                // in selectItem.
                if (sidebarType == SIDEBAR_LOGIN) { // login
                    title = new String[]{"HOME","MY FAVOURITE","LOGOUT"};
                    icon = new int[]{
                            R.drawable.arrow,
                            R.drawable.arrow,
                            R.drawable.arrow,
                    };
                }else{
                    title = new String[]{"HOME","LOGIN","MY FAVOURITE"};
                    icon = new int[]{
                            R.drawable.arrow,
                            R.drawable.arrow,
                            R.drawable.arrow,
                    };
                }
                mMenuAdapter = new MenuListAdapter(MainActivity.this,title,icon);
                mDrawerList.setAdapter(mMenuAdapter);
            }

        });
    }

    /**
     * Builds and shows the dialog on the UI thread. Both labels must be non-null, and an empty
     * label means no such button; if the negative label is empty, a plain Dismiss button is shown
     * instead.
     */
    public void alertDialog(final String title, final String message,final String posiviteMsg,final DialogInterface.OnClickListener onPositiveListener,final String negativeMesg,final DialogInterface.OnClickListener onNegativeListener){

        // setting positive n negative listener on main UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle(title);
                builder.setMessage(message);

                // With no labels at all, the dialog still gets one Dismiss button so it can be
                // closed.
                if(posiviteMsg.equals("") && negativeMesg.equals("")) {

                    Log.i(TAG, "both no configure");
                    builder.setNegativeButton("Dismiss", null);

                }else{
                    Log.i(TAG,"either on configure");
                    // positive listening process for positive listener
                    if(!posiviteMsg.equals("")){
                        // onPositiveListener here is the parameter, which shadows the field of the
                        // same name.
                        builder.setPositiveButton(posiviteMsg, onPositiveListener);
                    }
                    if(!negativeMesg.equals("")){
                        builder.setNegativeButton(negativeMesg, onNegativeListener);
                    }else {
                        builder.setNegativeButton("Dismiss", null);
                    }
                }
                builder.show();
            }
        });



    }

    /**
     * Applies a background reply: logout always clears local state and reports success; the two
     * login codes store the reply's session id and switch the drawer; other codes only log.
     */
    public void onBackgroundTaskCompleted(JSONObject result,int requestType){
        Log.i(TAG,"onBackgroundTaskCompleted result : "+result);
        String msg = "";boolean displayMsg =false;
        // The logout result is not examined, so local state is cleared whatever the reply
        // contains.
        if(requestType == REQUEST_TYPE_LOGOUT){
            db1.logout();
            sidebarUpdate(SIDEBAR_LOGOUT);
            msg = "Logout Successful";displayMsg=true;

        }

        if(requestType == REQUEST_TYPE_LOGIN_FB ||requestType == REQUEST_TYPE_LOGIN_NORMAL ){
            // A null result or a missing data.sessionId shows no dialog; the JSON failure is only
            // logged.
            if(result!=null){
                try {
                    // Expects the reply in the form {"data": {"sessionId": ...}}.
                    JSONObject jObject = result.getJSONObject("data");
                    String sessionId = jObject.getString("sessionId");
                    Log.i(TAG,"sessionId: "+sessionId);

                    int updateSessionid = db1.updateSessionId(sessionId);
                    Log.i(TAG,"updateSessionid: "+updateSessionid);

                    sidebarUpdate(SIDEBAR_LOGIN);

                    msg = "Login Successful";displayMsg=true;

                } catch (JSONException e) {
                    Log.e(TAG,"JSONException: "+ e.getMessage());
                }
            }

        }

        // The OK button returns to home, which also empties the back stack.
        DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "onlogin click which: " + which);
                selectItem(SELECTITEM_HOME, false);
            }
        };

        // The message is shown with an empty positive label, so only the OK button appears.
        if(displayMsg) alertDialog("Information", msg, "", null, "OK",onNegativeClickListener);
    }

    /** Scheduler calls this from its worker thread; the form opens on the UI thread. */
    public void performFBRegistration(){
        // Takes the profile and session that the last profile callback stored; both are null if no
        // profile has arrived yet.
        final FBRegistration fbreg = new FBRegistration();
        Log.i(TAG,"mprofile : " + mprofile + ", msession:"+msession);

        fbreg.profile = mprofile;
        fbreg.session = msession;
        // The fragment is pushed on the UI thread because switchContent commits a transaction and
        // runs it immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchContent(fbreg);
            }
        });
    }

    /**
     * The params are stored before login so the login callback sees them and opens the feed dialog
     * instead of fetching the profile.
     */
    public void runFbLogin(Bundle params){
        //hold the feed params until login completes
        fbParams = params;

        //login first
        mSimpleFacebook.login(onLoginListener);
    }

    /**
     * Opens a feed dialog with the active session and the queued fbParams, and reports the outcome
     * by toast.
     */
    private void publishFeedDialog() {
        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(this,
                        Session.getActiveSession(),
                        fbParams))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // With no error, a post_id means the post went through; a missing post_id
                        // is treated as a cancel, the same as FacebookOperationCanceledException.
                        if (error == null) {

                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                Toast.makeText(MainActivity.this.getApplicationContext(),
                                        "Privilege shared on Facebook",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this.getApplicationContext(),
                                        "Publish cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            Toast.makeText(MainActivity.this.getApplicationContext(),
                                    "Publish cancelled",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this.getApplicationContext(),
                                    error.getLocalizedMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build();
        feedDialog.show();
    }

    /**
     * Any exception from the input service is logged, so callers such as toggleDrawer keep going.
     */
    public void hideSoftInputFromWindow(android.os.IBinder windowToken){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception exp) {
            Log.e(TAG, "hideSoftInputFromWindow Exception: " + exp.getMessage());
        }
    }

    /**
     * Sets the screen name, sends one app-view hit, then clears the name; the tracker comes from
     * this activity, not from the passed context.
     */
    public void onSendGoogleAnalyticsCreateScreenView(Context context,String screenname){

        easyTracker = EasyTracker.getInstance(this);

            // Set screen name.
            // Where path is a String representing the screen name.
            easyTracker.set(Fields.SCREEN_NAME, screenname);

            // Send a screen view.
            easyTracker.send(MapBuilder
                            .createAppView()
                            .build()
            );


        // Set screen name to null so that subsequent events aren't misattributed to this screen name.
        easyTracker.set(Fields.SCREEN_NAME, null);

    }


}
