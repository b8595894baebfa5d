/*
 * Process-wide registry of TIFAWebView instances, created lazily with double-checked locking, used
 * to broadcast a JavaScript event to every registered view. Views add themselves on construction
 * and remove themselves in release(). Entries hold soft references, and entries whose view has
 * been cleared are pruned whenever the list is read.
 */
package net.galnovo.tifa.webview;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.galnovo.tifa.util.LOG;

/**
 维护TIFAWebView的缓存与事件分发
 */
public class TIFAWebViewManager {
	
	static final String TAG =TIFAWebViewManager.class.getSimpleName();
	
	private volatile static TIFAWebViewManager instance;
	private ConcurrentHashMap<String, SoftReference<TIFAWebView>> tifaWebViews=new ConcurrentHashMap<>();

	
	public static TIFAWebViewManager getInstance() {
		
	    if (instance == null) {
	    	
	        synchronized (TIFAWebViewManager.class) {
	            if (instance == null) {
	                instance = new TIFAWebViewManager();
	            }
	        }
	    }
	    return instance;
	}
	
	private TIFAWebViewManager() {
	}
	
	public synchronized void addTifaWebView(TIFAWebView webView){
		
		if(webView!=null){
			String className=webView.getClass().getName();
			// The key is the class name, @ and the decimal hashCode, as in
			// net.galnovo.tifa.webview.TIFAWebView@12345; adding the same view again replaces its
			// entry.
			String key= className+"@"+webView.hashCode();

			LOG.d(TAG, "addTifaWebView:"+key);
			
			SoftReference<TIFAWebView> softWebView=new SoftReference<TIFAWebView>(webView);
			tifaWebViews.put(key, softWebView);
			
		}
	}
	
	public synchronized void removeTifaWebView(TIFAWebView webView){
		
		if(webView!=null){
			
			String className=webView.getClass().getName();
			String key= className+"@"+webView.hashCode();
			tifaWebViews.remove(key);
			
		}
	}
	
	/**
	 * Returns a new snapshot list, so callers iterate without holding the lock; dead keys are
	 * collected first and removed after the loop.
	 */
	public synchronized List<TIFAWebView> getAllTifaWebViews(){
		
		List<TIFAWebView> tifaWebViewList=new ArrayList<>();
		List<String> deadKeys=new ArrayList<String>();
		
		Set<String> keys= tifaWebViews.keySet();
		for(String key:keys){
			
			SoftReference<TIFAWebView> softWebView= tifaWebViews.get(key);
			if(softWebView!=null && softWebView.get()!=null){
				tifaWebViewList.add(softWebView.get());
			}
			else{
				deadKeys.add(key);
			}
		}
		//清理
		for(String key:deadKeys){
			tifaWebViews.remove(key);
		}
		
		return tifaWebViewList;
	}
	
	/**
	 * Not synchronized itself because it works on the snapshot; an exception from one view is
	 * logged, so the remaining views still get the event.
	 */
	public void publishEventToAllWebView(String eventName,String eventArgs){
		
		List<TIFAWebView> tifaWebViews= getAllTifaWebViews();
		
		if(tifaWebViews!=null){
			for (int i = 0; i < tifaWebViews.size(); i++) {
				try {
					TIFAWebView webView=tifaWebViews.get(i);
					if(webView!=null){
						webView.triggerEvent(eventName, eventArgs);
					}
				} catch (Exception e) {
					LOG.e(TAG, "dispatchEventToWebView:"+e.getMessage());
				}
			}
		}
	}
}
