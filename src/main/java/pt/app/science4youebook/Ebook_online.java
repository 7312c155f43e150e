package pt.app.science4youebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class Ebook_online extends Activity {

	private WebView web;
	private ProgressDialog progressDialog;

	// variavel para abrir a bd
	private BD_ebooks bd;

	// string que irá vir do bundle da spiner
	private String escolha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ebook_online);

		getBundle();
		
		progressDialog = ProgressDialog.show(Ebook_online.this, "",
				"Aguarde por favor...");
		// The dialog closes after a fixed 5.5 s, whether or not the page has finished loading.
		new Thread() {
			public void run() {
				try {
					sleep(5500);
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
				// dismiss the progressdialog
				progressDialog.dismiss();
			}
		}.start();
		
		
		openDB();
		Cursor c;
		if (Locale.getDefault().getLanguage().equals("es")){
			 c = bd.getRow(Integer.parseInt(escolha));
	
		}else{
			 c = bd.getRow(Integer.parseInt(escolha));
		
		}
		
		// Fallback URL, used when no row matches the id.
		String str_url = "http://www.ebookstore.example/";
		
		if(c.moveToFirst()){
			
			str_url = c.getString(BD_ebooks.COL_LINK);
		}
		c.close();

		
		web = findViewById(R.id.ebookonline);
		web.setWebViewClient(new myWebClient());

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.ON);

		// The stored link is passed, encoded, as the url parameter of the Google Docs viewer, so it
		// must be a document the viewer can fetch.
		web.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(str_url));

	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps followed links inside this WebView, so onKeyDown can step back through them.
			view.loadUrl(url);
			return true;
		}
	}

	private void openDB() {
		bd = new BD_ebooks(this);
		bd.open();
	}
	
	
	private void getBundle() {
		// Expects a numeric "id" extra. Without extras this throws, and a missing or non-numeric
		// id fails later in parseInt.
		escolha = getIntent().getExtras().getString("id");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		closeBD();
	}

	private void closeBD() {
		bd.close();
	}

	// para poder voltar a tras no webview
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}
	
}
