/*
 * Main screen: a web view that loads search result pages for a typed query, with previous/next
 * paging, menu items for search, download and the downloaded-videos list, and storage-permission
 * handling. search sets searchQuery and uses currentPage, which PreviousPageListener and
 * NextPageListener change before calling search again. The menu hooks need the Menu stored in
 * onCreateOptionsMenu. showResolutionDialog and showDownloadDialog take a resolution list to one
 * chosen entry, whose confirm calls download to queue the file with the system DownloadManager.
 * Back presses step the web view back and drive a rate dialog through a press counter and an
 * AppPrefs flag.
 */
package com.sytatia.vidmtubedownloader;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.dialog.DialogFactory;
import com.common.util.KeyboardUtils;
import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sytatia.vidmtubedownloader.adapter.ResolutionAdapter;
import com.sytatia.vidmtubedownloader.adapter.ResolutionItem;
import com.sytatia.vidmtubedownloader.prefs.AppPrefs;
import com.sytatia.vidmtubedownloader.utils.AdManager;
import com.sytatia.vidmtubedownloader.utils.VideoJsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private DMWebVideoView webView;
    private WebSettings webSettings;
    private TextView tubeMateText, nextText, previousText;
    TextView pageNumberText;

    static ArrayList <HashMap <String, String>> progressiveFiles;

    private LinearLayout counterLayout;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Loads one page of search results for string into the web view. With reset true the page
     * returns to 1 and the label follows. With false the current page is kept, so the paging
     * listeners change currentPage first. search(true, "red cat") loads a URL ending
     * page:1/sort:relevance?q=red%20cat. A new web view client is installed on every call.
     */
    public void search(Boolean reset, String string) {
        counterLayout.setVisibility(View.VISIBLE);
        searchQuery = string;
        if (reset == true) {
            currentPage = 1;
            pageNumberText.setText("" + currentPage);
        }
        tubeMateText.setVisibility(View.GONE);
        webView.loadUrl("https://vimeo.com/search/page:" + currentPage + "/sort:relevance?q=" + Uri.encode(string));
        setupWebViewClient();
        hideKeyboard();
    }

    /**
     * Queues docSource with the system DownloadManager into DownloadAll on external storage. The
     * file is named after downloadUrl, which is the video id, plus the first of .mp4, .3gp or .avi
     * found in the source URL, or .mp4 when it has none. Errors are only printed.
     */
    public void download(String docSource, String downloadUrl) {
        try {
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + "DownloadAll" + File.separator ;
            // mkdir creates only the last directory, so this relies on the storage root already
            // existing.
            if(!new File(dirPath).exists()){
                new File(dirPath).mkdir();
            }
            // The extension checks run in the order .mp4, .3gp, .avi. A source containing both
            // .mp4 and .3gp therefore gets .mp4, while video id 42 with a .3gp-only source gives a
            // file named 42.3gp.
            if (docSource.contains(".mp4")) downloadUri = "file://" + dirPath + "/" + downloadUrl + ".mp4";
            else  if (docSource.contains(".3gp")) downloadUri = "file://" + dirPath + "/" + downloadUrl + ".3gp";
            else if (docSource.contains(".avi")) downloadUri = "file://" + dirPath + "/" + downloadUrl + ".avi";
            else downloadUri = "file://" + dirPath + "/" + downloadUrl + ".mp4";
            DownloadManager downloadManager;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(docSource));
            request.setDestinationUri(Uri.parse(downloadUri));
            // The notification shows while the download runs and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the download item's click listener with one bound to resolutionItems. It needs
     * menu, which onCreateOptionsMenu sets before calling this with null.
     */
    public void setDownloadMenu(ArrayList <ResolutionItem> resolutionItems) {
        menu.findItem(R.id.action_down).setOnMenuItemClickListener(new DownloadMenuClickListener(this, resolutionItems));
    }
	
	/**
	 * Confirm dialog for items[position]. DownloadDialogListener downloads on yes, and
	 * MainKeyListener lets keys fall through, so Back cancels.
	 */
	public void showDownloadDialog(ArrayList <ResolutionItem> items, int position){
		Dialog dialog = DialogFactory.createDialog(this, R.mipmap.ic_launcher, R.string.title_down, 
				R.string.yes_down, R.string.no_down, R.string.descript_down, new DownloadDialogListener(this, items, position));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new MainKeyListener(this));
		dialog.setCancelable(true);
		dialog.show();
	}

    /**
     * Shows the resolution list in a themed AlertDialog. The dialog is created before its view is
     * set, so the cancel and item-click listeners can be handed the dialog itself. The window size
     * comes from screenWidth, which onCreate fills: 1080 or more gives 1080x1200, 720 to 1079
     * gives 720x800, and below 720 gives 480x533. A 900-pixel-wide screen therefore gets 720x800.
     */
    public void showResolutionDialog(final ArrayList <ResolutionItem> items) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialog));
        View dialogView = getLayoutInflater().inflate(R.layout.layout_video_resolution, null);

        ListView listView = (ListView) dialogView.findViewById(R.id.list_resolution);
        AlertDialog dialog = dialogBuilder.create();
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel_download);
        cancel.setOnClickListener(new DialogDismissListener(this, dialog));

        ResolutionAdapter resolutionAdapter = new ResolutionAdapter(this, items);
        listView.setAdapter(resolutionAdapter);

        listView.setOnItemClickListener(new ResolutionItemClickListener(this, items, dialog));
        resolutionAdapter.notifyDataSetChanged();

        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        if (screenWidth >= 1080) dialog.getWindow().setLayout(1080, 1200);
        else if (screenWidth < 1080 && screenWidth >= 720) dialog.getWindow().setLayout(720, 800);
        else if (screenWidth < 720) dialog.getWindow().setLayout(480, 533);
        dialog.show();
    }
	
	/**
	 * Spinner dialog built in onCreate but not shown there.
	 */
	ProgressDialog adsDialog;
	String configUrl;
	String configResponse;
	String currentUrl;
	String capturedUrl;
	
	private int screenWidth;

    private String downloadUri;

	ArrayList <ResolutionItem> resolutionItems;
	JSONObject configJson;
	VideoJsonParser videoParser;

	String searchQuery;
	int captureCount = 1;
	/**
	 * Page number of the current search, starting at 1; search and the page listeners read and
	 * change it.
	 */
	int currentPage = 1;
    String videoId;

    /**
     * When the system says a rationale is due, only a toast is shown and no request is made.
     * Otherwise the permission is requested with the code above.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Toast.makeText(this, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        else ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

	private ProgressDialog loadingDialog;
	
	/**
	 * Each call replaces loadingDialog, so hideLoading must follow a showLoading call.
	 */
	public void showLoading(){
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("1.1");
		loadingDialog.setMessage("Loading data. Please wait...");
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
	}
	
	public void hideLoading(){
		loadingDialog.dismiss();
	}
	
	public void setupWebViewClient(){
		webView.setWebViewClient(new MainWebViewClient(this));
	}
	
	/**
	 * Starts a ConfigLoadTask; the nulls fill its varargs.
	 */
	public void loadConfig(){
		new ConfigLoadTask(this).execute(null,null,null);
	}

	/**
	 * readScreenWidth runs here so showResolutionDialog has a width to size against. The web view
	 * gets a plain WebChromeClient here, but its WebViewClient is set only on each search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        if (!hasStoragePermission()) requestStoragePermission();

        AdManager.loadNativeAd(getApplicationContext(), (NativeExpressAdView)findViewById(R.id.adView));
        AdManager.loadInterstitial(getApplicationContext());

		webView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
		tubeMateText = (TextView) findViewById(R.id.txtTubematetext);
        counterLayout = (LinearLayout) findViewById(R.id.layoutCounter);
        previousText = (TextView) findViewById(R.id.txtPrevious);
        nextText = (TextView) findViewById(R.id.txtNext);
        pageNumberText = (TextView) findViewById(R.id.txtPageNO);
        readScreenWidth();

		adsDialog = new ProgressDialog(this);
		adsDialog.setMessage("Ads Are Loading ");
		adsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		adsDialog.setIndeterminate(true);


		webSettings = webView.getSettings();
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setJavaScriptEnabled(true);

        pageNumberText.setText("" + currentPage);
        previousText.setOnClickListener(new PreviousPageListener(this));
        nextText.setOnClickListener(new NextPageListener(this));
	}
	
	Menu menu;
	
	/**
	 * menu is stored before the setup calls, because setupSearch, setDownloadMenu and
	 * setupDownloadMenu all read it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		this.menu = menu;
		setupSearch();
        setDownloadMenu(null);
        setupDownloadMenu();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Counts Back presses for the rate-dialog logic in onKeyDown.
	 */
	int backPressCount = 0;


	/**
	 * Back steps the web view back when it can and then keeps the key; otherwise the key goes on to
	 * the superclass, which closes the screen. On the first press while the AppPrefs search flag is
	 * unset, it only counts the press and sets the flag. The next press shows the rate dialog and
	 * resets the count to 0, and every press after that shows the dialog again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean steppedBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                steppedBack = true;
            }
			if(!AppPrefs.getSearch(this)){
				backPressCount++;
				AppPrefs.setSearch(this, true);
			} else {
				if(backPressCount == 1){
					if(AppPrefs.getSearch(this)){
						showRateDialog();
						backPressCount = 0;
					}
					
				} else if(backPressCount == 0 && AppPrefs.getSearch(this)){
					showRateDialog();
				}
			}
		}
		
		return steppedBack || super.onKeyDown(keyCode, event);
	}
	
	SearchView searchView;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)
            // Once refused for good no rationale is due, and asking again would only be refused again.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestStoragePermission();
    }
	
	/**
	 * searchView stays null until onCreateOptionsMenu has run setupSearch, so calls before that do
	 * nothing.
	 */
	public void hideKeyboard(){
		if(searchView != null){
			searchView.clearFocus();
			KeyboardUtils.hideKeyboard(this, searchView);
		}
	}
	
	/**
	 * Hooks the downloaded-videos menu item to OpenDownloadMenuListener; needs menu to be set.
	 */
	public void setupDownloadMenu(){
		menu.findItem(R.id.action_listdownload).setOnMenuItemClickListener(new OpenDownloadMenuListener(this));
	}

	public void setupSearch(){
		searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
		searchView.setSubmitButtonEnabled(true);
		// The hint is built from HTML so the font tag shows it in white.
		searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + getString(R.string.title_search) + "</font>"));
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
	}

    /**
     * RateDialogListener finishes the activity in both onConfirm and onCancel, so a dialog shown
     * from onKeyDown works as an exit prompt.
     */
    public void showRateDialog() {
        Dialog dialog = DialogFactory.createDialog(this, R.mipmap.ic_launcher, R.string.title_rate, R.string.title_yes, R.string.no_down, R.string.descript_rate, new RateDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new RateKeyListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Stores and returns the default display's width in pixels, as reported by Display.getSize.
     */
    public int readScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        return screenWidth;
    }

}
