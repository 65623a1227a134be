/*
 * Assembles every server endpoint and image URL from base domains read once from system
 * properties, falling back to built-in defaults.
 */
package com.solvotro.efyapp.constants;

public class ServerIntegrations {
	
	/*SERVER DOMAIN: the system properties efyapp.serverurl and efyapp.imagedomain point a run elsewhere*/
	public static String serverurl=System.getProperty("efyapp.serverurl", "https://mobile-api.example");	
	
	/**
	 * This is read separately from serverurl, so images can come from a different host than the
	 * API.
	 */
	public static String imagedomain=System.getProperty("efyapp.imagedomain", "https://s3-ap-southeast-1.amazonaws.com");
	/*SERVER MIDDLEMAN*/
	public static String middleman="/";
	/**
	 * Static fields initialize top to bottom, so combo and every endpoint are built from serverurl
	 * at class load; assigning serverurl later does not change them.
	 */
	public static String combo=serverurl+middleman;		
	
	/*SERVER SERVICES*/
	public static String activation=combo+"EFYMActivation";
	public static String login=combo+"EFYMLogin";
	public static String fblogin=combo+"EFYMFBCon";
	public static String logout=combo+"EFYMLogout";
	public static String searchproperty=combo+"EFYMSearchProperty";
	public static String propertydetail=combo+"EFYMPropertyDetail";
	public static String findpropertynearby=combo+"EFYMSearchPropertyNear";
	public static String searchagent=combo+"EFYMSearchAgent";
	public static String agentdetail=combo+"EFYMAgentDetail";
	public static String searchdeveloper=combo+"EFYMSearchDeveloper";
	public static String developerdetail=combo+"EFYMDeveloperDetail";
	public static String articlelisting=combo+"EFYMArticleListing";
	public static String articledetail=combo+"EFYMArticleDetail";
	public static String myfavourite=combo+"EFYMMyFav";
	public static String addmyfavourite=combo+"EFYMAddMyFav";
	public static String enquiry=combo+"EFYMEnquiry";
	public static String userdetail=combo+"EFYMUserDetail";
	
	
	/*Bucket*/
	public static String bucket_property="efy-prod-property";
	public static String bucket_agent="efy-prod-agent";
	public static String bucket_developer="efy-prod-developer";
	public static String bucket_article="efy-prod-article";
	
	/*Image*/
	public static String imagesize_30="30";
	public static String ext_jpg=".jpg";
	public static String imageurl=imagedomain+middleman+"%1$s"+middleman+"%2$s"+middleman+imagesize_30+middleman+"%3$s"+ext_jpg;
	
	/*Play Store URL*/
    public static String playstoreUrl = "www.app-site.example/android.htm";
	
}
