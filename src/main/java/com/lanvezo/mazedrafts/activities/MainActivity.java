/*
 * Runs one game: reads the game type and board asset path from the intent, builds a Board from the
 * XML design and wires it into the GameBoardView with an under-text area and a progress bar. It
 * registers itself, and the campaign from CampaignLevelSelectionActivity.loadedCampaigns when a
 * campaign name is given, as game-over listeners. On game over, or on the menu key, a menu popup
 * pauses the board and offers restart, leaving, or the next level. Choosing the next level returns
 * a result that the level selection screen uses to start it. A banner ad loads only on tall
 * screens for non-pro users and follows the activity's pause, resume and destroy.
 */
package com.lanvezo.mazedrafts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanvezo.drawing.GameBoardView;
import com.lanvezo.drawing.TransparentProgressDialog;
import com.lanvezo.drawing.UnderTextHandler;
import com.lanvezo.mazedrafts.Board;
import com.lanvezo.mazedrafts.GameType;
import com.lanvezo.mazedrafts.R;
import com.lanvezo.mazedrafts.Side;
import com.lanvezo.mazedrafts.Uts;
import com.lanvezo.mazedrafts.Vector2d;
import com.lanvezo.mazedrafts.boardDesigns.BoardDesign;
import com.lanvezo.mazedrafts.boardDesigns.BoardXMLDesign;
import com.lanvezo.mazedrafts.campaign.Campaign;
import com.lanvezo.mazedrafts.campaign.GameOverListener;
import com.lanvezo.mazedrafts.stringprovision.LocalisedStringProvider;
import com.lanvezo.mazedrafts.turncontrol.WinningReason;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity implements LocalisedStringProvider,GameOverListener{
  public static final boolean debugMode=false;
  /**
   * Compared with height/width: a 1080x1920 portrait screen gives 1.778 and shows banners;
   * 768x1024 gives 1.333 and hides them.
   */
  public static double MINIMUM_ASPECT_RATIO_TO_SHOW_BANNER_ADS=1.501;
  ArrayAdapter<String> adapter;
  ArrayList<String> listItems=new ArrayList<String>();
  GameBoardView boardView;
  public static String EXTRA_CAMPAIGNNAME="campaignName";

  /**
   * Static reference to whichever instance was constructed most recently.
   */
  public static MainActivity mainActivity;
  AdView adView;
  public MainActivity() {
    mainActivity=this;
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent=getIntent();
    String message=intent.getStringExtra(MenuActivity.EXTRA_GAMETYPE);
    GameType gameType;
    // Maps the game-type string from MenuActivity to a GameType; any other value stops creation
    // with an exception.
    if(message.equals(MenuActivity.GAMETYPE_MULTIPLAYER)){
      gameType=GameType.TWO_PLAYER;
    }
    else if(message.equals(MenuActivity.GAMETYPE_SINGLEPLAYER_WHITE)){
      gameType=GameType.SINGLE_PLAYER_WHITE;
    }
    else if(message.equals(MenuActivity.GAMETYPE_SINGLEPLAYER_BLACK)){
      gameType=GameType.SINGLE_PLAYER_BLACK;
    }
    else if(message.equals(MenuActivity.GAMETYPE_AIvsAI)){
      gameType=GameType.DOUBLEAI;
    }
    else{
      throw new RuntimeException("Invalid game type");
    }
    
    String boardLocation=intent.getStringExtra(MenuActivity.EXTRA_BOARDLOCATION);
    // Parses the board before any view is built, because the intro title and text come from this
    // design.
    BoardDesign boardDesignToCreateBoard=getBoardDesignFromXML(getAssets(), boardLocation);
    


    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_main);
    
    boardView= (GameBoardView)findViewById(R.id.the_canvas);
    TextView title_underText = (TextView) findViewById(R.id.underText_title);
    TextView mainText_underText=(TextView)findViewById(R.id.underText_mainText);
    ScrollView mainText_scroller=(ScrollView)findViewById(R.id.scroller);
   
    String title=boardDesignToCreateBoard.getIntroTitle(this);
    String text=boardDesignToCreateBoard.getIntroText(this);

    // The intro popup appears only if the design gives a title or a text. It comes after boardView
    // is found because the popup pauses the view.
    if(title!=null || text!=null) {
      createIntroPopUp(title,text);
    }
    
    Board board= new Board(500, new Vector2d(0, 0), boardDesignToCreateBoard);
    // This listener opens the end-of-game menu.
    board.addGameOverListener(this); //To catch menu requesting events.
    String associatedCampaign=intent.getStringExtra(EXTRA_CAMPAIGNNAME);
    if(associatedCampaign!=null){
      // The campaign registered here is the one level selection stored under the same name.
      board.addGameOverListener(CampaignLevelSelectionActivity.loadedCampaigns.get(associatedCampaign));
    }

    boardView.setBoard(board);
    
    board.attachUnderTextHandler(new UnderTextHandler(mainText_scroller,title_underText,mainText_underText));

    ProgressBar progressBar= (ProgressBar) findViewById(R.id.adprogress_progressBar);
    progressBar.setMax(100);
    // The bar gets a 0–100 range and starts half full before GameBoardView takes it over.
    progressBar.setProgress(50);
    
    boardView.initialise(board,progressBar,gameType);



    // Look up the AdView as a resource and load a request.
    adView = (AdView)this.findViewById(R.id.ad);
    // Banners need both a tall enough screen and a non-pro build; otherwise the view is set GONE
    // so it takes no layout space.
    if(getAspectRatio()>MINIMUM_ASPECT_RATIO_TO_SHOW_BANNER_ADS && !Uts.isProVersion(this)) {
      AdRequest adRequest = new AdRequest.Builder()
              .addTestDevice("1D7E0404985273340082CB95397B0337")
              .build();
      adView.loadAd(adRequest);
    }
    else{
      adView.setVisibility(View.GONE);
    }




  }


  public double getAspectRatio(){
    WindowManager w = getWindowManager();
    Display d = w.getDefaultDisplay();
    int measuredwidth = d.getWidth();
    // Height over width in pixels: 1080 wide by 1920 tall gives 1.778; in landscape the value
    // falls below 1.
    return ((double)d.getHeight())/measuredwidth;
  }
  
  /**
   * Creates an alert dialogue with the specified title and text.
   * The dialogue can be cancelled by the user.
   */
  protected void createIntroPopUp(String title, String text){
    // Pauses play while the intro is open. The dismiss listener resumes it, whether the popup is
    // tapped or touched outside.
    boardView.setBoardPaused(true);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    LayoutInflater inflater= getLayoutInflater();
    View view = inflater.inflate(R.layout.popup_titleandtext,null);
    TextView mainText=(TextView)view.findViewById(R.id.popup_text);
    mainText.setText(text);
    
    TextView titleText=(TextView)view.findViewById(R.id.popup_title);
    titleText.setText(title);

    builder.setView(view);
    final Dialog dialogue=builder.create();
    
    dialogue.setCanceledOnTouchOutside(true);    
    
    dialogue.setOnDismissListener(new OnDismissListener() {     
      @Override
      public void onDismiss(DialogInterface dialog) {
        boardView.setBoardPaused(false);
        
      }
    });
    view.setOnClickListener(new OnClickListener() {
      
      @Override
      public void onClick(View v) {
        dialogue.dismiss();
      }
    });
    dialogue.show();
  }
  
  

  protected void createMenuPopUp(boolean inGame){
    // Both the in-game menu and the game-over menu pause the board; every button path dismisses
    // the dialog, so onDismiss always resumes it.
    boardView.setBoardPaused(true);
    
    String campaignName=getIntent().getStringExtra(EXTRA_CAMPAIGNNAME);
    final Campaign activeCampaign=CampaignLevelSelectionActivity.loadedCampaigns.get(campaignName);
    View view = getLayoutInflater().inflate(R.layout.popup_campaignnextlevel, null);
    final Dialog dialogue=new TransparentProgressDialog(this, view);

    
    
    dialogue.setOnDismissListener(new OnDismissListener() {     
      @Override
      public void onDismiss(DialogInterface dialog) {
        boardView.setBoardPaused(false);
        
      }
    });
    // Only the menu-key version is explicitly made cancellable; after a game over the dialog keeps
    // TransparentProgressDialog's own setting.
    if(inGame){
      dialogue.setCancelable(true);
    }
    
    
    
    View restartButton=view.findViewById(R.id.restart);
    restartButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Restarts before dismissing, so the dismiss listener resumes the new game.
        boardView.restartBoard();
        dialogue.dismiss();
      }
    });
    final ImageView backToCampaignButton=(ImageView) view.findViewById(R.id.select_level);
    backToCampaignButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogue.dismiss();
        // Finishes without a result, so the level selection screen receives null data and stays
        // put.
        finish();
      }
    });
    // No campaign gives the main-menu image. The last level won by white gives the success image.
    // Otherwise the layout's default image stays.
    if(activeCampaign==null){
      backToCampaignButton.setImageResource(R.drawable.backtomainmenu);
    }
    else if(!activeCampaign.hasNextLevel(getLevelNumber_ifAny())
          && boardView.getBoard().getWinningSide()==Side.WHITE){
      backToCampaignButton.setImageResource(R.drawable.successbutton);
    }
    
    
    
    View nextLevelButton=view.findViewById(R.id.next_level);
    nextLevelButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent resultIntent=new Intent();
        resultIntent.putExtra(CampaignLevelSelectionActivity.RETURN_NEXT_LEVEL_REQUESTED,true);
        // Asks the caller for the level after this one (level 3 asks for 4);
        // CampaignLevelSelectionActivity.onActivityResult starts it.
        resultIntent.putExtra(CampaignLevelSelectionActivity.RETURN_NEXT_LEVEL_REQUESTED_LEVEL_NUMBER,getLevelNumber_ifAny()+1);
        setResult(Activity.RESULT_OK,resultIntent);
        dialogue.dismiss();
        finish();
      }
    });
    
    
    // Shown only inside a campaign whose next level is unlocked. This also keeps
    // getLevelNumber_ifAny, which throws without a campaign, away from non-campaign games.
    if(activeCampaign==null || !activeCampaign.levelIsUnlocked(getLevelNumber_ifAny()+1)){
      nextLevelButton.setVisibility(View.GONE);
    }
    else{
      nextLevelButton.setVisibility(View.VISIBLE);
    }
    dialogue.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//not dim
    
    
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogue.dismiss();
      }
    });

    //Render background translucent.
    dialogue.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    dialogue.show();
    
  }
  
  public int getLevelNumber_ifAny(){
    String campaignName=getIntent().getStringExtra(EXTRA_CAMPAIGNNAME);
    final Campaign activeCampaign=CampaignLevelSelectionActivity.loadedCampaigns.get(campaignName);
    if(activeCampaign==null){
      throw new RuntimeException("Board is not part of a campaign");
    }
    String boardDesignLocation= getIntent().getStringExtra(MenuActivity.EXTRA_BOARDLOCATION);
    // The level number is the campaign's index for this board asset path, the same value level
    // selection passed in as the grid position.
    return activeCampaign.getLevelNumber(boardDesignLocation);
  }
  
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled=true;
    // The menu key opens the in-game menu and counts as handled; other keys go to the default
    // handling.
    if (keyCode==KeyEvent.KEYCODE_MENU){
      createMenuPopUp(true);
    }
    else{
      handled=super.onKeyUp(keyCode, event);
    }
    return handled;
  }
  //Overrides of the stringProvider interface

  @Override
  public String getStringResourceByName(String aString) {
    String packageName = getPackageName();
    // getIdentifier returns 0 for an unknown name, and getString(0) then throws
    // Resources.NotFoundException.
    int resId = getResources().getIdentifier(aString, "string", packageName);
    return getString(resId);
  }
  
  public static  BoardDesign getBoardDesignFromXML(AssetManager manager,String boardLocation){
    InputStream inputStream = null;
    try {
        // A missing or unreadable asset becomes an unchecked exception, ending activity creation.
        inputStream = manager.open(boardLocation);
    } catch (IOException e) {
        throw new RuntimeException(e);
    }
    return new BoardXMLDesign(inputStream);
  }
  
  public static float convertPixelsToDp(float px){
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    // Uses system display metrics: at 320 dpi the factor is 2, so 100 px gives 50 dp.
    float dp = px / (metrics.densityDpi / 160f);
    return dp;
}
  public static float convertDPToPixels(float dp){
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    // Inverse of convertPixelsToDp: 50 dp at 320 dpi gives 100 px.
    float px = dp * (metrics.densityDpi / 160f);
    return px;
  }

  @Override//GameOverListener
  public void onGameOver(Board board, WinningReason gameOverReason,
      Side winningSide) {
    
    // The popup is posted to the main looper so it is built on the UI thread, in a later message
    // rather than inside the game-over dispatch.
    Handler mainHandler = new Handler(Looper.getMainLooper());
  
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        createMenuPopUp(false);
      }
    });
  }
  
  /** Called before the activity is destroyed. */
  @Override
  protected void onDestroy() {
      // Destroy the AdView.
      adView.destroy();
      // Releases the board view's drawing cache before the activity is torn down.
      boardView.destroyDrawingCache();
      super.onDestroy();
  }

  @Override
  protected void onPause() {
      // The banner is paused and resumed with the activity.
      adView.pause();
      super.onPause();
  }

  @Override
  protected void onResume() {
      adView.resume();
      super.onResume();
  }
}
