/*
 * Hosts the game in an Android activity. onCreate gathers paths, locale and device details,
 * initialises bfgManager and subscribes this activity's handler methods to named notifications. It
 * then either sends the user to GoogleDownloaderActivity for a missing expansion file or carries
 * on, reports an install action to the tracker, and builds a layout holding one GameView. The
 * native game loop starts only when the cold-start notification arrives and calls
 * setGameIsRunning(true). Purchase observers are added only for freemium builds not yet purchased;
 * most of their handlers post work through bfgManager.postRunnable, update static flags on
 * BFGHelpers and show dialogs built from resources looked up by name.
 */
package com.pelronix.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgGameReporting;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.bfglib.bfgStrings;
import com.bigfishgames.bfglib.bfgUtils;
import com.pelronix.downloader.GoogleDownloaderActivity;
import com.google.android.vending.expansion.downloader.Helpers;
import com.mobileapptracker.MobileAppTracker;

import java.util.Hashtable;
import java.util.Locale;

public class BaseActivity extends Activity 
{
  /**
   * Tag for every Log call made by LogInfo, LogDebug and LogError.
   */
  private static final String TAG = "ERSActivity";
  /**
   * View id assigned to mGameView in setupView.
   */
  private static final int GAME_WINDOW = 2005;
  
  /**
   * Dialog ids handled by onCreateDialog; an id not listed there makes it return a null dialog.
   */
  public static final int DIALOG_CANNOT_CONNECT_ID = 1;
  public static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
  public static final int DIALOG_CONFIRM_PURCHASE_ID = 4;
  
  /**
   * Lifecycle and focus event codes; within this class only SYSTEM_ONPAUSE is read, in
   * onActivityResult.
   */
  public static final int SYSTEM_ONSTART = 1000;
  public static final int SYSTEM_ONPAUSE = 1001;
  public static final int SYSTEM_ONRESUME = 1002;
  public static final int SYSTEM_ONSTOP = 1003;
  public static final int SYSTEM_ONDESTROY = 1004;
  public static final int SYSTEM_ONRESTART = 1005;
  public static final int SYSTEM_APP_FOCUS_GAIN = 1006;
  public static final int SYSTEM_APP_FOCUS_LOST = 1007;
  public static final int SYSTEM_SURFACE_CHANGED = 1008;

  
  /**
   * Bundle key under which notification_askuser stores the product id that onCreateDialog reads
   * for DIALOG_CONFIRM_PURCHASE_ID.
   */
  protected static final String CONFIRM_PURCHASE_PRODUCT_ID = "CONFIRM_PURCHASE_PRODUCT_ID";
  
  /**
   * Gates LogInfo and LogDebug output and switches the tracker into debug mode in onCreate;
   * LogError logs regardless.
   */
  protected static boolean mDebug = true;
  /**
   * When true and the app_store setting is "google", startGameOrDownloadObb checks for the
   * expansion file before the game goes on.
   */
  protected static boolean mDataInObb = false; // data in OBB - <false> by default
  /**
   * Static, so it keeps its value across activity instances in the same process; onCreate sets it
   * after asserting it was still false.
   */
  private static boolean firstLaunch = false;
  /**
   * Created in onCreate and used again by notification_purchase_succeeded for the unlock and
   * revenue actions.
   */
  public MobileAppTracker mMobileAppTracker = null;
  /**
   * Price string cached by notification_productinformation; notification_purchase_succeeded parses
   * it as a double for the AMAZON revenue action.
   */
  protected String mProductRevenue = null;
 
  /**
   * Read from the package info in onCreate and used to name the expansion file; stays 1 if that
   * lookup throws.
   */
  private int mVersionCode = 1;         // package version code 
  
  /**
   * Mirrors the last value passed to setGameIsRunning.
   */
  private boolean mGameIsRunning = false;
  private RelativeLayout mMainMenuLayout = null;
  /**
   * Two-letter language code from the configuration locale, set to empty for English in onCreate.
   */
  protected String mLocalisationTag = "";
  protected GameView mGameView = null;
  protected BFGHelpers mBFGHelpers = null;
  
  /**
   * Resources of this app's own package, fetched in onCreate; while null, every getForeign* lookup
   * returns its failure default.
   */
  protected Resources     mPackageResources = null;
  protected String        mResoursePath = "";
  /**
   * Path of the APK, replaced by the expansion file path when startGameOrDownloadObb finds that
   * file.
   */
  protected String        mApkFilePath = "";
  protected String        mPackageName = ""; 
  protected String        mDeviceModel = "Undefine";
  


  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    // The assert only fires when assertions are enabled; a second onCreate in the same process
    // finds the static flag already true.
    assert(firstLaunch == false);
    firstLaunch = true;
    
    super.onCreate(savedInstanceState);
    
    mResoursePath = getApplication().getFilesDir().getPath();
    mApkFilePath = getApplication().getPackageCodePath();  
    // Keeps the first two characters of the locale string, e.g. "en_US" gives "en".
    mLocalisationTag = getResources().getConfiguration().locale.toString().substring(0, 2);
    
    findOutDeviceModel();
    
    LogInfo("APK file path " + mApkFilePath);
    LogInfo("Resource directory path " +  mResoursePath);
    LogInfo("Current device MODEL is " + getCurrentDeviceModel());
    
    mPackageName = getApplicationContext().getPackageName();
    try
    {
     // On NameNotFoundException mVersionCode stays 1 and mPackageResources stays null, so the
     // getForeign* helpers return their failure defaults.
     mVersionCode = getApplicationContext().getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
     mPackageResources = getApplicationContext().getPackageManager().getResourcesForApplication(mPackageName);
    }
    catch (PackageManager.NameNotFoundException e)
    {
     e.printStackTrace();
    }
      
    // The SDK is initialised before any observer is registered and before BFGHelpers is created
    // from the same saved state.
    bfgManager.initializeWithActivity(this, savedInstanceState);
    bfgManager.activityCreated(this);
    
    // Handlers are given as method-name strings, so each string must match a public method of this
    // class exactly.
    NSNotificationCenter.defaultCenter().addObserver(this, "_handleColdStart", "BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
    NSNotificationCenter.defaultCenter().addObserver(this, "_handleWarmStart", "BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
    NSNotificationCenter.defaultCenter().addObserver(this, "_handleMainMenu",  "BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
    NSNotificationCenter.defaultCenter().addObserver(this, "_handleBrandingComplete",  "BFGBRANDING_NOTIFICATION_COMPLETED", null);
    NSNotificationCenter.defaultCenter().addObserver(this, "_handleRateAlertClose",  "BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED", null);
    
    mBFGHelpers = new BFGHelpers(this, savedInstanceState);
    
    // When this starts the downloader it calls finish(), yet onCreate still runs on to the end.
    startGameOrDownloadObb();
    
    // Purchase handlers are wired up only for freemium builds not yet marked purchased; the
    // product information observer only for the AMAZON market.
    if ( BFGHelpers.isFreemium && !BFGHelpers.isPurchased )
    {
      LogInfo("Subscribe BFG Purchase Observers...");
      if ( mBFGHelpers.getMarketType() == BFGHelpers.MarketType.AMAZON )
      {
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_productinformation", "NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null);
      }
  
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_gotuserid","NOTIFICATION_PURCHASE_GETUSERID_SUCCEEDED", null);
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_askuser","NOTIFICATION_PURCHASE_ASKUSER", null);
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_succeeded", "NOTIFICATION_PURCHASE_SUCCEEDED", null);
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_failed", "NOTIFICATION_PURCHASE_FAILED", null);
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_restore_succeeded", "NOTIFICATION_RESTORE_SUCCEEDED", null);
      NSNotificationCenter.defaultCenter().addObserver(this, "notification_restore_failed", "NOTIFICATION_RESTORE_FAILED", null);
    }
    
    // An empty tag stands for English; any other language keeps its two-letter code.
    if ( mLocalisationTag.equalsIgnoreCase("en")
       )
      mLocalisationTag = ""; // no localisation tag for english language
    else
      LogInfo("mLocalisationTag is " + mLocalisationTag);
    
    // All three values come from the MAT_CONFIG metadata; only whether MAT_key is null gets
    // logged, never its value.
    String MAT_key = bfgUtils.getMetaString(getApplicationContext(), "MAT_CONFIG", "KEY");
    String MAT_advertiser_id = bfgUtils.getMetaString(getApplicationContext(), "MAT_CONFIG", "ADVERTISER_ID");
    String E_INSTALL_ID = bfgUtils.getMetaString(getApplicationContext(), "MAT_CONFIG", "E_INSTALL_ID");
    LogError("MAT_advertiser_id is " + MAT_advertiser_id);
    LogError("MAT_key is " + (MAT_key == null ? "null" : "set"));
    LogError("E_INSTALL_ID is " + E_INSTALL_ID);
    
    mMobileAppTracker = new MobileAppTracker(this, MAT_advertiser_id, MAT_key);
    if ( mDebug )
      mMobileAppTracker.setDebugMode(true);
    // Reports the install action named by E_INSTALL_ID each time onCreate gets this far.
    mMobileAppTracker.trackAction(E_INSTALL_ID);
    
    // The view is built last, after the expansion file check and the tracker setup.
    setupView();

    LogInfo("BaseActivity created!");
   }
  
  @Override 
  protected void onDestroy()
  {
    LogInfo("Application will be destroyed!!!");  

    // Removes every registration this activity made in onCreate before the SDK is torn down.
    NSNotificationCenter.defaultCenter().removeObserver(this);
    bfgManager.destroy();

    super.onDestroy();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    LogInfo("onStart()");
  }
  
  @Override
  protected void onRestart()
  {
    super.onRestart();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    
    // pause and resume report this activity's class to bfgManager on each lifecycle transition.
    bfgManager.pause(this.getClass());
  }

  @Override
  protected void onResume()
  {
    super.onResume();
     
    bfgManager.resume(this.getClass());
  }
  
  
  @Override
  protected void onStop()
  {
    super.onStop();
  } 
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    LogInfo("onBackPressed()");
  }
  
  //
  // Package-related functions
  //
  
  public Drawable getForeignDrawble(String resName)
  {
    Drawable drawble = null;
    LogInfo("Trying to get "  + resName + " drawble from " + mPackageName);
    
    // do/while(false) lets each failed check break to the single return; null comes back when
    // resources are missing or the name is unknown.
    do 
    {
      if ( mPackageResources == null )
      {
        LogError("\tmPackageName == null");
        break;
      }
      
      // getIdentifier returns 0 when no drawable of that name exists in the package.
      int resId = mPackageResources.getIdentifier(resName, "drawable", mPackageName);
      if ( resId == 0 )
      {
        LogError("\tresId == 0");
        break;
      }
      
      drawble = mPackageResources.getDrawable(resId);
      
    } while (false);
    
    return drawble;
  }
  
  public BFGHelpers getBFGHelpers()
  {
    return mBFGHelpers;
  }
  
  /**
   * Acts only for the google store with mDataInObb set: a missing main expansion file hands
   * control to GoogleDownloaderActivity and finishes this activity, a present one becomes
   * mApkFilePath.
   */
  private void startGameOrDownloadObb() // start Downloader Activity if the expansion file is missing
  {
    String app_store = bfgSettings.getString("app_store", "");
    if ( app_store.equals("google") && mDataInObb ) 
    {
        
      // true selects the main expansion file rather than the patch file, named for mVersionCode.
      String fileName = Helpers.getExpansionAPKFileName(this, true, mVersionCode);
      String fileSize = bfgUtils.getMetaString(getApplicationContext(), "GOOGLE_CONFIG", "PACKAGE_SIZE");
      // PACKAGE_SIZE must be a decimal byte count; Long.parseLong throws NumberFormatException on
      // anything else.
      long PACKAGE_SIZE = Long.parseLong(fileSize);

      // The last argument asks doesFileExist to delete a file whose size does not match
      // PACKAGE_SIZE.
      if (!Helpers.doesFileExist(getApplicationContext(), fileName, PACKAGE_SIZE, true))
      {  
        Intent downloaderIntent = new Intent(this, GoogleDownloaderActivity.class);
        startActivity(downloaderIntent);
        finish();
      }
      else
      {
        mApkFilePath = Helpers.generateSaveFileName(getApplicationContext(), fileName);
      }
    }
  }
  
  public String getForeignString(String resName)
  {
    LogInfo("Trying to get "  + resName + " as string from " + mPackageName);
    
    // Returns an empty string rather than null on any failure, so callers such as createDialog use
    // the result directly.
    String resString = "";
    
    do 
    {
      if ( mPackageResources == null )
      {
        LogError("mPackageName == null");
        break;
      }
      
      int resId = mPackageResources.getIdentifier(resName, "string", mPackageName);
      if ( resId == 0 )
      {
        LogError("resId == 0");
        break;
      }
      
      resString = mPackageResources.getString(resId);
      
    } while (false);
    
    return resString;
  }
  
  public XmlResourceParser getForeignLayout(String resName)
  {
    LogInfo("Trying to get "  + resName + " as string from " + mPackageName);

    // Returns null when resources are missing or no layout has that name.
    XmlResourceParser parser =  null;
    
    do 
    {
      if ( mPackageResources == null )
      {
        LogError("mPackageName == null");
        break;
      }
      
      int resId = mPackageResources.getIdentifier(resName, "layout", mPackageName);
      if ( resId == 0 )
      {
        LogError("resId == 0");
        break;
      }
      
      parser = mPackageResources.getLayout(resId);
      
    } while (false);
    
    return parser;
  }
  
  @Override
  protected Dialog onCreateDialog(int id, Bundle bundle)
  {
    LogInfo("onCreateDialog id " + id );

    Dialog dialog = null;
    
    // All four strings are looked up on every call, though each case uses at most two of them.
    String cannot_connect_title =  getForeignString("cannot_connect_title");
    String cannot_connect_message = getForeignString("cannot_connect_message");
    String billing_not_supported_title =  getForeignString("billing_not_supported_title");
    String billing_not_supported_message =  getForeignString("billing_not_supported_message");

    switch (id)
    {
      case DIALOG_CANNOT_CONNECT_ID:
        dialog = createDialog(cannot_connect_title, cannot_connect_message);
        break;
      case DIALOG_BILLING_NOT_SUPPORTED_ID:
        dialog = createDialog(billing_not_supported_title, billing_not_supported_message);
        break;
      case DIALOG_CONFIRM_PURCHASE_ID:
        // The bundle is read only for this case; notification_askuser supplies it through
        // showDialog(id, bundle).
        String productid = bundle.getString(CONFIRM_PURCHASE_PRODUCT_ID);
        dialog = createPurchaseConfirmationDialog(productid);
        break;
    }

    return dialog;
  }
  
  /**
   * Builds a non-cancelable alert whose OK button only dismisses and whose learn-more button opens
   * help_url with its locale placeholders filled in.
   */
  private Dialog createDialog(String title, String msg)
  {
    String learn_more =  getForeignString("learn_more");
    String helpUrl = getForeignString("help_url");
    
    // e.g. "%lang%-%region%" under a German/Germany default locale becomes "de-de".
    helpUrl = replaceLanguageAndRegion(helpUrl);
    LogInfo("HELP URL - " + helpUrl);
    
    Drawable icon = getForeignDrawble("icon");
    final Uri helpUri = Uri.parse(helpUrl); 
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title)
           .setIcon(icon)
           .setMessage(msg)
           .setCancelable(false)
           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
             {
               public void onClick(DialogInterface dialog, int whichButton)
               {
                 dialog.dismiss();
               }
             })
           .setNegativeButton(learn_more, new DialogInterface.OnClickListener()
             {
               public void onClick(DialogInterface dialog, int whichButton)
               {
                 Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                 startActivity(intent);
                 dialog.dismiss();
               }
             });
    return builder.create(); 
  }
  
  /**
   * Unlike createDialog, its single button dismisses the dialog and then finishes the activity.
   */
  private Dialog assertDialog(String title, String msg)
  {
    Drawable icon = getForeignDrawble("icon");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title)
           .setIcon(icon)
           .setMessage(msg)
           .setCancelable(false)
           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
             {
               public void onClick(DialogInterface dialog, int whichButton)
               {
                 dialog.dismiss();
                 finish();
               }
             });

    return builder.create(); 
  }
  
  private Dialog createPurchaseConfirmationDialog(String productid)
  {
    String game_title = getForeignString("game_title");
    // The title wraps the game_title string, e.g. a title "Foo" gives "Purchase Foo?".
    String title = String.format("Purchase %s?", game_title);
    Drawable icon = getForeignDrawble("icon");
    
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    
    builder.setTitle(title)
           .setIcon(icon)
           .setCancelable(false)
           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
             {
               public void onClick(DialogInterface dialog, int whichButton)
               {
                 // Completes the purchase for BFGHelpers.inAppProductID; the No button only
                 // dismisses.
                 bfgPurchase.sharedInstance().completePurchase(BFGHelpers.inAppProductID);
                 dialog.dismiss();
               }
             })
           .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
             {
               public void onClick(DialogInterface dialog, int whichButton)
               {
                 dialog.dismiss();
               }
             });

    return builder.create(); 

  }
  
  private String replaceLanguageAndRegion(String str) 
  {
    // Substitute language and or region if present in string
    if (str.contains("%lang%") || str.contains("%region%")) 
    {
       // Values come from Locale.getDefault() and are lower-cased; a string with neither
       // placeholder is returned unchanged, and an empty country yields an empty region.
       Locale locale = Locale.getDefault();
       str = str.replace("%lang%", locale.getLanguage().toLowerCase());
       str = str.replace("%region%", locale.getCountry().toLowerCase());
    }  
    return str;
  }
  
  protected void findOutDeviceModel()
  {
    String model = Build.MODEL;
   
    // When MODEL is null or empty, mDeviceModel keeps "Undefine".
    if ( model == null || model.equals("") )
      return;
    
    mDeviceModel = model;
  }
  
  public String getCurrentDeviceModel()
  {
    return mDeviceModel;
  }
  
  public boolean isProblemDevice()
  {
    // True only when the model string contains the fixed substring below, matched
    // case-sensitively.
    boolean isProblemDevice = false;
     
    if ( mDeviceModel.contains("Xoom") )
      isProblemDevice = true;
   
    return isProblemDevice;
  }
  
  public void terminateProcess()
  {
    // Kills the whole process at once, so lifecycle callbacks such as onDestroy do not run.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
  
  public void showSoftKeyboard()
  {
    // Runs through bfgManager.postRunnable rather than inline, and reads mGameView, which exists
    // only after setupView.
    bfgManager.postRunnable
    (
      new Runnable()
      {
        @Override
        public void run()
        {
          InputMethodManager keyboard = (InputMethodManager)BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
          keyboard.showSoftInput(BaseActivity.this.mGameView, 0);
        }
      }
    ); 
  }

  public void hideSoftKeyboard()
  {
    bfgManager.postRunnable
    (    
      new Runnable()
        {
          @Override
          public void run()
          {
            InputMethodManager keyboard = (InputMethodManager)BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the game view's window token, so mGameView must be
            // attached.
            keyboard.hideSoftInputFromWindow(BaseActivity.this.mGameView.getWindowToken(), 0);
          }
        }
    );
  }

  
  public boolean gameIsRunning()
  {
    return mGameIsRunning;
  }
  
  public void setGameIsRunning(boolean running)
  {
    // The native loop is started or stopped before the flag changes, so gameIsRunning reports the
    // new state only after the native call returns.
    if ( running ) 
      NativeHelpers.startNativeLoop();
    else
      NativeHelpers.stopNativeLoop();
    
    mGameIsRunning = running;
  }

  //
  // Internal layout creations
  //

  protected void setupView()
  {
    // FILL_PARENT on both axes makes the layout cover the whole window.
    final ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        
    mMainMenuLayout = new RelativeLayout(this);
    mMainMenuLayout.setBackgroundColor(0x00FF00FF);
    mMainMenuLayout.setLayoutParams(fillParent);
        
    mGameView = new GameView(this);
    mGameView.setId(GAME_WINDOW); 

    // The game view is the layout's only child and becomes the content view.
    mMainMenuLayout.addView(mGameView);
          
    setContentView(mMainMenuLayout);    
  }
  
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  {
    // Only logs, and only when resultCode equals SYSTEM_ONPAUSE; every other result is ignored.
    if ( resultCode == BaseActivity.SYSTEM_ONPAUSE )
      LogDebug("onActivityResult called with " + resultCode );
  }
  
  public String packageName()
  {
    return mPackageName;
  }
  
  //
  // Ask confirmation functions
  //
  
  public void displayAlertWithTitle(String title, String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
    // Unlike the onCreateDialog dialogs, this alert is shown immediately and its button text comes
    // from the bfgStrings table.
    String strAccept = bfgStrings.stringFromKey("bfgpromodashboard/ok");
                        
    builder.setCancelable(false);
    builder.setTitle(title);
    builder.setMessage(message);
    

    builder.setPositiveButton(strAccept, new DialogInterface.OnClickListener()
      {
       @Override
       public void onClick(DialogInterface dialog, int id)
       {
        dialog.dismiss();
       }
     });

    AlertDialog alertView = builder.create();
    alertView.setOwnerActivity(this);
    alertView.show();
  }
  
  //
  // Notification Handlers
  //
  
  
  public void _handleColdStart(NSNotification notification)
  {
    LogInfo("COLD Start");
    
    // Freemium builds check purchase status before the native loop starts.
    if ( BFGHelpers.isFreemium )
      mBFGHelpers.checkPurchaseStatus();
    
    setGameIsRunning(true);
  }
  
  public void _handleWarmStart(NSNotification notification)
  {
    LogDebug("Warm Start");
  }
  
  public void _handleMainMenu(NSNotification notification)
  {
    LogDebug("Main menu pressed");
    // Passes a fixed event code to the native side; the code has no named constant in this class.
    NativeHelpers.nativeSystemEvent(1009);
  }
  
  public void _handleBrandingComplete(NSNotification notification)
  {
    LogDebug("Branding complete");
  }
  
  public void _handleRateAlertClose(NSNotification notification)
  {
    LogInfo("Rate Alert Close");
  }

  //
  // bfgPurchase Notifications Handlers
  //
  
  public void pass(NSNotification notification) 
  {
    return;
  }
  
  public void notification_gotuserid(NSNotification notification) 
  {
    LogInfo("Notification: got user id =" + notification.getObject());
  }

  @SuppressWarnings("unchecked")
  public void notification_productinformation(NSNotification notification) 
  {
    // Registered only for the AMAZON market; caches the price string in mProductRevenue for the
    // revenue action on a later successful purchase.
    Hashtable<String, Object> pinfo = bfgPurchase.sharedInstance().productInformation(BFGHelpers.inAppProductID);
     
    String price = (String) pinfo.get("price");
    String description = (String) pinfo.get("description");
      
    mProductRevenue = price;
        
    LogInfo
    (
     String.format("Notification Product Information:\n"
                      + "\tDesc:\t'%s'\n"
                      + "\tPrice:\t'%s'",
                      description,
                      price)
    );
  }

  public void notification_askuser(NSNotification notification) 
  {
    // The notification object carries the product id, which goes into the bundle for the
    // confirmation dialog.
    final String productid = (String) notification.getObject();
    
    LogInfo
    (
      "Notification Ask User:\n"
      + "\tProduct ID:\t'" + productid + "'"
    );
    
    // The bundle reaches onCreateDialog only the first time this dialog id is shown, because the
    // framework keeps dialogs created through onCreateDialog.
    final Bundle bundle = new Bundle();
    bundle.putString(CONFIRM_PURCHASE_PRODUCT_ID, productid);
     
    bfgManager.postRunnable
    (  
      new Runnable()
      {
        @Override
        public void run()
        {
          // GOOGLE asks the user through the confirmation dialog; every other market completes the
          // purchase for BFGHelpers.inAppProductID at once.
          if ( mBFGHelpers.getMarketType() == BFGHelpers.MarketType.GOOGLE )
          { 
            LogError("showDialog for google!");
            showDialog(DIALOG_CONFIRM_PURCHASE_ID, bundle);
          }
          else
          {
            bfgPurchase.sharedInstance().completePurchase(BFGHelpers.inAppProductID);
          }
        }
      }
    );
  }
  
  public void notification_purchase_succeeded(NSNotification notification) 
  {
    LogInfo("Notification Purchase Succeeded: called.");
    
    
    // Acts only if the SDK reports inAppProductID as purchased; the posted block logs the
    // purchase, sets isPurchased, tracks the unlock, adds revenue for AMAZON and then cleans up
    // the purchase service.
    if ( bfgPurchase.sharedInstance().isPurchased(BFGHelpers.inAppProductID) )
    {
      bfgManager.postRunnable
      (
        new Runnable()
        {
          @Override
          public void run()
          {
            bfgGameReporting.sharedInstance().logPurchaseSuccessful(BFGHelpers.inAppProductID);
            BFGHelpers.isPurchased = true;
            
            String E_GAME_UNLOCK_ID = bfgUtils.getMetaString(getApplicationContext(), "MAT_CONFIG", "E_GAME_UNLOCK_ID");
            LogError("E_GAME_UNLOCK_ID is " + E_GAME_UNLOCK_ID);
            mMobileAppTracker.trackAction(E_GAME_UNLOCK_ID);
            
            if ( mBFGHelpers.getMarketType() == BFGHelpers.MarketType.AMAZON )
                mMobileAppTracker.trackAction("revenue", Double.parseDouble(mProductRevenue), "USD");
                
            getBFGHelpers().cleanupPurchaseService();
          }
        }
      );
    }
  }

  public void notification_purchase_failed(NSNotification notification) 
  {
    LogInfo("Notification Purchase Failed: called.");

    bfgManager.postRunnable
    (
      new Runnable()
      {
        @Override
        public void run()
        {
          // Non-AMAZON markets show the billing-not-supported dialog built by onCreateDialog.
          if ( mBFGHelpers.getMarketType() != BFGHelpers.MarketType.AMAZON )
            showDialog(BaseActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
        }
      }
    );
  }
  
  public void notification_restore_succeeded(NSNotification notification) 
  {
    LogInfo("Notification Restore Succeeded: called.");

    // Acts only if the SDK confirms inAppProductID as purchased, then marks both purchase and
    // restore check.
    if ( bfgPurchase.sharedInstance().isPurchased(BFGHelpers.inAppProductID) )
    {
      bfgManager.postRunnable
      (
        new Runnable()
        {
          @Override
          public void run()
          {
            BFGHelpers.isPurchased = true;
            BFGHelpers.isRestoreChecked = true;
            
            // set followed by write stores the flag in bfgSettings as well as in the static field.
            bfgSettings.set("isRestoreChecked", Boolean.TRUE);
            bfgSettings.write();

            getBFGHelpers().cleanupPurchaseService();
          }
        }
      );
    }
  }
  
  public void notification_restore_failed(NSNotification notification) 
  {
    LogInfo("Notification Restore Failed: called.");
    
    bfgManager.postRunnable
    (
      new Runnable()
      {
        @Override
        public void run()
        {          
          // A failed restore still records that the restore check ran, in memory and in
          // bfgSettings, just like a successful one.
          BFGHelpers.isRestoreChecked = true;
          
          bfgSettings.set("isRestoreChecked", Boolean.TRUE);
          bfgSettings.write();
        }
      }
    );
  }

  //
  // Logging functions
  //
  
  public static void LogInfo(String msg)
  {
    // Info and debug messages are dropped whenever mDebug is false.
    if ( mDebug )
      Log.i(TAG, msg);
  }
  
  public static void LogDebug(String msg)
  {
    if ( mDebug )
      Log.d(TAG, msg);
  }
  
  public static void LogError(String msg)
  {
    Log.e(TAG, msg); // let's keep errors in release as well
  }
}
