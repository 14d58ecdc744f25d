/*
 * Runs the main screen: a pager of saved images that the user can add to from the camera or
 * gallery, delete, share or open in the editor, plus interstitial ads on entry and exit and a
 * rating prompt. Clicks go through onClick to helpers, and onActivityResult feeds returned paths
 * into ImagePagerAdapter before moving the pager to the new front item. currPagerIndex, updated by
 * onPageSelected, tells delete and share which image is shown. Both ads use this class as
 * listener, and the static entryAdDisplay flag tells onDismissScreen whether a closed ad was the
 * entry ad (stay) or the exit ad (finish).
 */
package com.bramerel.editor.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.bramerel.editor.Adapter.ImagePagerAdapter;
import com.taldano.PhotoMojo.util.FileUtils;
import com.taldano.PhotoMojo.util.MediaPicker;
import com.taldano.PhotoMojo.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.utils.giftwall.GiftActivity;

import java.io.File;

import tool.media.photo.editor.R;

public class MainActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, AdListener {

    private static final String tag = MainActivity.class.getSimpleName();
    /**
     * Path the camera was asked to write to; saved in onSaveInstanceState and restored in onCreate
     * so the default branch of onActivityResult can still find the photo after the activity is
     * recreated.
     */
    private String imageCameraUrl;


    private ImageButton ivDelete,btnGiftWall;
    private ImageView ivNullData;
    private int currPagerIndex = 0;
    private ViewPager pager;
    private ImagePagerAdapter adapter;
    private ImageView btnCamera, btnGallery, btnShare;
	public InterstitialAd googleInterstitialAdEntry;
	public InterstitialAd googleInterstitialAdExit;
	public boolean haverating;
	public SharedPreferences myPrefsRate;
	/**
	 * Keys in this activity's private preferences: RATRINGRECORD becomes true once the user
	 * accepts the rating dialog, SECONDSTART once the first launch has run.
	 */
	final String RATRINGRECORD = "rated";
	private String SECONDSTART = "secondstrat";
	/**
	 * True from the second launch on; only then is the entry ad loaded and shown by onReceiveAd.
	 */
	private boolean isSecondStart = false;
	/**
	 * Static, so it outlives one activity instance; true only while the entry ad is on screen,
	 * which keeps onDismissScreen from finishing.
	 */
	private static boolean entryAdDisplay=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            imageCameraUrl = savedInstanceState.getString("imageCameraUrl");
        }
        setupView();
        addListener();
        handleAction();
        // Runs after handleAction so the empty-state image reflects any image added from the
        // launch intent.
        checkIsPagerEmpty();
		myPrefsRate = getPreferences(MODE_PRIVATE);
	    isSecondStart = myPrefsRate.getBoolean(SECONDSTART, false);
	    // On the first launch only the flag is stored and no entry ad is loaded; later launches
	    // load it, and onReceiveAd shows it when it arrives.
	    if(isSecondStart==false){
			SharedPreferences.Editor editor = myPrefsRate.edit();
			editor.putBoolean(SECONDSTART, true);
			editor.commit();
	    }else{
		   	googleInterstitialAdEntry = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
		    googleInterstitialAdEntry.setAdListener(this);
		    googleInterstitialAdEntry.loadAd(new AdRequest());
		    if(entryAdDisplay){
			    entryAdDisplay = false;
		    }
	    }
	    googleInterstitialAdExit = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
	    googleInterstitialAdExit.setAdListener(this);
	    googleInterstitialAdExit.loadAd(new AdRequest());
    }

    private void setupView() {
        ivDelete = (ImageButton) findViewById(R.id.main_btn_delete);
        btnCamera = (ImageView) findViewById(R.id.main_btn_camera);
        btnGallery = (ImageView) findViewById(R.id.main_btn_gallery);
        btnShare = (ImageView) findViewById(R.id.main_btn_share);
        ivNullData = (ImageView) findViewById(R.id.main_iv_null_tip);
        btnGiftWall = (ImageButton) findViewById(R.id.app_gift_btn);
        
        pager = (ViewPager) findViewById(R.id.main_pager);
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Shows the placeholder only while the adapter holds no images; called after adds and deletes.
     */
    private void checkIsPagerEmpty() {
        ivNullData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addListener() {
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btnGiftWall.setOnClickListener(this);
    }

    private void handleAction() {
        Intent intent = getIntent();
        // setData adds the path only when FileUtils.isValidImage accepts it, so a launch without
        // a usable shared image adds nothing.
        String path = MediaPicker.parseShareIntent(this, intent);
        adapter.setData(path, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_btn_delete:
                doDeleteImage();
                break;
            case R.id.app_gift_btn:
            	doShowGift();
            	break;
            case R.id.main_btn_camera:
                skipToCamera();
                break;
            case R.id.main_btn_gallery:
                skipToGallery();
                break;
            case R.id.main_btn_share:
                doShare();
                break;

            default:
                break;
        }
    }

    private void doShowGift() {
    	startActivity(new Intent(this, GiftActivity.class));
        MobclickAgent.onEvent(this, "ShowGiftWall_Click");
	}
    
    
    
    /**
     * Asks for confirmation, then removes the current image, which also deletes its file. The
     * guard covers an empty pager: with 0 images and currPagerIndex 0, 0 >= 0 shows the
     * nothing-to-delete toast instead.
     */
    private void doDeleteImage() {
        if (currPagerIndex >= adapter.getCount()) {
            ToastUtils.showToast(MainActivity.this, R.string.nothing_to_delete);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.is_sure_delete));
        builder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.remove(currPagerIndex);
                        checkIsPagerEmpty();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Shares the current page's image as a file Uri through a chooser titled with the activity
     * title; with no images it only shows a toast.
     */
    private void doShare() {
        if (adapter.getCount() != 0) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(new File(adapter.getItem(currPagerIndex)));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, getTitle()));

        } else {
            ToastUtils.showToast(MainActivity.this, R.string.nothing_to_share);
        }
    }

    private void skipToCamera() {
        // No case in onActivityResult matches request code 1, so the camera result falls to the
        // default branch, which reads the path stored here.
        imageCameraUrl = MediaPicker.openCamera(this, 1);
    }

    private void skipToGallery() {
        MediaPicker.openImageChooser(this);
    }

    /**
     * Code 2 handles a picked image, 3 a return from the editor, and any other code the camera.
     * resultCode is not checked, so whether anything is added depends only on setData accepting
     * the path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (data != null) {
                    String photoPath = MediaPicker.getPathFromIntent(this, data);
                    if(adapter.setData(photoPath, false)){
                        MediaPicker.openEditor(this, Uri.parse("file://" + photoPath));
                        resetPosition();
                        checkIsPagerEmpty();
                    }
                }
                break;
            case 3:
                if (data != null) {
                    String path = MediaPicker.getPathFromIntent(this, data);
                    Bundle extras = data.getExtras();
                    // If the editor reports an unchanged bitmap, the file it returned is deleted;
                    // if extras are missing or report a change, a valid image is added at the
                    // front.
                    if (extras != null && !extras.getBoolean("bitmap-changed")) {
                        FileUtils.deleteFile(path);
                    } else if (FileUtils.isValidImage(path)) {
                        adapter.setData(path, false);
                        resetPosition();
                    }
                }
                break;
            default:
                // When setData rejects imageCameraUrl nothing is added and the editor is not
                // opened.
                if (adapter.setData(imageCameraUrl, false)) {
                    MediaPicker.openEditor(this, Uri.parse("file://" + imageCameraUrl));
                    resetPosition();
                    checkIsPagerEmpty();
                }
                break;
        }
    }

    /**
     * New images are inserted at index 0, so the pager is moved there to show them; on page 0 no
     * move is needed.
     */
    private void resetPosition(){
        if(currPagerIndex != 0){
            pager.setCurrentItem(0);// 将新图片放至最前
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        currPagerIndex = i;
        Log.e(tag, "当前图片路径:" + adapter.getItem(i));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // Back is consumed by returning true, so the activity closes only through finish:
    	 // directly when no exit ad is ready, or from onDismissScreen after the exit ad closes.
    	 // Until the rating dialog has been accepted, back shows that dialog instead.
    	 if (keyCode == KeyEvent.KEYCODE_BACK) {
			myPrefsRate = getPreferences(MODE_PRIVATE);
			haverating = myPrefsRate.getBoolean(RATRINGRECORD, false);
			 if(haverating){
				if(googleInterstitialAdExit.isReady()){
					googleInterstitialAdExit.show();
					// Clearing the flag marks the ad now shown as the exit ad, so its dismissal
					// finishes the activity.
					if(entryAdDisplay){
						entryAdDisplay = false;
					}
				}else{
	        		 finish();
				}
			 }else{
				 showRateDialog(); 
			 }
    		 return true;
    	 }
    	 return super.onKeyDown(keyCode, event);
	}
    
    
   /**
    * The positive button records the rating, then opens this app's store page. The negative button
    * records nothing, so the dialog returns on the next back press, and it leaves through the exit
    * ad or finish like a rated user would.
    */
   public void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.rate_tips);
		builder.setTitle(R.string.rate_for_us);
		builder.setPositiveButton(R.string.rate_ok,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SharedPreferences.Editor editor = myPrefsRate.edit();
						editor.putBoolean(RATRINGRECORD, true);
						editor.commit();
						String pkName = "";
						try {
							PackageInfo info = getPackageManager()
									.getPackageInfo(getPackageName(), 0);
							pkName = info.packageName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// If the Play Store app is missing, getPackageInfo throws and pi stays
						// null, so the page opens in whatever app handles the web link; otherwise
						// the intent targets the store app's activity directly.
						PackageInfo pi = null;
						try {
							pi = getPackageManager().getPackageInfo(
									"com.android.vending", 0);
						} catch (PackageManager.NameNotFoundException e) {
						}
						if (pi == null) {
							Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id="
									+ pkName);
							Intent intent = new Intent(Intent.ACTION_VIEW,
									webUri);
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id="
											+ pkName));
							intent.setClassName("com.android.vending",
									"com.google.android.finsky.activities.MainActivity");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
				});

		builder.setNegativeButton(R.string.rate_cancel,
			    new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
								if (googleInterstitialAdExit.isReady()) {
									googleInterstitialAdExit.show();
									if (entryAdDisplay) {
										entryAdDisplay = false;
									}
								} else {
									finish();
								}
			    	}
				});

		builder.create().show();
	}

   @Override
   protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       outState.putString("imageCameraUrl", imageCameraUrl);
   }

   @Override
   public void onResume() {
       super.onResume();
       MobclickAgent.onResume(this);
   }

   @Override
   public void onPause() {
       super.onPause();
       MobclickAgent.onPause(this);
   }
   
	/**
	 * Called for both ads. After the entry ad the flag is cleared and the user stays; after the
	 * exit ad the flag is already false, so the activity finishes.
	 */
	@Override
	public void onDismissScreen(Ad dad) {
		if(entryAdDisplay){
			entryAdDisplay = false;
		}else{
			finish();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad dad, AdRequest.ErrorCode errorCode) {
	
	}

	@Override
	public void onLeaveApplication(Ad dad) {
		
	}

	@Override
	public void onPresentScreen(Ad dad) {

	}

	/**
	 * Fires when either ad loads. Only on a non-first launch, and only if the entry ad is ready,
	 * is it shown and entryAdDisplay set so its dismissal keeps the activity open.
	 */
	@Override
	public void onReceiveAd(Ad dad) {
	    if(isSecondStart){
		    if(googleInterstitialAdEntry.isReady()){
		    	googleInterstitialAdEntry.show();
		    	entryAdDisplay=true;
		    }
	    }
	}


}
