/*
 * Holds shared keys and numbers: string keys naming web pages, plain-text screen labels, and the
 * paging step for search results with helpers that move a start offset by it. It also holds the
 * inbox flag and listing-type codes.
 */
package com.solvotro.efyapp.constants;

public class Constant {

    public static final String MALL_URL = "http://www.app-site.example/";

    public static final String WEBVIEW_PDPA = "PDPA";
    public static final String WEBVIEW_TNC = "TERMS_AND_CONDITION";
    public static final String WEBVIEW_CONTACT_US = "CONTACT_US";
    public static final String WEBVIEW_PNP = "PRIVACY_AND_POLICY";
    public static final String WEBVIEW_TERMS = "TERMS";
    public static final String WEBVIEW_LOAN_CALCULATOR = "LOAN_CALCULATOR";

    /**
     * Human-readable labels, one per screen, stored as the display text itself rather than as a
     * lookup key.
     */
    public static final String GASCREEM_HOME = "Main Page";
    public static final String GASCREEM_LOGIN = "Login";
    public static final String GASCREEM_REGISTER_SCREEN = "Register Screen";
    public static final String GASCREEM_PROPERTY_DETAIL_PAGE = "Property Detail Page";
    public static final String GASCREEM_SEARCH_PROPERTY = "Search Property";
    public static final String GASCREEM_AGENT_DETAIL_PAGE = "Agent Detail Page";
    public static final String GASCREEM_FIND_AN_AGENT = "Find an Agent";
    public static final String GASCREEM_DEVELOPER_DETAIL_PAGE = "Developer Detail Page";
    public static final String GASCREEM_FIND_A_DEVELOPER = "Find a Developer";
    public static final String GASCREEM_ARTICLE_LISTING_PAGE = "Article Listing Page";
    public static final String GASCREEM_ARTICLE_DETAIL_PAGE = "Article Detail Page";
    public static final String GASCREEM_MY_FAVOURITE = "My Favourite";
    public static final String GASCREEM_FIND_PROPERTY_NEARBY = "Find Property Nearby";
    public static final String GASCREEM_CONTACT_US = "Contact Us";
    public static final String GASCREEM_TERMS = "Terms";



    public static final int SEARCH_START_INCREASE_VALUE = 20;

    /**
     * Moves a search start offset forward one page: 0 gives 20, and 20 gives 40.
     */
    public static int increaseSearchStart(int currentSearchStart){
        return currentSearchStart + SEARCH_START_INCREASE_VALUE;
    }

    /**
     * Moves the offset back one page with no floor: 40 gives 20, but 0 gives -20, so callers must
     * keep the offset from going below zero.
     */
    public static int decreaseSearchStart(int currentSearchStart){
        return currentSearchStart - SEARCH_START_INCREASE_VALUE;
    }

    /**
     * The flag pair and the listing-type pair reuse the values 1 and 2, so a value only has
     * meaning together with the field it came from.
     */
    public static final int INBOX_ID_FLAG_NEW = 1;
    public static final int INBOX_ID_FLAG_EXPIRED = 2;
    public static final int INBOX_LISTING_TYPE_ID_ONLY = 1;
    public static final int INBOX_LISTING_TYPE_LISTING_INFO = 2;

}
