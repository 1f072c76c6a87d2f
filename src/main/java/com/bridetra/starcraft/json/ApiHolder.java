/*
 * Lazily creates one shared holder that owns a single RequestBuilder and a single ResponseParser,
 * and hands them out through static getters. getInstance is synchronized, so concurrent first
 * calls still build only one holder; init just forces that creation early.
 */
package com.bridetra.starcraft.json;

public class ApiHolder {

    private static ApiHolder instance = null; 
    
    private RequestBuilder requestBuilder = null;
    private ResponseParser responseParser = null;
    
    /**
     * Both objects are built here together, so every later getter call returns these same two
     * instances for the life of the process.
     */
    private ApiHolder(){
        requestBuilder = new RequestBuilder();
        responseParser = new ResponseParser();
    }
    
    public static RequestBuilder getRequestBuilder() {
        return getInstance().obtainRequestBuilder();
    }
    
    public static ResponseParser getResponseParser() {
        return getInstance().obtainResponseParser();
    }
    
    public static void init() {
    	getInstance();
    }
    
    private static synchronized ApiHolder getInstance(){
    	if (instance == null) {
    		instance = new ApiHolder();
    	}
        return instance;
    }
    
    private RequestBuilder obtainRequestBuilder(){
        return requestBuilder;
    }
    
    private ResponseParser obtainResponseParser() {
        return responseParser;
    }
}
