/*
 * Fetches a URL with a blocking HTTP GET and returns the whole response body as a string, or a
 * fixed placeholder if any step throws.
 */
package ez.android.app.gun.guns;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpReader {

	/**
	 * Both fields are overwritten on every call, so they only hold the last request's response.
	 */
	private HttpResponse httpResponse=null;
	private HttpEntity httpEntity=null;
	
	public HttpReader(){

	}
	
	
	public String StringReader(String URL){
		String ret="";
		HttpClient httpClient = new DefaultHttpClient();
		try{
			HttpGet httpGet = new HttpGet(URL); 
			httpResponse = httpClient.execute(httpGet);  
			httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();     
			// With no charset given, the bytes are decoded with the platform default.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			char[] buffer = new char[1024];
			int length = 0;
		
			// Reads up to 1024 chars at a time until end of stream.
			while ((length = br.read(buffer)) != -1) {  
				ret=ret+new String(buffer, 0, length);  
			}
		}catch(Exception e){
			// fall back to a fixed id when the request fails
			ret="YOUR_PUBLISHER_ID";
		}finally{
			// Runs on success and failure, closing this call's own client.
			httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}
	
}
