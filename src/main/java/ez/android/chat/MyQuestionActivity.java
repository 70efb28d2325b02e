/*
 * Hosts three web pages in stacked WebViews, one per tab, for the user whose id is
 * ChatActivity.userID, and the tab buttons switch between them by visibility alone. Every view
 * gets the same setup. JavaScript is on, while saved passwords, form data and zoom are off. A
 * chrome client turns page alerts into native dialogs and feeds load progress to the window's
 * progress bar. A view client keeps the site's own links inside the view, and an apkshare bridge
 * lets pages open outside links in other apps. A banner ad is loaded last in onCreate.
 */
package ez.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ez.android.app.gun.guns.R;

// Shows the user's questions, answers and favorites in three tabbed web views
public class MyQuestionActivity extends Activity {
	/**
	 * All three views stay loaded at once. The tab handlers below leave exactly one VISIBLE and
	 * the others INVISIBLE, so switching tabs only changes which loaded page shows.
	 */
	private WebView mWebView1;
	private WebView mWebView2;
	private WebView mWebView3;
	private Button bt_question;
	private Button bt_answer;
	private Button bt_favorite;
	private Button bt_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen and the progress feature are set before setContentView because requestFeature
		// throws once content has been added. The progress bar requested here is the one
		// onProgressChanged later drives.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.my_question);
		mWebView1 = (WebView) findViewById(R.id.webview1);
		WebSettings webSettings1 = mWebView1.getSettings();
		webSettings1.setSavePassword(false);  
		webSettings1.setSaveFormData(false);  
		webSettings1.setJavaScriptEnabled(true); 
		webSettings1.setSupportZoom(false);
		mWebView1.setWebChromeClient(new MyWebChromeClient());
		mWebView1.setWebViewClient(new MyWebClient());
		mWebView1.addJavascriptInterface(new DemoJavaScriptInterface(), "apkshare");
		// ChatActivity.userID is read once, here, so it must already be set when this activity
		// starts. The three URLs differ only in the type parameter appended: none, answer or
		// shoucang.
		mWebView1.loadUrl("https://a.questions.example/wo/index.php?id=" + ChatActivity.userID);
		mWebView2 = (WebView) findViewById(R.id.webview2);
		WebSettings webSettings2 = mWebView2.getSettings();
		webSettings2.setSavePassword(false);  
		webSettings2.setSaveFormData(false);  
		webSettings2.setJavaScriptEnabled(true); 
		webSettings2.setSupportZoom(false); 
		mWebView2.setWebChromeClient(new MyWebChromeClient());
		mWebView2.setWebViewClient(new MyWebClient());
		mWebView2.addJavascriptInterface(new DemoJavaScriptInterface(), "apkshare");
		mWebView2.loadUrl("https://a.questions.example/wo/index.php?id=" + ChatActivity.userID +"&type=answer");
		mWebView3 = (WebView) findViewById(R.id.webview3);
		WebSettings webSettings3 = mWebView3.getSettings();
		webSettings3.setSavePassword(false);  
		webSettings3.setSaveFormData(false);  
		webSettings3.setJavaScriptEnabled(true); 
		webSettings3.setSupportZoom(false);
		mWebView3.setWebChromeClient(new MyWebChromeClient());
		mWebView3.setWebViewClient(new MyWebClient());
		mWebView3.addJavascriptInterface(new DemoJavaScriptInterface(), "apkshare");
		mWebView3.loadUrl("https://a.questions.example/wo/index.php?id=" + ChatActivity.userID+"&type=shoucang");
		bt_back = (Button) findViewById(R.id.dback);
		bt_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				MyQuestionActivity.this.finish();
			}
		});
		bt_question = (Button) findViewById(R.id.bt_question);
		// This handler reads bt_answer and bt_favorite at click time, so it works even though
		// those fields are assigned further down. A click can only arrive after onCreate has
		// returned.
		bt_question.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				bt_question.setBackgroundResource(R.drawable.anniu4);
				bt_answer.setBackgroundResource(R.drawable.bg1);
				bt_favorite.setBackgroundResource(R.drawable.bg1);
				mWebView1.setVisibility(View.VISIBLE);
				mWebView2.setVisibility(View.INVISIBLE);
				mWebView3.setVisibility(View.INVISIBLE);
			}
		});
		// The starting state matches a click on the question tab: the first view is shown and its
		// button highlighted, and the other two views are hidden.
		bt_question.setBackgroundResource(R.drawable.anniu4);
		mWebView2.setVisibility(View.INVISIBLE);
		mWebView3.setVisibility(View.INVISIBLE);
		bt_answer = (Button) findViewById(R.id.bt_answer);
		bt_answer.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				mWebView3.setVisibility(View.INVISIBLE);
				mWebView1.setVisibility(View.INVISIBLE);
				mWebView2.setVisibility(View.VISIBLE);
				bt_question.setBackgroundResource(R.drawable.bg1);
				bt_answer.setBackgroundResource(R.drawable.anniu4);
				bt_favorite.setBackgroundResource(R.drawable.bg1);
			}
		});
		bt_favorite = (Button) findViewById(R.id.bt_favorite);
		bt_favorite.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				mWebView3.setVisibility(View.VISIBLE);
				mWebView1.setVisibility(View.INVISIBLE);
				mWebView2.setVisibility(View.INVISIBLE);
				bt_question.setBackgroundResource(R.drawable.bg1);
				bt_answer.setBackgroundResource(R.drawable.bg1);
				bt_favorite.setBackgroundResource(R.drawable.anniu4);
			}
		});
		// The banner is built in code and added to the adview5 container. loadAd is passed a bare
		// AdRequest with no targeting set.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout)findViewById(R.id.adview5);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}
	/**
	 * Exposed to page scripts under the name apkshare on every view. adver_market is also called
	 * directly by MyWebClient for links that leave the site.
	 */
	final class DemoJavaScriptInterface {
	    DemoJavaScriptInterface() {
	    }
	    @JavascriptInterface
	    public void adver_market(String url){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// If no app can open the URI, the exception is swallowed and the call does nothing.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
	    }
	    @JavascriptInterface
	    public void clickOnAndroid(String file_path) {
	   }
	}

	final class MyWebChromeClient extends WebChromeClient {
		/**
		 * Returning true tells the WebView the alert is handled, and the script waits until
		 * result.confirm runs. The dialog is non-cancelable, so the ok button, which confirms, is
		 * the only way to close it.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  { 
			AlertDialog.Builder builder = new AlertDialog.Builder(MyQuestionActivity.this)
			.setTitle("Tips")  
			.setMessage(message)   
			.setPositiveButton("ok", new AlertDialog.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {  	
					result.confirm();		
				}  
			});
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;  
		}
	   public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
       public void onProgressChanged(WebView view, int progress) {
          // WebView reports progress from 0 to 100, while the window bar runs from 0 to 10000. So
          // 45 becomes 4500, and 100 becomes 10000, which completes the bar.
          MyQuestionActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress*100);
          super.onProgressChanged(view, progress);
       }
	}

	final class MyWebClient extends WebViewClient {
	    // the bridge stays with the site's own pages: links elsewhere open in another app
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        if (url.startsWith("https://a.questions.example/")) {
	            view.loadUrl(url);
	        } else {
	            new DemoJavaScriptInterface().adver_market(url);
	        }
	        return true;
	    }
	    public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
	    }
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
	    }
	}
	

}
