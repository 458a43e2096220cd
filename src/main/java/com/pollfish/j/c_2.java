/*
 * WebChromeClient that moves a page's fullscreen video into a host container and back, and lets
 * page script call public methods on a bridge object through prompt() messages. onShowCustomView
 * adds the supplied FrameLayout on top of the container, locks the orientation and hooks a
 * VideoView's player events to this class. Completion or c() then runs onHideCustomView, which
 * stops playback, removes the frame, restores the orientation and clears the state. The fullscreen
 * flag, frame and callback are shared by these two paths, and the a_2 listener hears both
 * transitions. The loading view is shown when the WebView asks for it and hidden once the player
 * is prepared.
 */
package com.pollfish.j;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This is for handling fullscreen videos
// shown from a WebView
public class c_2 extends WebChromeClient
	implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	
	// Listen for events
	public interface a_2 {
		/**
		 * Called with true after the fullscreen frame is added and with false after it is removed.
		 */
		public void a(boolean fullscreen);
	}
	
	// Notified when entering and leaving fullscreen mode
	private a_2 h;
	
	// Weak reference for the activity
	// because we're in Android world here
	private WeakReference i;
	
	// The original android requested orientation
	// We will lock it when playing a video
	// And revert back when finished
	private int j = -2; // special value meaning nothing is applied
	
	// Webview used to notify the page and to read its settings
	private b_2 c;
	
	// Holds reference to the JavaScript bridge
	private Object k;
	// Defines the string token prefix that
	// allows the Java/JS bridge to work
	private String l;
	/**
	 * onJsPrompt ignores bridge messages until this is set to true through the three-argument
	 * a(...).
	 */
	private boolean m = false;
	
	// Keeps track of whether we are in full-screen video
	private boolean e;
	// Different props / views that need to be accessed
	// and tracked internally
	private View b;
	/**
	 * Fullscreen frame handed in by the WebView; it is non-null only between show and hide.
	 */
	private FrameLayout f;
	/**
	 * The WebView's callback for the current fullscreen view, cleared together with f on hide.
	 */
	private CustomViewCallback g;
	/**
	 * VideoView found inside the fullscreen frame, whose playback onHideCustomView stops.
	 */
	private VideoView d;
	// Container that hosts the fullscreen view
	private ViewGroup a;
	
	/**
	 * WHITE doubles as "no colour set", so a white request is never applied to the fullscreen
	 * frame.
	 */
	private int n = Color.WHITE;
	
	// A custom WebView view client
	public c_2() {
	}
	
	// A custom WebView view client
	public c_2(Activity activity, ViewGroup container, View loadingView, b_2 webView) {
		// Only the container, loading view and WebView are kept strongly; the activity is held
		// weakly.
		this.a = container;
		this.b = loadingView;
		this.c = webView;
		this.e = false;
		
		// Keep a weak reference to the activity to avoid strong refs
		this.i = new WeakReference<>(activity);
		
		// Keep a reference to the original orientation to set it
		// back eventually
		if (activity != null) {
			// Captured once here, so onHideCustomView restores the orientation requested at
			// construction. Without an activity, j stays -2 and the orientation is never touched.
			j = activity.getRequestedOrientation();
		}
	}
	
	// Set the listener to be notified when the view is
	// entering and leaving fullscreen mode
	public void a(a_2 listener) {
		this.h = listener;
	}
	
	// Set a JavaScript bridge object so we can
	// execute methods when a JavaScript bridge
	// message is received (JS -> native)
	public void a(Object bridge, String bridgeMethodPrefix, boolean bridgeEnabled) {
		this.k = bridge;
		this.l = bridgeMethodPrefix;
		this.m = bridgeEnabled;
	}
	
	// Set a new background color for the loading video frame
	public void a(String color) {
		// Without a loading view the colour is dropped entirely, and n keeps its previous value.
		if (b != null) {
			try {
				// n changes only when parsing succeeds, so "#FF0000" followed by "bad" turns the
				// view white but leaves n red.
				n = Color.parseColor(color);
				
				b.setBackgroundColor(Color.parseColor(color));
			} catch (IllegalArgumentException ie) {
				b.setBackgroundColor(Color.WHITE);
			} catch (Exception ex) {
				b.setBackgroundColor(Color.WHITE);
			}
		}
	}
	
	// Check whether we're in fullscreen mode
	public boolean a() {
		return e;
	}
	
	// Returns the currently attached activity
	// to this client through a weak reference
	public Activity b() {
		// Null once the activity has been collected or when none was given, and callers here check
		// for that before changing the orientation.
		return i != null ? (Activity)i.get() : null;
	}
	
	public boolean c() {
		// Exit fullscreen mode
		// by executing onHideCustomView
		if (e) {
			// Returns true only when a fullscreen view was showing and has now been hidden, so the
			// caller can tell the request was consumed.
			onHideCustomView();
			return true;
		}
		
		return false;
	}
	
	@Override
	public View getVideoLoadingProgressView() {
		if (this.b != null) {
			// Made visible each time the WebView asks; onPrepared hides it again once a VideoView
			// is ready.
			this.b.setVisibility(View.VISIBLE);
			
			// Let the webview know that we've
			// played the video using our static loader view
			if (c != null) {
				// Tells the page, through a javascript: URL, that video playback has started.
				c.loadUrl("javascript:Pollfish.mobile.interface.playVideo();");
			}
			
			return this.b;
		}
		else {
			// Falls back to the WebView's default progress view when no loading view was supplied.
			return super.getVideoLoadingProgressView();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Leaves fullscreen by itself when the hooked VideoView finishes.
		onHideCustomView();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Reports the error as not handled, leaving it to the player's default handling.
		return false;
	}
	
	@Override
	public void onHideCustomView() {
		Activity activity = this.b();
		
		// Change the orientation back to the original one
		// Starting from API18
		if (j != -2) {
			// The orientation is restored even when no fullscreen view is showing, and it uses the
			// same API 18 gate as the lock in onShowCustomView, so lock and restore stay paired.
			if (Build.VERSION.SDK_INT >= 18 && activity != null) {
				activity.setRequestedOrientation(j);
			}
		}
		
		// Kill the in fullscreen state
		if (e) {
			// Playback is paused, stopped and suspended before the frame is detached, so the video
			// does not keep running off screen.
			if (d != null) {
				d.pause();
				d.stopPlayback();
				d.suspend();
			}
			
			// Removes the frame that onShowCustomView added to the container.
			a.removeView(f);
			
			// Callbacks coming from the Chromium implementation
			// are not notified
			if (g != null &&
				!g.getClass().getName().contains(".chromium.")) {
				
				// Tells the WebView the custom view is gone, as the WebChromeClient contract
				// expects.
				g.onCustomViewHidden();
			}

			// Cleared before the listener is notified, so a() already reports false inside the a_2
			// callback.
			e = false;
			f = null;
			g = null;
			
			if (h != null) {
				h.a(false);
			}
		}
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		/*
		 * Prompt messages starting with the bridge prefix invoke java code on the bridge object.
		 * The rest of the message is a JSON object holding the method "name" and its "args".
		 * The call is confirmed with a JSON object holding the "result".
		 */
		 
		if (m && !TextUtils.isEmpty(message) && message.startsWith(this.l))
		{
		    // Any parse, lookup, argument or invocation failure below is swallowed and falls
		    // through to return false, which leaves the prompt to the WebView's default handling.
		    try
		    {
		        // parse out the message that we were asked to call
		        String payload = message.substring(this.l.length());
		        
		        // With the prefix "P:", the message P:{"name":"f","args":[1,"x"]} yields the
		        // payload {"name":"f","args":[1,"x"]}.
		        JSONObject obj = new JSONObject(payload);
		        String functionName = obj.getString("name");

		        // Loop through our methods to see if we have one by this name
			    Method[] methods = k.getClass().getMethods();
			    Method method = null;
			    
			    // Takes the first public method, inherited ones included, whose name matches;
			    // overloads are not told apart, and methods declared by Object are excluded.
			    for(int i=0, len=methods.length; i<len; i++)
			    {
			        if (methods[i].getName().equals(functionName)
			            && methods[i].getDeclaringClass() != Object.class)
			        {
			            method = methods[i];
			            break;
			        }
			    }

		        // Call the method that was mentioned, passing it the arguments
			    if (method != null)
			    {
    			    // Let's grab the arguments
    			    JSONArray argsArray = obj.getJSONArray("args");
    			    // A missing "args" key throws JSONException, so even a zero-argument call
    			    // needs "args":[].
    			    Object[] args = new Object[argsArray.length()];
    			    
    			    for (int i=0, len=argsArray.length(); i<len; i++)
    			    {
    			        // Every argument becomes a string, so 1 and true arrive as "1" and "true".
    			        // A method with non-String parameters or a different parameter count makes
    			        // invoke throw IllegalArgumentException, which is caught below.
    			        args[i] = argsArray.get(i).toString();
    			    }

    		        Object methodResult = method.invoke(k, args);
    		        
    		        // Success
    		        JSONObject successJson = new JSONObject();
    		        // A void method yields null, and JSONObject.put with a null value removes the
    		        // key, so the reply is {}.
    		        successJson.put("result", methodResult);
    		        
    		        // confirm supplies the string that the page's prompt() call returns, and
    		        // returning true stops the default dialog.
    		        result.confirm(successJson.toString());
    		        
    		        return true;
			    }
		    }
		    catch(IllegalArgumentException ex) {  }
		    catch(IllegalAccessException ex) {  }
		    catch(InvocationTargetException ex) {  }
		    catch (JSONException ex) {  }
		}
		// No method executed
		return false;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (this.b != null) {
			// Fires only for a VideoView, since only that case registers this listener.
			this.b.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored, because the two-argument overload does the
		// locking.
		onShowCustomView(view, callback);
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
        // Views that are not FrameLayouts are ignored: nothing is shown, the state stays unchanged
        // and the callback is never invoked.
        if (view instanceof FrameLayout){
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            // The focused child decides below whether player listeners can be hooked.
            View focusedChild = frameLayout.getFocusedChild();

            // Save video related variables
            this.e = true;
            this.f = frameLayout;
            this.g = callback;
            
            // The frame keeps its own background unless a non-white colour was set through
            // a(String).
            if (this.n != Color.WHITE) {
        		try {
        			this.f.setBackgroundColor(this.n);
        		} catch (IllegalArgumentException ie) { }
        		catch (Exception ex) { }
            }
            
            // Fills the container, and bringToFront then keeps it above the container's other
            // children.
            this.a.addView(this.f, new ViewGroup.LayoutParams(
            	ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            this.f.bringToFront();

            // Lock the orientation while the video plays
            if (j != -2) {
            	Activity activity = this.b();
            	
            	if (Build.VERSION.SDK_INT >= 18 && activity != null) {
            		// Locks the current orientation for the length of playback, and
            		// onHideCustomView later restores j.
            		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            	}
            }

            // HTML5 video
            if (focusedChild instanceof VideoView)
            {
                // Only this branch hooks completion, so other fullscreen content stays until c()
                // runs or the WebView hides it.
                this.d = (VideoView) focusedChild;
                
                // Assign our "special" listeners to make sure the video
                // gets closed once played
                d.setOnPreparedListener(this);
                d.setOnCompletionListener(this);
                d.setOnErrorListener(this);
            }
            // Android native video
            else
            {
                // Native video surfaces are left as they are
                if (this.c != null && this.c.getSettings().getJavaScriptEnabled())
                {
                    if (focusedChild instanceof SurfaceView)
                    {
                    }
                }
            }
            
            // Fire the listener to notify that we have
            // entered fullscreen mode, changing the native
            // view
            if (this.h != null) {
            	// Called last, after the frame is showing and the listeners are hooked.
            	this.h.a(true);
            }
        }
	}
}
