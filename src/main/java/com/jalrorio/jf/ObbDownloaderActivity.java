/*
 * Gates the game's launch on its main expansion (OBB) file. onCreate checks whether a file of the
 * expected size exists. If not, it asks the downloader library to start ObbDownloaderService; when
 * a download starts, it returns and waits for callbacks through the client stub, which onResume
 * connects and onStop disconnects. When the file is present or the download completes, the file is
 * unzipped into the Cocos2d-x writable path. Success and the handled failures end in
 * Jump2AppActivity, which hands a result code to AppActivity and closes this screen.
 */
package com.jalrorio.jf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.text.DecimalFormat;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

/**
 * Downloads the OBB expansion file if needed, extracts it and then
 * starts AppActivity with the result code.
 */
public class ObbDownloaderActivity extends Activity implements IDownloaderClient {
	private static final String LOG_TAG = "LVLDownloader";
	private ProgressBar progressBarP;
	private ProgressBar progressBarC;
	private TextView txtTitle;
	/**
	 * Expected size in bytes; both the existence check and the size shown in the title use it.
	 */
	Integer ObbFileSize=126360014;
    String OBBFilePath;

	private IStub mDownloaderClientStub;
	private IDownloaderService mRemoteService;

	/**
	 * 判断Obb是否已下载
	 * 
	 * @return true,exists
	 */
	boolean expansionFilesDelivered() {
        boolean ret = false;
        Integer versionCode = 0;
        try {
        	  // If the lookup fails, versionCode stays 0 and the file name is built for version 0.
        	  versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }
        // The true flag asks for the main expansion file name rather than the patch file name.
        String ObbFileName = Helpers.getExpansionAPKFileName(this, true, versionCode);
        // Only a file whose size equals ObbFileSize counts; the false flag leaves a mismatched
        // file in place.
        if ( Helpers.doesFileExist(this, ObbFileName, ObbFileSize.intValue(), false) )
        	ret = true;
        
        return ret;
	}
	
    public String getObbFileFullpath() {
        String filename = "";

        try {
        	PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Builds the name as main.<versionCode>.<package>.obb. If the lookup fails, the name
            // stays empty and the path ends at the OBB directory.
            filename = "main." + packageinfo.versionCode + "." + getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

        return getObbDir().getPath() + "/" + filename;
    }
    
    public void Jump2AppActivity( int err) {
    	// The code is pushed straight into the running AppActivity instance and also sent as the
    	// errCode extra. REORDER_TO_FRONT brings an existing AppActivity forward instead of
    	// stacking a new one.
    	AppActivity.instance.setLoadObbFileResult(err);
		final Intent intent = new Intent(this, AppActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("errCode", err);
		startActivity(intent);
		// Finishing removes this screen so Back cannot return to it.
		finish();
    }
 
    public void UnZipObbFile() {

		Log.d("ObbDownloaderActivity", "OBBFilePath:" + OBBFilePath);
		Log.d("ObbDownloaderActivity", "Cocos2dxWritablePath:" + Cocos2dxHelper.getCocos2dxWritablePath());
    	
		txtTitle.setText("Extractint Expansion File ...");
		// The download bar is hidden because extraction reports no percentage.
		progressBarP.setVisibility(View.INVISIBLE);

    	UnZipObbFile unzip = new UnZipObbFile();
    	unzip.unZip(OBBFilePath, Cocos2dxHelper.getCocos2dxWritablePath(), new UnZipObbFileCallback() {

			@Override
			public void onSuccess() {
				//继续启动程序
				Log.d("ObbDownloaderActivity", "UnZipObbFile ok");
				Jump2AppActivity(0);
			}

			@Override
			public void onFailed(int iError) {
				//返回出错信息给cocos
				if ( 1 == iError ) 
					Log.d("ObbDownloaderActivity", "UnZipObbFile file " + OBBFilePath + " not found!");
				else
					Log.d("ObbDownloaderActivity", "UnZipObbFile failed");					
				Jump2AppActivity(iError);
			}	
    		
    	});
    }

	private void initUI() {

		setContentView(R.layout.obbdownload);
        // 绑定资源
        progressBarP = findViewById(R.id.progressBarP);
		progressBarC = findViewById(R.id.progressBarC);
        txtTitle = findViewById(R.id.txtTitle);
        
        //显示ObbFile需要下载的大小
        DecimalFormat df1 = new DecimalFormat(".00");
        // Megabytes are bytes divided by 1048576, with two decimals. For example, 2097152 bytes
        // shows "2.00", while half a megabyte shows ".50" because the pattern has no leading zero.
        txtTitle.setText("Downloading Expansion File, file size:" + df1.format(ObbFileSize.floatValue() / 1048576) + "MB.");
        
        progressBarP.setMax(100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

        // Computed before super.onCreate; it depends only on the package manager and the OBB
        // directory.
        OBBFilePath = getObbFileFullpath();
        
        super.onCreate(savedInstanceState);
        
    	initUI();
    	
        if (!expansionFilesDelivered() ) {
        	            
            try {
                    Intent launchIntent = getIntent();
                    // The notification's PendingIntent relaunches this activity with the original
                    // action and categories; NEW_TASK with CLEAR_TOP reuses an existing instance.
                    Intent intentToLaunchThisActivityFromNotification = new Intent(this, this.getClass());
                    intentToLaunchThisActivityFromNotification.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

                    if (launchIntent.getCategories() != null) {
                            for (String category : launchIntent.getCategories()) {
                                    intentToLaunchThisActivityFromNotification.addCategory(category);
                                    }
                            }

                    final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                                    intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

                    final int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent,
                                    ObbDownloaderService.class);

                    // When a download is needed, the stub is created and onCreate returns, leaving
                    // extraction to onDownloadStateChanged. Otherwise, including after a package
                    // lookup failure, control falls through to extraction.
                    if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);
                            return;
                            }
            } catch (PackageManager.NameNotFoundException e) {
                    Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
                    e.printStackTrace();
	            }
        }
        
        initUI();
    	UnZipObbFile();

	}

    @Override
    protected void onResume() {
            // The stub exists only when a download was started, so connecting is skipped
            // otherwise.
            if (null != mDownloaderClientStub) {
                    mDownloaderClientStub.connect(this);
            }
            super.onResume();
    }

    @Override
    protected void onStop() {
            if (null != mDownloaderClientStub) {
                    mDownloaderClientStub.disconnect(this);
            }
            super.onStop();
    }

    @Override
    public void onServiceConnected(Messenger m) {
            mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
            // Registers this client's messenger so the service sends state and progress callbacks
            // here.
            mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(final int newState) {
    	    
    		Log.d("onDownloadStateChanged newState:", Integer.toString(newState));
    	    
        switch (newState) {
        // The title treats this state as a finished download. The Handler posts to the calling
        // thread's looper, so the bar swap and UnZipObbFile run there 300 ms later.
        case 5:
        {
        	txtTitle.setText("Download Expansion File complete.Starting Extract...");

        	Handler handler=new Handler();
            Runnable runnable=new Runnable(){ 
                @Override 
                public void run() {
                    progressBarP.setVisibility(View.INVISIBLE);
                    progressBarC.setVisibility(View.VISIBLE);
                	UnZipObbFile();
                } 
            };
            
            handler.postDelayed(runnable, 300);
            
        	break;
        }
        
        //有异常退出
        case 7:
        case 8:
        case 9:
        case 10:
        case 12:
        case 13:
        case 14:
        case STATE_FAILED_UNLICENSED:
        case 16:
        case 17:
        case 18:
        case 19:
        	//返回出错信息给Cocos
        	Jump2AppActivity( newState + 100 );
        	break;
        
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
            // Multiplying by 100 before dividing keeps an integer percent, so 50 of 200 gives 25.
            int percent = (int) ( 100 * progress.mOverallProgress / progress.mOverallTotal);
            progressBarP.setProgress(percent);
    }
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // 屏蔽返回键
	        Log.d("KEYCODE_BACK", "ObbDownloaderActivity");	        
	        // Returning true consumes Back, so the user cannot leave during download or
	        // extraction.
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}

}
