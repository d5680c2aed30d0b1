/*
 * Builds a navigation header from the navigation_routeinfo_header layout and, next to it, a custom
 * action bar view on the hosting BaseNavActivity that repeats the same text. headerType picks the
 * content: 5 and 6 show remaining or planned trip time and distance with a traffic delay icon,
 * 1000 shows the maneuver at index variant or the destination, and 1 shows a trip summary title.
 * Each update first inflates a fresh action bar view, because the Alt fields and the action bar
 * text fields are only assigned there and the later setText calls depend on them. The arrow
 * buttons forward clicks to the backward and forward listeners, and they are shown only while the
 * navigation session allows arrows.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.BaseNavActivity;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.alvedor.SCHI535.R;

public class TextualHeaderView extends NavigatorHeaderView {
    
	private TextView firstText;
	private TextView firstTextAlt;
    private TextView secondaryText;
    private TextView secondTextAlt;
    /**
     * Root of the inflated header layout; all header child views are found inside it.
     */
    private View headerView;
    private ImageView trafficImage;
    private ImageView trafficImageAlt;
    private View leftArrow;
    private View rightArrow;
    
    private TextView headerText;
    
    /**
     * Holds the context cast in initViews; every action bar call goes through it, so the context
     * must be a BaseNavActivity.
     */
    private BaseNavActivity activity;
    private View actionBarView;
    private TextView actionBarFirstText;
    private TextView actionBarSecondText;
    private TableRow routeRow;

    public TextualHeaderView(Context context, short headerType, ITrip trip) {
        super(context, headerType);
        initViews(context, trip);
    }
    
    public TextualHeaderView(Context context, short headerType, ITrip trip, int action) {
    	super(context, headerType, action);
    	initViews(context, trip);
    }
    /**
     * Maps a delay percentage to an icon through TripUtils; only the header image changes, not the
     * action bar copy.
     */
    final void setTrafficLevel(double delayPercentage) {
		if (trafficImage != null) {
			trafficImage.setImageResource(TripUtils.getDelayIconForPercent(delayPercentage));
		}
	}
    
    private void initViews(Context context, ITrip trip) {
    	// Any exception during setup is logged and swallowed, which leaves the fields assigned
    	// after it unset.
    	try {
    		this.activity = (BaseNavActivity)context;
    		this.headerView = inflate(this.context, R.layout.navigation_routeinfo_header, null);
			this.trafficImage = (ImageView) headerView.findViewById(R.id.nav_traffic_img);
			this.firstText = (TextView) headerView.findViewById(R.id.firsttext);			
			this.leftArrow = headerView.findViewById(R.id.leftarrowbutton);
			this.rightArrow = headerView.findViewById(R.id.rightarrowbutton);
			
			if(leftArrow!=null){
					this.leftArrow.setOnClickListener(new TextualHeaderBackwardListener(this));
			}
			if(rightArrow!=null){
				this.rightArrow.setOnClickListener(new TextualHeaderForwardListener(this));
			}
			// Clears earlier children so this view holds only the freshly inflated header, filling
			// the parent.
			removeAllViews();
			addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			this.updateForMode(trip);
    	} catch (Exception e) {
			LogHelper.Logger.error(this, e.toString());
			LogHelper.Logger.printStackTrace(e);
		}
    	
	}
   
	private void updateForMode(ITrip trip) {
		// Types 5 and 6 share the navigation header; unknown values are only logged, and the
		// header gets no content.
		switch (headerType) {

		case 5:
			updateNavigationHeader(trip);
			break;

		case 1000:
			updateManeuverHeader(trip);
			break;

		case 1:
			showTripSummary();
			break;
		case 6:
			updateNavigationHeader(trip);
			break;

		default:
			LogHelper.Logger.error(this, "Unknown mode ." + headerType);

		}
	}

	private void updateManeuverHeader(ITrip trip) {
		if (trip == null) {
			return;
		}
		try {
			// Installs a two-text action bar; setActionBarTitle below writes into its text fields.
			activity.initActionBar(createTwoTextActionView());
			secondaryText = (TextView) headerView.findViewById(R.id.nav_dyn_current_sec_street);
			firstText.setLines(1);
			LogHelper.Logger.debug("ACTION", "HEADER " + variant);
			NavManeuver maneuver = TripUtils.getManeuverAt(trip, variant);
			// variant is the maneuver index: with 8 maneuvers, variant 7 or more counts as the
			// last, so the right arrow hides and the destination shows instead of a turn.
			boolean gotoLastManeuver = variant >= trip.getRouteInfo().getManeuverCount() - 1;
			rightArrow.setVisibility(gotoLastManeuver ? View.GONE : View.VISIBLE);
			TextView secondText = (TextView) headerView.findViewById(R.id.secondtext);
			if(secondText!=null){
				secondText.setVisibility(View.GONE);
			}
			if (!gotoLastManeuver) {
				DataRoadInfo info = maneuver.getTurnRoadInfo();
				String mainText = info.getPrimary();
				firstText.setText(mainText);
     		    String subText = info.getSecondary();
     		    // Exit text wins over the road's secondary name; when both are null or empty the
     		    // second line is hidden.
     		    String stringToSet = TripUtils.getExitText(context, maneuver);
     		    if (stringToSet == null || stringToSet.equals("")) {
     		    	stringToSet = subText;
     		    }
     		    if (stringToSet == null || "".equals(stringToSet)) {
     		    	secondaryText.setVisibility(View.GONE);
     		    } else {
     		    	secondaryText.setVisibility(View.VISIBLE);
     		    	secondaryText.setText(stringToSet);
     		    }
     		   setActionBarTitle(mainText, stringToSet);
			} else {
				// Destination parts are read as a two-element array, and an empty second element
				// hides the second line.
				String[] locStr = TripUtils.getDestinationParts(context, trip);
				LogHelper.Logger.debug(this, "locstr" + locStr[0] + " locstr1 " + locStr[1]);
				firstText.setText(locStr[0]);
				if("".equals(locStr[1])){
					secondaryText.setVisibility(View.GONE);
				}else{
					secondaryText.setVisibility(View.VISIBLE);
					secondaryText.setText(locStr[1]);
				}
				setActionBarTitle(locStr[0], locStr[1]);
			}	
			Drawable drawable = getResources().getDrawable(R.drawable.nav_header_gray_back);
			ActionBarHelper.getInstance().setActionBarBackground(activity, drawable);
		} catch (Exception e) {
			LogHelper.Logger.printStackTrace(e);
		}
	}

	private void updateNavigationHeader(ITrip trip) {
		if (trip == null) {
			return;
		}
		try {
			// createRouteActionView assigns firstTextAlt, secondTextAlt and trafficImageAlt, so it
			// must run before they are written below.
			activity.initActionBar(createRouteActionView());
			ActionBarHelper.getInstance().setupActionBar(activity, 4, null);

			// Until the first fix is done, the planned total time and distance show; afterwards,
			// the time and distance still to go. The header joins both values with four spaces,
			// while the action bar splits them into two fields.
			if (trip.getNavigationState().isFirstFixDone()) {
				firstText.setText(TripUtils.getTripRemainTimeText(context, trip) + "    "
						+ TripUtils.getRemainDistanceText(context, trip.getNavigationState()));

				firstTextAlt.setText(TripUtils.getTripRemainTimeText(context, trip));
				secondTextAlt.setText(TripUtils.getRemainDistanceText(context, trip.getNavigationState()));

			} else {
				firstText.setText(TripUtils.getTripTimeFormatted(context, trip) + "    "
						+ TripUtils.getTotalDistanceText(context, trip));

				firstTextAlt.setText(TripUtils.getTripTimeFormatted(context, trip));
				secondTextAlt.setText(TripUtils.getTotalDistanceText(context, trip));
			}

			firstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			firstTextAlt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			secondTextAlt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			
			// The traffic delay shows only outside trip planning mode and for trips that are
			// neither ferry nor truck; the updater and refresh task are handed to the TRFALT
			// feature.
			if (activity.getNavSession().getMode()!=NavigationMode.Plan_trip &&
					!TripUtils.isFerry(trip) && !TripUtils.isTruckVehicle(trip)) {
				trafficImage.setVisibility(View.VISIBLE);
				trafficImageAlt.setVisibility(View.VISIBLE);
				TextualHeaderDelayUpdater delayOnlyUpdater = new TextualHeaderDelayUpdater(this, trip);
				TextualHeaderRefreshTask trafficTask = new TextualHeaderRefreshTask(this);
				FeatureManager.getInstance().showFeature("TRFALT", delayOnlyUpdater, trafficTask, trafficTask);
			} else {
				trafficImage.setVisibility(View.GONE);
				trafficImageAlt.setVisibility(View.GONE);
			}		
			Drawable drawable = getResources().getDrawable(R.drawable.nav_header_gray_back);
			ActionBarHelper.getInstance().setActionBarBackground(activity, drawable);
		} catch (Exception e) {
			LogHelper.Logger.error(this, e.toString());
			LogHelper.Logger.printStackTrace(e);
		}
	}
	
	/**
	 * Puts the grey delay icon back on the header image.
	 */
	final void resetTrafficIcon() {
		if (trafficImage != null) {
			trafficImage.setImageResource(R.drawable.trfc_delay_grey);
		}
	}

	@Override
	void applyMode(ITrip trip, byte mode) {

	}

	@Override
	public void onTripUpdate(ITrip trip) {
		updateForMode(trip);
	}

	/**
	 * Hides both arrows; hideLayout below is the counterpart that makes them visible.
	 */
	@Override
	public void showLayout() {
		if (leftArrow != null) {
			leftArrow.setVisibility(View.GONE);
		}
		if (rightArrow != null) {
			rightArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideLayout() {
		if (leftArrow != null) {
			leftArrow.setVisibility(View.VISIBLE);
		}
		if (rightArrow != null) {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	@Override
	void refresh() {
		// do nothing
	}

	@Override
	void reset() {
		// do nothing
	}

	@Override
	public void onTripEnd() {
		// do nothing
		
	}
	
	private void showTripSummary() {
		if (firstText != null) {
			activity.initActionBar(createTwoTextActionView());
			firstText.setText(R.string.IDS_TRIP_SUMMARY);
			firstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			setActionBarTitle(R.string.IDS_TRIP_SUMMARY);
			
			Drawable drawable = getResources().getDrawable(R.drawable.nav_header_back);			
			ActionBarHelper.getInstance().setActionBarBackground(activity, drawable);
		}
 	}
	
	public View createRouteActionView() {
		// Each call inflates a new view and replaces the Alt fields, so only the newest view gets
		// updates.
		actionBarView = LayoutInflater.from(activity).inflate(R.layout.action_route_view, null);
		trafficImageAlt = (ImageView)actionBarView.findViewById(R.id.nav_traffic_img);
		firstTextAlt = (TextView) actionBarView.findViewById(R.id.firsttext);
		secondTextAlt = (TextView) actionBarView.findViewById(R.id.secondtext);
		return actionBarView;
	}
	
	public View createTwoTextActionView(){
		// Also installs the view on the action bar and runs the same setupActionBar call as the
		// route view, so callers that install it again pass the same view.
		actionBarView = LayoutInflater.from(activity).inflate(R.layout.action_two_text, null);
		actionBarFirstText = (TextView)actionBarView.findViewById(R.id.firsttext);
		actionBarSecondText = (TextView)actionBarView.findViewById(R.id.secondtext);
		actionBarFirstText.requestFocus();
		actionBarSecondText.requestFocus();
		activity.initActionBar(actionBarView);
		ActionBarHelper.getInstance().setupActionBar(activity, 4, null);
		return actionBarView;
	}
	
	/**
	 * Needs createTwoTextActionView first, since that fills the action bar text fields; the second
	 * line is hidden.
	 */
	public void setActionBarTitle(int textID){
		actionBarFirstText.setText(textID);
		actionBarSecondText.setVisibility(View.GONE);
	}
	
	public void setActionBarTitle(String primaryText, String secondaryText){
		actionBarFirstText.setText(primaryText);
		// Null or empty secondary text hides the second line; otherwise it is shown with that
		// text.
		if ("".equals(secondaryText) ||(secondaryText == null)) {
			this.actionBarSecondText.setVisibility(View.GONE);
		} else {
			this.actionBarSecondText.setVisibility(View.VISIBLE);
			this.actionBarSecondText.setText(secondaryText);
		}
	}
	
	@Override
	public void setArrowClickListener(ArrowClickListener l) {
		this.arrowClickListener = l;
	}

	@Override
	public void setLeftArrowVisibility(boolean visible) {
		// Showing is skipped while the session has arrows disabled, which keeps the current
		// visibility; hiding uses INVISIBLE so the arrow keeps its space.
		if(leftArrow!=null){
			if (visible) {
				if (!activity.getNavSession().isArrowsDisabled()) {
					leftArrow.setVisibility(View.VISIBLE);
				}
			} else {
				leftArrow.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	@Override
	public void setRightArrowVisibility(boolean visible) {
		if(rightArrow!=null){
			if (visible) {
				if (!activity.getNavSession().isArrowsDisabled()) {
					rightArrow.setVisibility(View.VISIBLE);
				}
			} else {
				rightArrow.setVisibility(View.INVISIBLE);
			}
		}
	}
}
