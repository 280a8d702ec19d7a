/*
 * Bridges a Unity game to Android: it shows toasts, reports the public picture and camera folder
 * paths and the default locale, opens ShareActivity with text, and posts a JSON body to a fixed
 * HTTP endpoint. One ToastManager is reached through instance(), and setContext must run before
 * showMessage or Share because both use the stored context. restAPI runs an API task that posts
 * off the main thread; its reply text, or an exception's text, is then sent to Unity's
 * "APIRequest" object.
 */
package evlevia.library.toastplugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ToastManager {
	
	private Context context;
	/**
	 * Every constructor call overwrites this, so instance() returns the most recently built
	 * ToastManager.
	 */
	private static ToastManager instance;
	
	/**
	 * These static fields are shared by every API task, so overlapping requests write to the same
	 * json value.
	 */
	static InputStream ipStream = null;
	static String json = "";
	static JSONObject jObj = null;
	
	// Posts a JSON body and hands the response text back to Unity
	class API extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... params) {
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpPost httppost = new HttpPost("http://models.example:5000/models/monsterbrain_yhat");
	    	
	        try {
	            // Add your data
	        	httppost.addHeader("Content-Type", "application/json");
	        	// params[0] is the body given to restAPI, encoded as UTF-8.
	        	StringEntity se = new StringEntity(params[0], "UTF-8");
	        	httppost.setEntity(se);
	            // Execute HTTP Post Request
	    		HttpResponse response = httpclient.execute(httppost);
	    		HttpEntity httpEntity = response.getEntity();
	    		ipStream = httpEntity.getContent();
	    		try {
		            BufferedReader reader = new BufferedReader(new InputStreamReader(
		            		ipStream));
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		            // Each line gets a trailing newline, so a reply of "a" then "b" comes back as
		            // "a\nb\n".
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
		            }
		            ipStream.close();
		            json = sb.toString();
		 
		        } 
		        catch (Exception e) {
		        	Log.d("loi 4", "loi 4");
		            Log.e("Buffer Error", "Error converting result " + e.toString());
		            // On failure the exception text becomes the result, so Unity receives a string
		            // either way.
		            json = e.toString();
		        }
	    		
	        } catch (ClientProtocolException e) {
	        	json = e.toString();
	        } catch (IOException e) {
	        	json = e.toString();
	        }
	    	return json;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // onPostExecute runs on the main thread after doInBackground returns.
	        UnityPlayer.UnitySendMessage("APIRequest", "ReceiveResutlAPI", result);
	    }
	}


	
	public ToastManager() {
		instance = this;
	}
	
	public static ToastManager instance() {
		
		if(instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void showMessage(String message) {
		
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}
	
	public String getPathFolderPicture(){
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	}
	
	public String getPathFolderCamera(){
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	}
	
	public String getLanguageSystem(){
		// Locale.toString gives forms such as "en_US".
		return Locale.getDefault().toString();
	}
	
	public void Share(String text){
		Intent intent = new Intent(this.context, ShareActivity.class);
		intent.putExtra("KEY", text);
		// The intent is built from the stored context but started from Unity's current activity,
		// and the text travels under the extra "KEY".
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	public void restAPI(String body){
		// A new task is made on each call because an AsyncTask can be executed only once.
		new API().execute(body);
	}
	
}
