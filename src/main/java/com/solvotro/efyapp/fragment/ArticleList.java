/*
 * Shows a paged list of articles from a server and opens one article's details when a row is
 * tapped. Next and back buttons move the offset searchStart, and each move sends a signed listing
 * request through Scheduler, which gets this fragment along with the request.
 * onBackgroundTaskCompleted handles each JSON reply by its request type. A listing reply fills the
 * static ArticleListArray lists and rebuilds the adapter; a details reply builds an ArticleDetails
 * screen and hands it to MainActivity.switchContent. The static isQuery flag and the isClick flag
 * together decide whether onResume starts a load.
 */
package com.solvotro.efyapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.solvotro.efyapp.MainActivity;
import com.solvotro.efyapp.R;
import com.solvotro.efyapp.Scheduler;
import com.solvotro.efyapp.action.ActionBar;
import com.solvotro.efyapp.adapters.ArticleListAdapter;
import com.solvotro.efyapp.constants.Constant;
import com.solvotro.efyapp.constants.ImageUtil;
import com.solvotro.efyapp.constants.ServerIntegrations;
import com.solvotro.efyapp.constants.UniqueIds;
import com.solvotro.efyapp.data.ArticleListArray;
import com.solvotro.efyapp.tools.Application;
import com.solvotro.efyapp.tools.CoolMethods;
import com.solvotro.efyapp.tools.Decryptions;
import com.solvotro.efyapp.tools.ProgressHUD;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleList extends SherlockFragment
{
    private static final String TAG = "ArticleList";

    private TextView title_text;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView errorText;
    private ActionBar actionBar;
    private Button btn_next;
    private Button btn_back;

    /**
     * Holds the loading dialog shown by the most recent request; each request replaces it, and
     * onStop, the cancel listener and the finally block of the reply handler dismiss whichever
     * dialog it holds at that moment.
     */
    private ProgressHUD progressHUD;
    /**
     * Dismiss-button listener for the empty-page alert; it is built again on each empty reply and
     * sends the activity back.
     */
    private DialogInterface.OnClickListener onClick;

    /**
     * Set only by the constructor and cleared in onStop, so onResume loads only the first time
     * after the fragment is created with true.
     */
    private boolean isClick = false;
    /**
     * Static, so it is shared by every instance; it is true from the moment onResume starts a load
     * until the reply handler's finally block runs.
     */
    public static boolean isQuery = false;

    /**
     * Offset of the page now shown, sent as "searchStart"; 0 is the first page. It changes only
     * through the Constant helpers, except for the reset to 0 in the back listener.
     */
    private int searchStart = 0;

    /**
     * Passing true makes the first onResume fetch the page at offset 0.
     */
    public ArticleList(boolean isClick)
    {
        this.isClick = isClick;
    }

    /** The system builds the fragment again with this after a rotation or a restore. */
    public ArticleList()
    {
    }

    /**
     * Attached to the back button only when a page with rows arrives at an offset of at least
     * SEARCH_START_INCREASE_VALUE.
     */
    View.OnClickListener onBackClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            Log.i(TAG, "btn_backt onclick");
            // Stepping back from an offset equal to SEARCH_START_INCREASE_VALUE lands on the first
            // page. The offset is set to 0 directly, and the back button is removed before the
            // request goes out. For example, with searchStart equal to that constant, the request
            // asks for offset 0 and back is already gone.
            if(searchStart == Constant.SEARCH_START_INCREASE_VALUE)
            {
                searchStart = 0;
                btn_back.setOnClickListener(null);
                btn_back.setVisibility(View.GONE);
            }
            else
            {
                searchStart = Constant.decreaseSearchStart(searchStart);
            }
            // The buttons are updated only when the reply arrives, not here.
            httpGetArticleListing(searchStart);
        }
    };

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuses the favourites layout, so every view id below comes from that layout.
        View rootView = inflater.inflate(R.layout.fragment_myfavourite, container, false);

        listView = (ListView) rootView.findViewById(R.id.myfavlist_listview);
        title_text = (TextView) rootView.findViewById(R.id.title_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.myfavlist_progress_circle);
        errorText = (TextView) rootView.findViewById(R.id.myfavlist_error_text);

        btn_next    = (Button) rootView.findViewById(R.id.btn_next);
        btn_back    = (Button) rootView.findViewById(R.id.btn_back);
        return rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onCreateView ");
        title_text.setText("Article");

        listView.setDividerHeight(0);
        // The views exist from onCreateView by now, so the listeners are wired here.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i(TAG, "meow: " + scrollState);
                // Only the start of a finger drag is handled. It closes the keyboard and clears
                // focus from the activity's search view so they don't stay over the list.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        CoolMethods.hideKeyboard(getActivity());
                        ((MainActivity)getActivity()).clearFocusSearchView();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Log.i(TAG, "btn_next onclick");
                // The offset moves forward before the request. If that page comes back empty, the
                // reply handler steps it back again, so searchStart ends on the last page that had
                // rows.
                searchStart = Constant.increaseSearchStart(searchStart);
                httpGetArticleListing(searchStart);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A screen view is reported on every resume, even when no load starts.
        String screenname = Constant.GASCREEM_ARTICLE_LISTING_PAGE;
        ((MainActivity)getActivity()).onSendGoogleAnalyticsCreateScreenView(getSherlockActivity(), screenname);
        Log.i(TAG, "resume isQuery: "+ isQuery + ", isClick: "+ isClick);
        // A load starts only when none is pending (isQuery false) and the fragment was created for
        // a click. isQuery is set before the request, so a second resume before the reply does not
        // send another one.
        if(!isQuery & isClick)
        {
            isQuery = true;
            httpGetArticleListing(searchStart);
            return;
        }
    }

    /**
     * The click position is used as an index into ArticleListArray.id. This works because the
     * adapter was given the same lists in the same row order, and they are refilled only when a
     * new page arrives.
     */
    AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3)
        {
            Log.i(TAG, " item clicked");
            httpGetArticleDetails(ArticleListArray.id.get(arg2));
        }
    };

    @Override
    public void onStop()
    {
        super.onStop();
        Log.i(TAG, "onstop");
        // Clearing isClick stops a later onResume from fetching again, and the pending loading
        // dialog is dismissed so it is not left over the next screen.
        isClick = false;
        if( progressHUD != null )
            progressHUD.dismiss();
    }

    /**
     * Builds a new adapter from the four static lists, which line up index by index, one row per
     * entry. It also attaches the item listener again, after the details switch removed it.
     */
    private void generateArticleList()
    {
        ArticleListAdapter articlelistAdapter = null;
        articlelistAdapter = new ArticleListAdapter(getActivity(),
                ArticleListArray.id,
                ArticleListArray.name,
                ArticleListArray.imageid,
                ArticleListArray.date
        );

        listView.setAdapter(articlelistAdapter);
        listView.setOnItemClickListener(onClickListener);
        listView.setItemsCanFocus(false);
        // With no ids, the progress bar and error text are left as they were.
        if(ArticleListArray.id.size()>0)
        {
            Log.i(TAG, "is less than 0");
            setSuccessLoad();
        }
    }

    public void setSuccessLoad()
    {
        progressBar.setVisibility(View.GONE);
        errorText.setText("");
        errorText.setVisibility(View.GONE);
    }

    public void httpGetArticleDetails(String id)
    {
        // The dialog can be cancelled, but cancelling only dismisses it. Nothing here stops the
        // request, so its reply is still handled.
        progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressHUD.dismiss();
            }
        });

        String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
        Log.i(TAG, "mobiledeviceid : "+ mobiledeviceid);

        HashMap<String,Object> requestParams = new HashMap<String, Object>();
        requestParams.put("version", Application.getVersionCode(getSherlockActivity()));
        requestParams.put("appId", UniqueIds.appid);
        // The device id is stored as a string and sent as an int. Integer.parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        requestParams.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
        requestParams.put("arId", id);
        // Day-month-year followed by 24-hour time, in the device's default time zone. The same
        // string goes into both reqTime and the signed text, so the two match.
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        requestParams.put("reqTime", currentTime);

        // The signed text joins appId, the device id as an int, the article id, reqTime and a
        // fixed suffix, with no separators; version is not part of it. For example, appId "A",
        // device 7 and article "12" give "A712" followed by the time and the suffix.
        String allParams = requestParams.get("appId").toString()+
                Integer.parseInt(requestParams.get("mobileDeviceId").toString())+
                id+
                currentTime+
                "YOUR_SIGNING_SECRET";

        String sha1AllParams = null;
        try {
            sha1AllParams= Decryptions.sha1(allParams);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The hash from Decryptions.sha1 is uppercased before it is sent as "sign".
        requestParams.put("sign", sha1AllParams.toUpperCase());

        // The request type in this array is the value that onBackgroundTaskCompleted later
        // branches on.
        Object[] args = new Object[]{getActivity(), MainActivity.REQUEST_TYPE_ARTICLE_DETAILS, requestParams};
        new Scheduler(this).execute(args);
    }

    /**
     * The parameter hides the field of the same name. Callers pass the field, but the reply
     * handler decides button visibility from the field, not from this value.
     */
    public void httpGetArticleListing(int searchStart)
    {
        progressHUD = ProgressHUD.show(getActivity(), "Loading", true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressHUD.dismiss();
            }
        });

        String mobiledeviceid = ((MainActivity) getActivity()).getDB().getmobiledeviceid();
        Log.i(TAG, "mobiledeviceid : "+ mobiledeviceid);

        HashMap<String,Object> requestParams = new HashMap<String, Object>();
        requestParams.put("version", Application.getVersionCode(getSherlockActivity()));
        requestParams.put("appId", UniqueIds.appid);
        requestParams.put("mobileDeviceId", Integer.parseInt(mobiledeviceid));
        requestParams.put("searchStart", searchStart);
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        requestParams.put("reqTime", currentTime);

        // Unlike the details request, the signed text here holds only appId, the device id,
        // reqTime and the suffix. Neither searchStart nor version is part of it.
        String allParams = requestParams.get("appId").toString()+
                Integer.parseInt(requestParams.get("mobileDeviceId").toString())+
                currentTime+
                "YOUR_SIGNING_SECRET";

        String sha1AllParams = null;
        try {
            sha1AllParams= Decryptions.sha1(allParams);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        requestParams.put("sign", sha1AllParams.toUpperCase());

        Object[] args = new Object[]{getActivity(), MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST, requestParams};
        new Scheduler(this).execute(args);
    }


    public void onBackgroundTaskCompleted(JSONObject result, int requestType)
    {
        Log.i(TAG, "onBackgroundTaskCompleted JSONObject : " + result);
        try
        {
            // the screen was left before the reply came: nothing to show it on; finally still runs
            if (!isAdded()) return;
            // Any other request type skips both branches, but the finally block still resets
            // isQuery and the dialog.
            if(requestType == MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST)
            {
                // A null result shows "No article available" with no button listener, and the list
                // and buttons stay as they were.
                if (result != null)
                {
                    // getJSONArray throws JSONException if "data" is missing or is not an array,
                    // and the catch block then shows the alert.
                    JSONArray jsonArray = result.getJSONArray("data");

                    if (jsonArray != null)
                    {
                        if (jsonArray.length() > 0)
                        {
                            // Next is offered on every page with rows. From offset 20 on, back
                            // is offered. On the first page, back is hidden here instead.
                            btn_next.setVisibility(View.VISIBLE);
                            if (searchStart >= Constant.SEARCH_START_INCREASE_VALUE) {
                                btn_back.setVisibility(View.VISIBLE);
                                btn_back.setOnClickListener(onBackClickListner);
                            }
                            else
                            {
                                btn_back.setOnClickListener(null);
                                btn_back.setVisibility(View.GONE);
                            }
                            // The lists are cleared so they hold only this page. Each row then
                            // adds exactly one entry to all four lists, which keeps their indexes
                            // aligned.
                            ArticleListArray.clearArr();

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                String arImageId = null;///image url
                                String arName = null;
                                String arDate = null;///date
                                String arId = null;


                                JSONObject json = (JSONObject) jsonArray.get(i);
                                // getString throws if a key is missing. If a later row fails, the
                                // lists keep only the earlier rows, generateArticleList is not
                                // called, and the adapter already on screen stays.
                                arImageId = json.getString("arImageId");
                                arName = json.getString("arName");
                                arDate = json.getString("arDate");
                                arId = json.getString("arId");

                                ArticleListArray.id.add(arId);
                                ArticleListArray.name.add(arName);

                                //Formulate Card image url
                                if (arImageId == null) {
                                    arImageId = "";
                                } else {
                                    // A blank image id becomes "", and "" is still added, so the
                                    // imageid list keeps the same length as the others.
                                    arImageId = arImageId.trim();
                                }

                                if (!arImageId.equals("")) {
                                    // The image URI is built from the article bucket, the article
                                    // id and the trimmed image id.
                                    String temp = ImageUtil.formImageUri(ServerIntegrations.bucket_article, arId, arImageId);
                                    ArticleListArray.imageid.add(temp);
                                } else
                                {
                                    ArticleListArray.imageid.add("");
                                }

                                ArticleListArray.date.add(arDate);
                            }

                            generateArticleList();
                        }
                        else
                        {
                            // An empty page hides next, and dismissing the alert that follows
                            // sends the activity back.
                            btn_next.setVisibility(View.GONE);

                            onClick = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                Log.i(TAG, "onlogin click which: "+ which);
                                ((MainActivity) getActivity()).onBackPressed();
                                }
                            };
                            // An empty reply at offset 0 means there are no articles at all. At a
                            // later offset, the offset is stepped back to the last page that had
                            // rows; the arrays were not cleared, so the list still shows that
                            // page.
                            if(searchStart == 0)
                            {
                                ((MainActivity) getActivity()).alertDialog("Information",
                                        "No article available", "", null, "Dismiss", onClick);
                            }
                            else
                            {
                                searchStart = Constant.decreaseSearchStart(searchStart);
                                ((MainActivity) getActivity()).alertDialog("Information",
                                        "Current article list is latest", "", null, "Dismiss", onClick);
                            }
                        }
                    }
                }
                else
                {
                    ((MainActivity) getActivity()).alertDialog("Information",
                            "No article available", "", null, "", null);
                }
            }
            else if(requestType == MainActivity.REQUEST_TYPE_ARTICLE_DETAILS)
            {
                if (result != null)
                {
                    // getJSONObject throws if "data" is missing. Every one of the seven keys read
                    // below is required too, and a missing one ends up in the "Article detail not
                    // found" alert.
                    JSONObject json = result.getJSONObject("data");

                    if (json != null)
                    {
                        String createdDate = json.getString("articleCreatedDate");
                        String contents = json.getString("articleContents");
                        String createdby = json.getString("articleCreatedBy");
                        String title = json.getString("articleTitle");
                        String imageid = json.getString("articleImageId");
                        String type = json.getString("articleType");
                        String id = json.getString("articleId");

                        if (listView != null)
                        {
                            // The item listener is removed before switching screens, so a second
                            // tap cannot start another details request. generateArticleList attaches
                            // it again on the next load.
                            listView.setOnItemClickListener(null);
                        }

                        // The fields are filled directly on a new ArticleDetails before it is
                        // handed to the activity.
                        ArticleDetails articleDetails = new ArticleDetails();
                        articleDetails.createdDate = createdDate;
                        articleDetails.contents = contents;
                        articleDetails.createdby = createdby;
                        articleDetails.title = title;
                        // An empty image id is stored as ""; otherwise it becomes a URI in the
                        // same bucket as the list images.
                        if(!imageid.equals(""))
                            articleDetails.imageid = ImageUtil.formImageUri(ServerIntegrations.bucket_article, id, imageid);
                        else
                            articleDetails.imageid = "";
                        articleDetails.type = type;
                        articleDetails.id = id;

                        ((MainActivity) getActivity()).switchContent(articleDetails);
                    }
                }
                else
                {
                    ((MainActivity) getActivity()).alertDialog("Information", "Article detail not found", "", null, "", null);
                }
            }
        }
        catch (JSONException e)
        {
            // The alert text is chosen by request type, so a listing failure and a details failure
            // read differently.
            e.printStackTrace();
            ((MainActivity) getActivity()).alertDialog("Information",
                    requestType == MainActivity.REQUEST_TYPE_GET_ARTICLE_LIST ? "No article available" : "Article detail not found", "", null, "", null);
        }
        finally
        {
            // This runs on every path, including the early return when the fragment is no longer
            // added. That clears isQuery so a later onResume can load, and it closes the loading
            // dialog.
            isQuery = false;
            if( progressHUD != null )
                progressHUD.dismiss();
        }
    }
}
