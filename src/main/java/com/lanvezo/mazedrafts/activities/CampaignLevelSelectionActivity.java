/*
 * Shows one campaign's levels in a grid and launches an unlocked level in MainActivity, taking the
 * campaign asset location from the launching intent. Each Campaign built here is stored in the
 * static loadedCampaigns map under that location. MainActivity later looks it up by the same
 * string to register it for game-over events and to find level numbers. A finished level can
 * return a next-level request, which onActivityResult turns into another startLevel. For non-pro
 * users an interstitial ad is preloaded and offered on level start and on back press, throttled by
 * a shared static timestamp.
 */
package com.lanvezo.mazedrafts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lanvezo.drawing.TransparentProgressDialog;
import com.lanvezo.mazedrafts.R;
import com.lanvezo.mazedrafts.Uts;
import com.lanvezo.mazedrafts.campaign.Campaign;
import com.lanvezo.mazedrafts.campaign.CampaignLevelSelectorAdaptor;

import java.util.HashMap;
import java.util.Map;

public class CampaignLevelSelectionActivity extends Activity{

  
  private GridView gridview;
  /**
   * Intent extra key for the campaign asset location; the same string is the key into
   * loadedCampaigns and is passed on to MainActivity as its campaign name.
   */
  public static String EXTRA_CAMPAIGNLOCATION="campaignlocation";
  public static String RETURN_NEXT_LEVEL_REQUESTED="next_Level";
  public static String RETURN_NEXT_LEVEL_REQUESTED_LEVEL_NUMBER="next_Level_number";
  public static final int RETURN_REQUEST_CODE=0;
  /**
   * Shared across activities: a second onCreate for the same location replaces the earlier
   * Campaign under that key.
   */
  public  static Map<String,Campaign> loadedCampaigns=new HashMap<>();
  private CampaignLevelSelectorAdaptor campaignLevelSelectorAdaptor;
  private String campaignLocation;
  /**
   * Five minutes in milliseconds (1000*60*5 = 300000), the minimum gap between interstitials when
   * starting a level.
   */
  public static final long INTERSTITIAL_PERIOD=1000*60*5;
  /**
   * Set once when the class loads, to half a period in the past. A level-start ad therefore
   * becomes eligible 150000 ms after class load, and an exit ad (half period) almost at once.
   */
  private static long interstitialLastShownAt=System.currentTimeMillis()-(INTERSTITIAL_PERIOD/2);
  private InterstitialAd interstitial;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Intent intent=getIntent();
    campaignLocation=intent.getStringExtra(EXTRA_CAMPAIGNLOCATION);
    // Built before the content view so the adapter below can use it straight away.
    final Campaign campaign=new Campaign(getAssets(),campaignLocation,getPreferences(MODE_PRIVATE),this);

    loadedCampaigns.put(campaignLocation,campaign);

    // requestWindowFeature must run before setContentView or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_campaign_level_select);

    gridview = (GridView) findViewById(R.id.gridview);
    
    campaignLevelSelectorAdaptor=new CampaignLevelSelectorAdaptor(this,campaign);
    gridview.setAdapter(campaignLevelSelectorAdaptor);
    
    gridview.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v,
          int position, long id) {
        // The grid position is used directly as the level number; taps on locked levels are
        // ignored.
        if(campaign.levelIsUnlocked(position)){
          startLevel(position);
        }
        
      }
    });
    if(!Uts.isProVersion(this)){
      queueUpInterstitial();
    }
    
  }
  
  private void queueUpInterstitial(){
    // Each call replaces the field with a fresh ad. Loading is asynchronous, so isLoaded may still
    // be false when the next offer comes.
    interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId(this.getString(R.string.admob_interstitial_id));

    AdRequest adRequest = new AdRequest.Builder()
    .addTestDevice("1D7E0404985273340082CB95397B0337")
    .build();
    
    // Begin loading your interstitial.
    interstitial.loadAd(adRequest);
  
  }

  private void startLevel(int levelNumber){
    Campaign campaign=loadedCampaigns.get(campaignLocation);
    
    Intent intent=new Intent(this,MainActivity.class);
    
    intent.putExtra(MenuActivity.EXTRA_GAMETYPE,MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE);
    intent.putExtra(MenuActivity.EXTRA_BOARDLOCATION,campaign.getBoardDesignLocation(levelNumber));
    intent.putExtra(MainActivity.EXTRA_CAMPAIGNNAME,campaignLocation);
    startActivityForResult(intent,RETURN_REQUEST_CODE);
    if(!Uts.isProVersion(this)){
      // Offered after launching the level, so the ad appears over the new game.
      offerToShowInterstitial(false);
    }
  
  }
  
  public void offerToShowInterstitial(boolean onExit){
    // Creates an ad lazily if none was queued in onCreate.
    if(interstitial==null){
      queueUpInterstitial();
    }
    boolean timeToShow;
    double exitDenominator=1;
    if(onExit){
      exitDenominator=2;
    }
  
    // Due when period/denominator + last shown < now. Example: a level-start ad shown at T is next
    // due after T + 300000 ms; an exit ad only needs T + 150000 ms.
    timeToShow=INTERSTITIAL_PERIOD/exitDenominator+ interstitialLastShownAt<System.currentTimeMillis();
    if(timeToShow && interstitial.isLoaded()){
        interstitialLastShownAt=System.currentTimeMillis();
        interstitial.show();
        // No new ad is queued on exit because the activity is finishing.
        if(!onExit){
          queueUpInterstitial();
        }
    }
    else if(timeToShow){
      Log.d("mazeDrafts","interstitial offered to show but was not yet loaded");
    }
  }
  
  
  public void tutorialCampaign(View view){
    
  }
  
  public void mainCampaign(View view){
    
  }
  
  /**
   * Updates the grid view to reflect any changes to campaign
   */
  public void triggerRedraw(){
    // notifyDataSetChanged must run on the UI thread, so the refresh is posted there for callers
    // on other threads.
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        campaignLevelSelectorAdaptor.notifyDataSetChanged();
        
      }
      
    });

  }

  @Override
  public void onActivityResult(int requestCode,int resultCode,Intent data){
    super.onActivityResult(requestCode,resultCode,data);
    
    // Returning with no data, as when MainActivity finishes without setResult, leaves the
    // selection screen as it is.
    if(data==null){
      return;
    }
    
    switch(requestCode) {
      case RETURN_REQUEST_CODE:
        if (resultCode == Activity.RESULT_OK) {
          boolean nextLevelRequested=data.getBooleanExtra(RETURN_NEXT_LEVEL_REQUESTED,false);
          if(nextLevelRequested){
            // MainActivity sends its own level number plus one, so finishing level 3 starts level
            // 4 here.
            int levelNumber = data.getIntExtra(RETURN_NEXT_LEVEL_REQUESTED_LEVEL_NUMBER,-1);
            startLevel(levelNumber);
          }
        }
      break;
    }
  }

  public void createCampaignPopUp(String title, String text){
    View view=getLayoutInflater().inflate(R.layout.popup_victory, null);

    TextView mainText=(TextView)view.findViewById(R.id.victory_popup_text);
    mainText.setText(text);

    TextView titleText=(TextView)view.findViewById(R.id.victory_popup_title);
    titleText.setText(title);
    final Dialog dialogue=new TransparentProgressDialog(this, view);
    dialogue.setCanceledOnTouchOutside(true);

    // Tapping anywhere on the popup, or outside it, closes it.
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogue.dismiss();
      }
    });
    dialogue.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//not dim
    dialogue.show();
  }

  @Override
  public void onBackPressed() {
    if(!Uts.isProVersion(this)) {
      // Called before super.onBackPressed so the ad can be shown before the activity finishes.
      offerToShowInterstitial(true);
    }
    super.onBackPressed();
  }
}
