/*
 * Holds fixed strings for an OAuth sign-in: two consumer key and secret pairs, the request,
 * authorize and access token endpoints, and a callback URL. It also names the preference keys and
 * the preference file for storing the obtained token and secret.
 */
package com.privatro.gambaradio.utils;

public class Constants {
	
	/** Key for consumer settings */
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	
	/** Key for second consumer */
	public static final String CONSUMER_KEY_RS = "YOUR_CONSUMER_KEY_RS";
	public static final String CONSUMER_SECRET_RS = "YOUR_CONSUMER_SECRET_RS";
	
	/** CallBack consumer settings */
	public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-twittera";
	public static final String OAUTH_CALLBACK_HOST = "callback"; 
	public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME+"://"+ OAUTH_CALLBACK_HOST;
	
	public static final String TWT = "3.0.3";
	
  	/** Endpoints de Twitter */
    public static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token";
    public static final String ACCESS_URL = "https://api.twitter.com/oauth/access_token";
    public static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
    
    /** Token and Secret Keys */
    public static final String TWEET_AUTH_KEY = "auth_key";
    public static final String TWEET_AUTH_SEKRET_KEY = "auth_secret_key";
    
    /**
     * This preference file is separate from the one KeySaver uses.
     */
    public static final String APPLICATION_PREFERENCES = "com.privatro.gambaradio.tweetprefs";
}
