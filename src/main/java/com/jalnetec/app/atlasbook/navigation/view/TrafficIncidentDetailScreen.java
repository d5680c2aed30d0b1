/*
 * Shows traffic incidents as side-by-side pages in a full-screen horizontal scroll view, one page
 * per list entry, opened at a given index. Entries are either a single incident
 * (TrafficIncidentPOI) or a congestion group (CongestionItem). createPageView picks the layout by
 * type and bindDetails fills it, and any other type throws IllegalArgumentException. The arrow
 * buttons and the scroll listener get this screen as a reference, and the page accessors pass
 * straight through to the scroll view.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.util.CongestionItem;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Date;

public class TrafficIncidentDetailScreen extends FrameLayout{
	Context context;
	/**
	 * Raw list of TrafficIncidentPOI or CongestionItem entries, read by index when pages are
	 * built.
	 */
	ArrayList incidents;
	private FullScreenHorizontalScrollView scrollView;
	TextView countView;
	TextView distanceView;
	ImageView leftArrow;
	ImageView rightArrow;
	/**
	 * Number of pages, fixed from the list size at construction; later changes to the list add no
	 * pages.
	 */
	int count;

	public TrafficIncidentDetailScreen(Context context, ArrayList incidents, int idx) {
		super(context);
		this.context = context;
		this.incidents = incidents;
		
		View view = View.inflate(context, R.layout.traffic_incident_transition, null);
		
		scrollView = (FullScreenHorizontalScrollView) view
				.findViewById(R.id.traffic_incident_transition_scrollview);
		// The pager listener gets this screen and the context, so it can act on the pages as the
		// user scrolls.
		scrollView.setScollListener(new TrafficIncidentPagerListener(this, context));
		
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		leftArrow = (ImageView) view.findViewById(R.id.nb_left);
		rightArrow = (ImageView) view.findViewById(R.id.nb_right);
		leftArrow.setOnClickListener(new TrafficIncidentPrevListener(this));
		rightArrow.setOnClickListener(new TrafficIncidentNextListener(this));
		
		// Found through this view, so the lookup only works after the inflated layout was added
		// above.
		countView = (TextView) findViewById(R.id.nlr_count);
		distanceView = (TextView) findViewById(R.id.nav_traffic_detail_distance);
		
		count = incidents.size();
		
		//add pages.
		scrollView.scrollToPage(idx);
		for(int i=0; i<count; i++){
			addPage(i);
		}
	}
	/**
	 * Only the two types that createPageView accepts reach here, so the else branch can cast to
	 * CongestionItem without a check.
	 */
	private void bindDetails(View pageView, Object object){
		if(object instanceof TrafficIncidentPOI){//single incident, TrafficIncidentPOI
			TextView reportTimeTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_report_time_title);
			reportTimeTitle.setText(context.getString(R.string.IDS_REPORTED_TIME) +" ");
			TextView reportTime = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_report_time);
			
			TextView endTimeTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_end_time_title);
			endTimeTitle.setText(context.getString(R.string.IDS_END_TIME) +" ");
			TextView endTime = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_end_time);
			
			TextView description = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_description);
			
			
			TrafficIncidentPlace tip = ((TrafficIncidentPOI)object).getTrafficIncidentPlace();
			ImageView icon = (ImageView) pageView.findViewById(R.id.nav_traffic_incident_detail_icon);
			TextView text = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_road);
			icon.setImageResource(TripUtils.getTrafficLightIcon(tip.getSeverity()));
			text.setText(tip.getRoad());
			
			// Start and end times are taken as milliseconds since the epoch, as Date expects.
			reportTime.setText(AddressFormatter.formatDate(new Date(tip.getStartTime()), 12));
			endTime.setText(AddressFormatter.formatDate(new Date(tip.getEndTime()), 12));
			description.setText(tip.getDescription());
		}else{//congestion group, CongestionItem
			CongestionItem bean = (CongestionItem)object;
			ImageView icon = (ImageView) pageView.findViewById(R.id.nav_traffic_incident_detail_icon);
			TextView text = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_road);
			icon.setImageResource(TripUtils.getTrafficCongestionIcon(bean.getCongestionLevel()));
			text.setText(bean.getRoad());
			
			TextView congestionPointTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_congestion_point_title);
			TextView congestionPoint = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_congestion_point);
			// The title is built from string resources: traffic and congestion joined by a space,
			// then a colon and a trailing space.
			congestionPointTitle.setText(context.getString(R.string.IDS_TRAFFIC) + " " + context.getString(R.string.IDS_CONGESTION) + context.getString(R.string.IDS_COLON) +" ");
			congestionPoint.setText(context.getString(R.string.IDS_IN) +" "+
					(AddressFormatter.formatDistance(context, bean.getDistance())));
				
			TextView congestionLengthTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_congestion_length_title);
			TextView congestionLength = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_congestion_length);
			congestionLengthTitle.setText(context.getString(R.string.IDS_LENGTH_OF_CONGESTION) + context.getString(R.string.IDS_COLON) +" ");
			congestionLength.setText(AddressFormatter.formatDistance(context, bean.getLength()));
				
			TextView delayTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_delay_time_title);
			TextView delay = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_delay_time);
			delayTitle.setText(context.getString(R.string.IDS_DELAY) + context.getString(R.string.IDS_COLON) +" ");
			// The delay is cast to long before formatting, which drops any fraction of a second.
			delay.setText(AddressFormatter.formatDuration(context, (long) bean.getDelaySeconds()));
					
			TextView reportTimeTitle = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_report_time_title);
			reportTimeTitle.setText(context.getString(R.string.IDS_REPORTED_TEXT) + context.getString(R.string.IDS_COLON) +" ");
			TextView reportTime = (TextView) pageView.findViewById(R.id.nav_traffic_incident_detail_report_time);
			reportTime.setText(AddressFormatter.formatDate(new Date(bean.getReportTime()), 12));
		}
	}
	
	final void resetScroll(){
		scrollView.reset();
	}
	
	private void addPage(int position) {
		scrollView.addPage(createPageView(position));
	}
	
	private View createPageView(int position){
		Object item = incidents.get(position);
		View view = null;
		if(item instanceof TrafficIncidentPOI){
			view = View.inflate(context, R.layout.navigation_traffic_incident_detail, null);
		}else if(item instanceof CongestionItem){
			view = View.inflate(context, R.layout.navigation_traffic_congestion_detail, null);			
		}else{
			// Rejects entries of any other type, which aborts construction of the whole screen.
			throw new IllegalArgumentException();
		}
		bindDetails(view, item);
		return view;
	}
	final void scrollToEnd(){
		scrollView.scrollToEnd();
	}
	public int getCurrentPage(){
		return scrollView.getCurrentPage();
	}
	public void setCurrentPage(int page){
		scrollView.setCurrentPage(page);
	}
	@Override
	protected void onAttachedToWindow() {
		// Takes focus as soon as it joins the window.
		requestFocus();
		super.onAttachedToWindow();
	}
}
