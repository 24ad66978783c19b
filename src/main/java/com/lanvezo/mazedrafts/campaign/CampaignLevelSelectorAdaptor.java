/*
 * Supplies the grid of level buttons for campaign level selection, with one cell per campaign
 * level. Each cell is a frame holding a locked or unlocked image with the 1-based level number
 * centred over it, and old cells passed back by the list are reused.
 */
package com.lanvezo.mazedrafts.campaign;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.mazedrafts.R;

public class CampaignLevelSelectorAdaptor extends BaseAdapter {
	    private Context mContext;
		Campaign campaign;

	    public CampaignLevelSelectorAdaptor(Context c, Campaign campaign) {
	        mContext = c;
	        this.campaign = campaign;
	    }

	    public int getCount() {
	        return campaign.getNumberOfLevels();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // create a level button (lock image with the level number) for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	FrameLayout relativeView;
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	        	relativeView = new FrameLayout(mContext);
	        	// The square cell side is the resource dimension less 20 pixels, read through the
	        	// campaign's holding activity.
	        	int buttonSize = (int)(campaign.getHoldingActivity().getResources().getDimension(R.dimen.campaign_level_button_size) - 20);
	        	 relativeView.setLayoutParams(new AbsListView.LayoutParams(buttonSize, buttonSize));
		         relativeView.setPadding(4, 4, 4, 4);
	        } else {
	            relativeView = (FrameLayout)convertView;
	            // A recycled frame still holds the previous position's image and text, so both are
	            // cleared before new ones are added.
	            relativeView.removeAllViews();
	        }
	        
	        ImageView imageView = new ImageView(mContext);
	        // Positions past the unlocked list show as locked, since levelIsUnlocked returns false
	        // there.
	        if (campaign.levelIsUnlocked(position)) {
	        	imageView.setImageResource(R.drawable.unlockedlevel);
	        }
	        else {
	        	imageView.setImageResource(R.drawable.lockedlevel);
	        }
	        
	        TextView textView = new TextView(mContext);
	        // Position 0 is shown as level 1.
	        textView.setText("" + (position + 1));
	        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageView.getResources().getDimension(R.dimen.levelselecttextsize));
	        
	        textView.setGravity(Gravity.CENTER);
	        
	        // The number is added last so that it draws on top of the lock image.
	        relativeView.addView(imageView);
	        relativeView.addView(textView);
	        
	       
	        return relativeView;
	    }
}
