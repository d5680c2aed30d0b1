/*
 * Shows one inbox or sent message at a time in a swipeable pager, with arrow buttons for the
 * neighbouring pages. Messages without place content show their HTML in a WebView. Place messages
 * show sender or recipient, contact name, address, categories, phone, time, coordinates, a button
 * bar and a per-message route-setting checkbox. onResume and onNewIntent pick the box from the
 * intent's "type" extra and send the matching load request. bindViews then builds the pager around
 * the current position, using a contact-name cache filled from the phone and email contacts
 * providers. Route preferences copied in onCreate are removed again in finish, and cursors
 * collected through the overridden cursor hooks are closed in onDestroy.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.CacheEntry;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.atlasbook.search.ButtonBar;
import com.jalnetec.app.atlasbook.search.ButtonBarListener;
import com.jalnetec.app.atlasbook.search.DragableSpace;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.CustomLinkGroup;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Activity that holds the message list, the index of the shown message and the per-message
 * route-setting state shared by the page builders, menus and dialogs.
 */
public class MsgDetailActivity extends BaseActivity {

    /**
     * Index into messages of the page on screen; saved under positionKey and read by menus,
     * dialogs and the route-setting flags.
     */
    int position;
    /**
     * 0 for the inbox, 1 for sent messages; set by loadMessages and used to choose between
     * received and sent info everywhere.
     */
    int box;
    ArrayList messages;
    Context context;
    ButtonBar buttonBar;
    private LinearLayout contentLayout;
    private CustomLinkGroup phoneLinkGroup;
    private CustomLinkGroup placePhoneLinkGroup;
    Object lock = new Object();
    private ImageView navLeftButton;
    private ImageView navRightButton;
    private TextView fromToText;
    private WebView webView;
    private ViewGroup.LayoutParams fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    DragableSpace dragSpace;
    private final static String positionKey = "screen_index";
    LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    private final int zeroValue = 0;
    private final int oneValue = 1;
    /**
     * Message count seen at the last pause or resume; -1 until then, so bindViews applies no index
     * shift on the first build.
     */
    private int lastCount = -1;

    private final String buttonTag = "BUTTONTAG";

    private static final int MENU_NAVIGATE = 4;
    private static final int MENU_CALL = 5;
    private static final int MENU_DELETE = 6;
    private static final int MENU_FIND_NEARBY = 7;

    private static final int[] MESSAGE_BUTTON_ICONS = new int[] {
            R.drawable.reply, R.drawable.forward,
            R.drawable.go_btn_bar, R.drawable.ls_map, R.drawable.options
    };

    private static final int[] PLACE_BUTTON_ICONS = new int[] {
            R.drawable.ls_share, R.drawable.ls_add,
            R.drawable.go_btn_bar, R.drawable.ls_map, R.drawable.options
    };

    private String[] buttonLabels;

    /**
     * Maps a raw sender or recipient string to the contact name found for it; only successful
     * lookups are stored.
     */
    private HashMap contactNames;

    int routeOptionId = -1;

    /**
     * Ids of the route preferences saved by openRouteSession, removed together in finish.
     */
    private Vector openedSessions = new Vector();
    boolean navRtsEnabled = false;
    /**
     * Key of the route-session cache entry whose flags hold the per-message checkbox states; -1
     * until createPageView first creates it.
     */
    int routeOptionKey = -1;
    /**
     * When true, the next place page copies the flag at index 0 into the slot for the current
     * position, then clears this.
     */
    boolean navRtsPending = false;

    private ButtonBarListener buttonBarListener = new ButtonBarHandler(this);

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved-instance position replaces the intent's "position" extra, so a rotation or
        // restore keeps the page that was on screen.
        super.onCreate(savedInstanceState);
        UiUtils.hideWindowTitle(this);
        setContentView(R.layout.resultview_linear_parent);
        context = this;
        position = this.getIntent().getIntExtra("position", 0);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(positionKey);
        }
        // A missing "nav_route_option_key" extra passes -1; whatever getNavPreferenceForKey
        // returns for it is still saved and tracked for removal.
        openRouteSession(getIntent().getIntExtra("nav_route_option_key", -1));

    }

    /**
     * Switches an inflated page to web mode and returns it, or returns null when the message has
     * no HTML content, in which case the caller gets a null page. The shared button bar is
     * released and detached, and the bar above the pager is hidden for web pages.
     */
    private View bindWebContent(MessageItem msgItem, View view) {
        String content = msgItem.getHtmlContent();
        if (content == null) {
            return null;
        }
        view.findViewById(R.id.msg_detail_placeview).setVisibility(View.GONE);
        view.findViewById(R.id.msg_detail_webview).setVisibility(View.VISIBLE);
        if (buttonBar != null) {
            buttonBar.release();
            contentLayout.removeView(buttonBar);
        }
        view.findViewById(R.id.place_message_banner).setVisibility(View.GONE);
        view.findViewById(R.id.space_after_banner).setVisibility(View.GONE);
        view.findViewById(R.id.detail_latlon_parent).setVisibility(View.GONE);
        findViewById(R.id.resultview_linear_parent_nav).setVisibility(View.GONE);
        webView = (WebView)view.findViewById(R.id.web);
        webView.setVisibility(View.VISIBLE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOnLongClickListener(new WebLongClickListener(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        // A null encoding argument makes loadData treat the content as URL-encoded unless it is
        // base64.
        webView.loadData(content, "text/html", null);
        return view;
    }

    /**
     * Airports give "code - area name"; other places give "name - formatted address", or only the
     * address when the name is null or empty.
     */
    private String getPlaceTitle(Place place) {
        String placeTitle = "";
        if (place.getLocation().getType() == Location.TYPE_AIRPORT) {
            placeTitle = place.getLocation().getAirport() + " - " + place.getLocation().getAreaName();
        } else {
            if((place.getName() != null) && !place.getName().equals("")){
                placeTitle =  place.getName() + " - " + AddressFormatter.formatAddress(place.getLocation());
            }
            else{
                placeTitle = AddressFormatter.formatAddress(place.getLocation());
            }


        }
        return placeTitle;
    }

    /**
     * Returns "" when the cache is null or empty. Otherwise it returns the cached name, which is
     * null for a number that was never resolved; createPageView treats both as "no name".
     */
    private String getCachedContactName(String number) {
        return contactNames != null && contactNames.size() > 0 ?
                (String)contactNames.get(number): "";
    }

    /**
     * Replaces any previous pager with a new one of size pages around position. It is inserted as
     * child 3 of contentLayout with zero height and weight 1, so it fills the space the other
     * children leave.
     */
    private void addDragSpace(final int size, final View view) {
        if (dragSpace != null) {
            contentLayout.removeView(dragSpace);
        }
        dragSpace = new DragableSpace(this, position,
                new DragSpaceCallback(this), size,
                fullLayoutParams, view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 0, 1);
        contentLayout.addView(dragSpace, 3, layoutParams);
    }

    private void notifyMessageChanged(MessageItem message) {
        AppContext.getInstance().getMessageManager().getMessageStore().markAsRead(message);

    }

    /**
     * Adds the bottom button bar only when contentLayout has no view with id btnFirst yet, so
     * repeated page builds share one bar. Icons are keyed by their array index, e.g. index 2 maps
     * to go_btn_bar in PLACE_BUTTON_ICONS.
     */
    private void addButtonBar(int[] iconIds, String[] btnNames,
            ButtonBarListener listener) {
        if (btnNames.length > 0) {

        }

        Hashtable<Integer, Integer> btnIcon = new Hashtable<Integer, Integer>();

        for (int i = 0; i < iconIds.length; i++) {
            btnIcon.put(i, iconIds[i]);
        }

        if (contentLayout.findViewById(R.id.btnFirst) == null) {
            ButtonBar buttonBar = new ButtonBar(this, btnIcon, btnNames, 0);
            buttonBar.setTag(buttonTag);
            buttonBar.setButtonBarEventListener(listener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            contentLayout.addView(buttonBar, layoutParams);
            // Kept so bindWebContent, onConfigurationChanged and the lifecycle hooks can refresh
            // or detach this same bar.
            this.buttonBar = buttonBar;
        }
    }

    /**
     * Resolves a number or email to a contact display name, writing the name back into the builder
     * and returning true on a hit. The phone query matches either the trimmed text or its
     * normalized form, and the email query matches the trimmed text. Phone rows come first in the
     * merged cursor, and only the first row counts. A null name in that row raises the
     * NullPointerException handled below, giving false.
     */
    private boolean lookupContactName(final Context context, final StringBuilder phoneNumner) {
        CharSequence name = null;

        String phoneNumberTrimed = phoneNumner.toString().trim();
        String phoneNumberTrimedWithout86 = AddressFormatter.normalizeNumber(phoneNumner.toString()).toString().trim();
        String[] phoneSelectionArgs = { phoneNumberTrimed, phoneNumberTrimedWithout86 };
        String[] emailSelectionArgs = { phoneNumberTrimed };

        // managedQuery hands each cursor to startManagingCursor, which this class overrides to
        // collect it for closing in onDestroy.
        Cursor phoneCursor = managedQuery(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                AddressFormatter.PHONE_PROJECTION, "data1 = ? or data1 = ?",
                phoneSelectionArgs, "display_name ASC");
        Cursor emailCursor = managedQuery(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                AddressFormatter.EMAIL_PROJECTION,
                "mimetype='vnd.android.cursor.item/email_v2' AND data1=?",
                emailSelectionArgs, "display_name ASC");
        MergeCursor cursor = new MergeCursor(new Cursor[] {
            phoneCursor, emailCursor
        });
        try {
            if (cursor.moveToFirst() && cursor.getString(0).length() != 0) {
                // The builder is cleared first so the caller reads back only the name, not the
                // number followed by the name.
                phoneNumner.delete(0, phoneNumner.length());
                name = (cursor.getString(0) == null) ? getString(R.string.IDS_NA) : cursor.getString(0);
                phoneNumner.append(name);
                return true;
            } else {
                return false;
            }
        } catch (NullPointerException e) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the airport code for airports, otherwise the place name, or "" when the name is
     * null.
     */
    private String getPlaceName(Place place) {
        String name = "";
        Location loc = place.getLocation();
        if (loc.getType() == Location.TYPE_AIRPORT) {
            name = loc.getAirport();
        } else if (place.getName() != null) {
            name = place.getName();
        }
        return name;
    }

    /**
     * Needs an "@" before validating, so plain phone numbers never reach isValidEmail.
     */
    private boolean isEmailAddress(String email) {
        if (email.contains("@")) {
            return AddressFormatter.isValidEmail(email.trim());
        }
        return false;
    }

    /**
     * Builds the labels for the call dialog. "Place" appears when the place has phone numbers,
     * "Sender" or "Recipient" when the counterpart string has no "@", and "New number" is always
     * last. For example, a place without phones sent by an email address yields only ["New
     * number"], which onOptionsItemSelected dials directly instead of showing a dialog.
     */
    private String[] buildCallOptions(MessageItem msgItem) {
        ArrayList list = new ArrayList();
        if (msgItem.getPlaceMessage().getPlace().getPhoneNumberCount() > 0) {
            list.add(getString(R.string.IDS_PLACE));
        }
        if (box == 0) {
            if (!msgItem.getReceivedInfo().getSenderNumber().contains("@")) {
                list.add(getString(R.string.IDS_SENDER));
            }
        } else if (box == 1) {
            if (!msgItem.getSentInfo().getRecipient().contains("@")) {
                list.add(getString(R.string.IDS_RECIPIENT));
            }
        }
        list.add(getString(R.string.IDS_NEW_NUMBER));
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * Fills contactNames for every counterpart in messages, skipping numbers already cached.
     * Failed lookups are not stored, so they are queried again on the next bind.
     */
    private void lookupContactNames() {
        if (messages != null && messages.size() > 0) {
            if (contactNames == null) {
                contactNames = new HashMap();
            }
            if (box == 0) {
                for (int i = 0; i < messages.size(); i++) {
                    // Inbox items without received info are skipped; the sent branch below has no
                    // such check.
                    if (((MessageItem)messages.get(i)).getReceivedInfo() != null) {
                        String number = ((MessageItem)messages.get(i)).getReceivedInfo().getSenderNumber();
                        if (!contactNames.containsKey(number)) {
                            StringBuilder phoneNumner = new StringBuilder(number);
                            if (lookupContactName(context, phoneNumner)) {
                                contactNames
                                        .put(number, phoneNumner.toString());
                            }
                        }
                    }
                }

            } else {
                for (int i = 0; i < messages.size(); i++) {
                    String number = ((MessageItem)messages.get(i)).getSentInfo().getRecipient();
                    if (!contactNames.containsKey(number)) {
                        StringBuilder phoneNumner = new StringBuilder(number);
                        if (lookupContactName(context, phoneNumner)) {
                            contactNames.put(number, phoneNumner.toString());
                        }
                    }
                }

            }
        }
    }

    private final ArrayList managedCursors = new ArrayList();
    /**
     * Closes every collected cursor but keeps them in the list; called from onDestroy.
     */
    private void closeManagedCursors() {
        synchronized (managedCursors) {
            Cursor c;
            for (Iterator it = managedCursors.iterator(); it.hasNext(); ) {
                c = (Cursor)it.next();
                c.close();
            }
        }
    }

    /**
     * Caches a new route session entry of type 10 whose single slot 0 holds the message's place,
     * or null for a message without one, and starts it at position 0. When routeOptionKey already
     * names a cached entry, that entry's flags and key are copied into the new one. From
     * createPageView this runs only while routeOptionKey is -1, so those copies are skipped on
     * that path.
     */
    final int createRouteSession() {
        final int sessionKey;
        Hashtable routeOptions = new Hashtable();
        final CacheEntry entry = AppContext.getInstance().getRouteSessionCache()
        .getEntry(routeOptionKey);
        if (((MessageItem)messages.get(position)).getPlaceMessage() == null) {
            Hashtable<Integer, Integer> hash = new Hashtable<Integer, Integer>();
            hash.put(0, null);
            sessionKey = AppContext.getInstance().getRouteSessionCache().cacheResult(
                    (byte) 10, hash,
                    (short) 1);
            AppContext.getInstance().getRouteSessionCache().getEntry(sessionKey).setPosition(0);
            // The non-place branch resets the key to -1 instead of copying a via key.
            if (routeOptionKey != -1 && entry != null) {
                AppContext.of(this).getRouteSessionCache().getEntry(sessionKey)
                .setFlags(routeOptions);
                AppContext.of(this).getRouteSessionCache().getEntry(sessionKey)
                .setKeyRaw(-1);
            }
        } else {
            int viaKey = -1;
            if (routeOptionKey != -1 && entry != null) {
                routeOptions = AppContext.of(this).getRouteSessionCache()
                .getEntry(routeOptionKey).getFlags();
                viaKey = AppContext.of(this).getRouteSessionCache()
                .getEntry(routeOptionKey).getKey();
            }
            Hashtable hash = new Hashtable();
            hash.put(
                    0,
                    ((MessageItem)messages.get(position)).getPlaceMessage().getPlace());
            sessionKey = AppContext.getInstance().getRouteSessionCache().cacheResult(
                    (byte) 10, hash,
                    (short) 1);
            AppContext.getInstance().getRouteSessionCache().getEntry(sessionKey).setPosition(0);
            if (routeOptionKey != -1 && entry != null) {
                AppContext.of(this).getRouteSessionCache().getEntry(sessionKey)
                .setFlags(routeOptions);
                AppContext.of(this).getRouteSessionCache().getEntry(sessionKey)
                .setKeyRaw(viaKey);
            }
        }
        return sessionKey;
    }
    
    
    
    /**
     * Loads the route preferences stored under key, saves them as a new preference and records the
     * returned id. routeSettings and routeOptionId then refer to that copy until finish removes
     * it.
     */
    final void openRouteSession(int key) {
        routeSettings = AppContext.of(this).getRoutePreferences().getNavPreferenceForKey(key);
        routeOptionId = AppContext.of(this).getRoutePreferences().saveNavPreference(routeSettings, false);
        openedSessions.add(routeOptionId);
    }
 

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching the bar lets addButtonBar attach a fresh one, because it skips adding while a
        // btnFirst view is still in contentLayout.
        contentLayout.removeView(buttonBar);
        bindViews(messages.size());
    }

    /**
     * Rebuilds the page area: arrows, contact-name cache, a pager of size pages, arrow enabled
     * states and the bar title for the current message.
     */
    final void bindViews(int size) {
        contentLayout = (LinearLayout)findViewById(R.id.resultview_linear_parent);
        navLeftButton = (ImageView)findViewById(R.id.nb_left);
        navRightButton = (ImageView)findViewById(R.id.nb_right);
        navLeftButton.setOnClickListener(new MsgDetailClickListener(this));
        navRightButton.setOnClickListener(new NextClickListener(this));
        findViewById(R.id.nlr_count).setVisibility(View.GONE);
        lookupContactNames();
        // keep showing the same message when new ones were added meanwhile
        if (size > lastCount && lastCount > 0) {
            // With lastCount 5 and a new size of 7, position 2 becomes 4, since new messages are
            // taken to be placed ahead of the shown one.
            position += (size - lastCount);
        }
        addDragSpace(messages.size(), createPageView(position));
        updateNavButtons();
        updateNlrText(position);
    }  

    /**
     * Pages built by createPageView carry their index as id, while the blank placeholders from
     * updateNeighbors keep the default id. A mismatch therefore means the slot holds a
     * placeholder, which is swapped for the real page, and its message is marked read.
     */
    final void refreshItem(int index) {
        if (dragSpace.getChildAt(index).getId() != index) {
            dragSpace.removeViewAt(index);
            dragSpace.addView(createPageView(index), index,fullLayoutParams);
            notifyMessageChanged((MessageItem)messages.get(index));
        }
    }

    /**
     * Inflates message_detail and fills it for messages[index], tagging the view with index as its
     * id for refreshItem. Messages with no place content go through bindWebContent; all others get
     * the full place layout.
     */
    private View createPageView(int index) {

        View view = View.inflate(this,
                R.layout.message_detail, null);
        
        view.setId(index);
        MessageItem msgItem = (MessageItem)messages.get(index);
        if (msgItem.getPlaceContent() == null) {
            view = bindWebContent(msgItem, view);
        } else {
            view.findViewById(R.id.msg_detail_placeview).setVisibility(View.VISIBLE);
            view.findViewById(R.id.msg_detail_webview).setVisibility(View.GONE);
            // Adds the bar only if none is attached yet; the refresh updates the bar that is
            // already there.
            addButtonBar(PLACE_BUTTON_ICONS, buttonLabels, buttonBarListener);
            if (buttonBar != null) {
                buttonBar.refresh();
            }
            view.findViewById(R.id.place_message_banner).setVisibility(View.VISIBLE);
            view.findViewById(R.id.space_after_banner).setVisibility(View.VISIBLE);
            view.findViewById(R.id.detail_latlon_parent).setVisibility(View.VISIBLE);
            findViewById(R.id.resultview_linear_parent_nav).setVisibility(View.VISIBLE);
            ImageView banner = (ImageView)view.findViewById(R.id.place_message_banner);
            // Default banner; it stays when the source is null or matches none of the names below.
            banner.setImageResource(R.drawable.banner_web);
            String serviceProvider = msgItem.getSource();
            if (serviceProvider != null) {
                if (serviceProvider.equalsIgnoreCase("411connect")) {
                    banner.setImageResource(R.drawable.banner_411search);
                } else if (serviceProvider.equalsIgnoreCase("vznavkgb")) {

                    banner.setImageResource(R.drawable.banner_411search);
                } else if (serviceProvider.equalsIgnoreCase("vznavmob")) {
                    banner.setImageResource(R.drawable.banner_mobile);
                } else if (serviceProvider.equalsIgnoreCase("ab")) {
                    banner.setImageResource(R.drawable.banner_mobile);
                } else if (serviceProvider.equalsIgnoreCase("vznavhub")) {
                    banner.setImageResource(R.drawable.banner_hub);
                } else if (serviceProvider.equalsIgnoreCase("vznavweb")) {
                    banner.setImageResource(R.drawable.banner_web);
                } else if (serviceProvider.equalsIgnoreCase("abweb")) {
                    banner.setImageResource(R.drawable.banner_web);
                } else {
                    banner.setImageResource(R.drawable.banner_web);
                }
            } 
            fromToText = (TextView)view.findViewById(R.id.msg_detail_msg_from_to);
            String number;
            String fromToHtml;
            // Inbox pages label the sender with "From", sent pages label the recipient with "To".
            if (box == 0) {
                number = msgItem.getReceivedInfo()
                        .getSenderNumber();
                fromToHtml = "<b>" + getString(R.string.IDS_FROM) + " </b>";
            } else {
                number = msgItem.getSentInfo()
                        .getRecipient();
                fromToHtml = "<b>" + getString(R.string.IDS_TO) + " </b>";

            }
            fromToText.setText(Html.fromHtml(fromToHtml));
            String contactName = getCachedContactName(number);
            TextView contactNameTextView = (TextView)view
                    .findViewById(R.id.msg_detail_contact_name);
            LinearLayout fromTo = (LinearLayout)view
                    .findViewById(R.id.msg_detail_fromto_view);
            if (contactName != null && !contactName.equals("")) {
                contactNameTextView.setText(contactName);
            } else {
                contactNameTextView.setVisibility(View.GONE);
                // Without a name row, the label and the number sit side by side instead of
                // stacked.
                fromTo.setOrientation(LinearLayout.HORIZONTAL);
            }

            String newNumber = AddressFormatter.normalizeNumber(number);
            ImageView contactPhone = (ImageView)view.findViewById(R.id.msg_detail_img_call);
            // The call icon is hidden for email counterparts and for numbers that normalize to "".
            if (isEmailAddress(newNumber) || newNumber.equals("")) {
                contactPhone.setVisibility(View.GONE);
            }

            if (isEmailAddress(newNumber)) {
                TextView emailTextView = (TextView)view
                        .findViewById(R.id.msg_detail_email_text);
                emailTextView.setText(newNumber);
                emailTextView.setVisibility(View.VISIBLE);
            } else {
                phoneLinkGroup = new CustomLinkGroup(this, null);
                phoneLinkGroup.setLinkType(0);
                phoneLinkGroup.setText(newNumber);
                LinearLayout phone_view = (LinearLayout)fromTo
                        .findViewById(R.id.msg_detail_phone_view);
                phone_view.addView(phoneLinkGroup);
            }
            TextView textView = (TextView)view
                    .findViewById(R.id.msg_detail_msg_content);
            textView.setText(msgItem.getPlaceMessage().getMessage());
            Place place = msgItem.getPlaceMessage().getPlace();
            TextView placeNameText = (TextView)view
                    .findViewById(R.id.msg_detail_place_name);
            TextView addressText = (TextView)view
                    .findViewById(R.id.msg_detail_address);
            String placeName = getPlaceName(place);
            if (placeName == null || placeName.length() == 0) {

                placeNameText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int)getResources()
                        .getDimension(R.dimen.find_view_line_margin);
                addressText.setLayoutParams(layoutParams);

            } else {
                placeNameText.setText(placeName);
            }
            addressText.setText(AddressFormatter.formatAddress(place.getLocation()));
            TextView cate = (TextView)view
                    .findViewById(R.id.msg_detail_cate);
            CharSequence cateString = AddressFormatter.formatCategories(this, place);
            // Categories are hidden when there are none, or when the only one has an empty code. A
            // formatted text that comes out empty is replaced by the current search's category
            // name, but that text is set on a hidden view.
            if (place.getCategoriesCount() == 0) {
                cate.setVisibility(View.GONE);
                cateString = "";
            } else if (place.getCategoriesCount() == 1
                    && place.getCategory(0).getCode().equalsIgnoreCase("")) {
                cate.setVisibility(View.GONE);
                cateString = "";
            } else if ((cateString == null) || (cateString.length() == 0)) {
                cateString = getString(R.string.IDS_CATEGORY) + " "
                        + AppContext.of(this).getSearchManager().getCurrentSearch().getCategoryName();
                cate.setVisibility(View.GONE);
            }
            cate.setText(cateString);
            placePhoneLinkGroup = new CustomLinkGroup(this, null);
            placePhoneLinkGroup.setLinkType(0);
            LinearLayout phoneParent = (LinearLayout)view
                    .findViewById(R.id.phone_parent);
            phoneParent.addView(placePhoneLinkGroup);
            // Favorite places use their own formatted phone; other places use the first of their
            // phone numbers. The phone row is hidden whenever no non-empty text results.
            if (place instanceof FavoritePlace) {
                String favphone = ((FavoritePlace)place).getFormattedPhone();
                if (favphone != null && favphone.length() > 0) {
                    placePhoneLinkGroup.setText(favphone);
                } else {
                    view.findViewById(R.id.phone_parent).setVisibility(View.GONE);
                }
            } else if (place.getPhoneNumberCount() > 0) {
                String phoneNumber = AddressFormatter.formatPhoneNumber(place
                        .getPhoneNumber(0));
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    placePhoneLinkGroup.setText(phoneNumber);
                } else {
                    view.findViewById(R.id.phone_parent).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.phone_parent).setVisibility(View.GONE);
            }
            TextView timeText = (TextView)view.findViewById(R.id.msg_detail_time);
            String time = "";
            // Inbox times are converted from GPS time before formatting; sent times are formatted
            // as stored.
            if (box == 0) {
                time = AddressFormatter.formatDate(DateTimeUtil.getJavaTimeFromGPSTime(msgItem.getTime()),
                        10);
                time = getString(R.string.IDS_RECEIVED) + " " + time;
            } else {
                time = AddressFormatter.formatDate(msgItem.getTime(), 10);

                time = getString(R.string.IDS_SENT) + ": " + time;
            }
            timeText.setText(Html.fromHtml(time));
            TextView latitudeText = (TextView)view.findViewById(R.id.loc_detail_lat);
            latitudeText.setText(getString(R.string.IDS_LAT) + ": "
                    + AddressFormatter.formatCoordinate(this, place.getLocation().getLatitude(), true));
            TextView longitudeText = (TextView)view.findViewById(R.id.loc_detail_lon);
            longitudeText.setText(getString(R.string.IDS_LON) + ": "
                    + AddressFormatter.formatCoordinate(this, place.getLocation().getLongitude(), false));

            LinearLayout settingl = (LinearLayout)view.findViewById(R.id.nav_rts_setting);
            settingl.setVisibility(View.VISIBLE);
            CheckBox enableNavRts = (CheckBox)view.findViewById(R.id.nav_rts_enable);
            // The route session entry is created once, on the first place page, and reused for all
            // later pages.
            if (routeOptionKey == -1) {
                routeOptionKey = createRouteSession();
            }
            // A pending request copies the flag stored at index 0 into this position's slot, e.g.
            // after the flag at 0 was set to true, position 3 is stored as true and shown checked.
            // Otherwise the flag already stored for position is shown.
            if (navRtsPending == true) {
                navRtsEnabled = AppContext.of(this).getRouteSessionCache()
                        .getEntry(routeOptionKey).getFlag(0, this);
                AppContext.of(this).getRouteSessionCache()
                        .getEntry(routeOptionKey)
                        .putFlag(this.position, Boolean.valueOf(navRtsEnabled));
                navRtsPending = false;
            } else {
                navRtsEnabled = AppContext.of(this).getRouteSessionCache()
                        .getEntry(routeOptionKey)
                        .getFlag(this.position, this);
            }

            enableNavRts.setChecked(navRtsEnabled);
            enableNavRts.setOnCheckedChangeListener(new NavRtsCheckListener(this));
        }
        return view;
    }

    /**
     * Replaces the pages beside index with empty Views, checking bounds at both ends; refreshItem
     * later rebuilds a slot when it is needed.
     */
    final void updateNeighbors(final int index) {
        if (index - 1 >= 0) {
            dragSpace.removeViewAt(index - 1);
            dragSpace.addView(new View(this), index - 1,
                    fullLayoutParams);
        }
        if (index + 1 < messages.size()) {
            dragSpace.removeViewAt(index + 1);
            dragSpace.addView(new View(this), index + 1,
                    fullLayoutParams);
        }
    }

    /**
     * Chooses the box from the "type" extra: 1 sends request 10008 with the sent-box callback, any
     * other value sends 10007 with the inbox callback. The title then shows "Notifications" or
     * "Sent".
     */
    private void loadMessages() {
        int requestType = this.getIntent().getIntExtra("type", 0);
        if (requestType == 1) {
            box = 1;
            AppContext.getInstance().sendRequest(10008, null,
                    new SentLoaderCallback(this));
        } else {
            box = 0;
            AppContext.getInstance().sendRequest(10007, null,
                    new InboxLoaderCallback(this));
        } 
        TextView titleInfoText = (TextView) findViewById(R.id.resultview_title_info);
        if (box == 0) {
            UiUtils.showStatusMessage(this, titleInfoText,
                    R.string.IDS_NOTIFICATIONS,
                    11);
        } else {
            UiUtils.showStatusMessage(this, titleInfoText, R.string.IDS_SENT,
                    11);
        }
    }

    /**
     * "Find nearby" and "Call" are added only for place messages; "Delete" and the items of
     * basic_option_menu are always added.
     */
    @Override
    public void populateMenu(Menu menu) {
        if (((MessageItem)messages.get(position)).getPlaceMessage() != null) {
            menu.add(0, MENU_FIND_NEARBY, 0,R.string.IDS_FINDING_NEARBY).setIcon(R.drawable.menu_find);
        }
        if (((MessageItem)messages.get(position)).getPlaceMessage() != null) {
            menu.add(0, MENU_CALL, 0,
                    R.string.IDS_CALL).setIcon(R.drawable.menu_call);
        }
        menu.add(0, MENU_DELETE, 0, R.string.IDS_DELETE).setIcon(R.drawable.menu_erase_all);
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.basic_option_menu, menu);
    }

    /**
     * Left is disabled on the first page and right when the pager reports the last screen.
     */
    protected void updateNavButtons() {
        if (position == 0) {
            navLeftButton.setEnabled(false);
        } else {
            navLeftButton.setEnabled(true);
        }
        if (dragSpace.isAtLastScreen()) {
            navRightButton.setEnabled(false);
        } else {
            navRightButton.setEnabled(true);
        }
    }

    /**
     * For place messages the bar title reads "Address" when the place has no name and "Place"
     * otherwise; web messages leave it unchanged.
     */
    protected void updateNlrText(int position) {
        MessageItem messageItem = (MessageItem)messages
                .get(position);
        if (messageItem.getPlaceContent() != null) {
            String placeName = getPlaceName(messageItem.getPlaceMessage().getPlace());
            if (placeName == null || placeName.length() == 0) {
                TextView txtNlr = (TextView)findViewById(R.id.nlr_text);
                txtNlr.setText(R.string.IDS_ADDRESS);
            } else {
                TextView txtNlr = (TextView)findViewById(R.id.nlr_text);
                txtNlr.setText(R.string.IDS_PLACE);
            }
        }
    }

    @Override
    public void finish() {
        // Drops every route preference saved by openRouteSession in this activity.
        if (!openedSessions.isEmpty()) {
            AppContext.of(this).getRoutePreferences().removeNavPreferences(openedSessions);
        }
        super.finish();
    }

    @Override
    protected void disableLocationUpdates() {
        super.disableLocationUpdates();
        if (buttonBar != null) {
            buttonBar.refresh();
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the message box is reopened with CLEAR_TOP and
        // SINGLE_TOP, which reuse an existing instance on the back stack instead of stacking a new
        // one.
        super.onBackPressed();
        Intent fIntent = new Intent(context, MsgBoxActivity.class);
        fIntent.putExtra("box_title",
                context.getString(R.string.IDS_NOTIFICATIONS));
        fIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        		Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(fIntent);
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Dialog ids: 3927450 is the exit dialog, 0 lists the call options for the current message
        // and 1 confirms deleting it.
        switch (id) {
            case 3927450:
            {
                dialog = UiUtils.buildExitDialog(this);
            }
            break;
            case 0:
            {

                // The option labels are captured together with their listener, so a choice
                // resolves against the same array that was shown.
                final String[] items = buildCallOptions((MessageItem)messages
                        .get(position));
                dialog = DialogFactory.create(this, false)
                        .setItems(
                                items,
                                new CallNumberItemListener(this, items)
                        ).setTitle(
                                getString(R.string.IDS_CALL_NUMBER) + "?"
                        ).build();
            }
            break;
            case 1:
                dialog = DialogFactory.create(this, false)
                       .setMessage(
                               getString(R.string.IDS_DELETE_THIS_MESSAGE)
                       )
                       .setPositiveButton(
                               R.string.IDS_YES,
                               new MsgDetailDeleteClickListener(this)
                       )
                       .setNegativeButton(
                               R.string.IDS_NO,
                               new MsgDetailEmptyClickListener(this)
                       )
                       .build();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {
        closeManagedCursors();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onMenuItemSelected(featureId, item);
                break;
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the new position before reloading, and closes the screen if the load request
        // throws.
        position = intent.getIntExtra("position", 0);
        try {
            loadMessages();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean consumed = true;
        switch (item.getItemId()) {
            case MENU_CALL:
                View focusView = getCurrentFocus();
                // When the counterpart's phone link has focus, its text is dialled if it is a
                // global phone number; otherwise the dialer opens empty.
                if (focusView != null && focusView == phoneLinkGroup) {
                    if (PhoneNumberUtils.isGlobalPhoneNumber(phoneLinkGroup
                            .getLinkText())) {
                        UiUtils.dialPhone(context, phoneLinkGroup
                                .getLinkText());
                    } else {
                        UiUtils.dialPhone(context, "");
                    }
                } else {
                    String[] items = buildCallOptions((MessageItem)messages
                            .get(position));
                    // A single option can only be "New number", so the dialer opens empty without
                    // asking.
                    if (items.length == 1) {
                        UiUtils.dialPhone(context, "");
                    } else {
                        this.showDialogSafely(0);
                    }
                }
                break;

            case MENU_DELETE:
                this.showDialogSafely(1);

                break;
            case MENU_FIND_NEARBY:
            {
                // Works on a copy, so the stored message's place is not changed by the navigation
                // code.
                Place place = new Place();
                place.copy(((MessageItem)messages.get(position)).getPlaceMessage()
                        .getPlace());
                AppNavigator.openNearbyFind(this, place, getPlaceTitle(place), false);
                break;
            }

            case MENU_NAVIGATE: {
                Place place = new Place();
                place.copy(((MessageItem)messages.get(position)).getPlaceMessage()
                        .getPlace());
                if (place.getLocation().getType() == Location.TYPE_AIRPORT) {
                    // Airports get their code as name before the detail screen opens.
                    place.setName(place.getLocation().getAirport());
                }
                AppNavigator.showPlaceDetail(this, place);
                break;
            }
            case R.id.menu_home: {
                AppNavigator.goHome(this);
                this.finish();
                break;
            }
            case R.id.menu_exit: {
                UiUtils.runIfConnected(this, new ExitConfirmListener(this));
                break;
            }
            default: {
                // Unhandled ids show a toast and report the item as not consumed.
                UiUtils.showUnsupportedToast(this);
                consumed = false;
            }
        }
        return consumed;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        if (messages != null) {
            // Records the count so bindViews can shift position when messages arrive while paused.
            lastCount = messages.size();
        }
        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        // Labels are loaded on each resume; createPageView passes them to addButtonBar.
        buttonLabels = getResources().getStringArray(R.array.native_share_place_message_detail_buttons);
        try {
            loadMessages();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Reading is marked only when position is inside the list; otherwise the position is just
        // logged.
        if (messages == null || messages.size() <= position) {
            LogHelper.Logger.log(this, "currentScreen is:" + position);
        } else {
            notifyMessageChanged((MessageItem)messages.get(position));
        }

        if (messages != null) {
            lastCount = messages.size();
        }
        if (buttonBar != null) {
            buttonBar.refresh();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stored under positionKey, which onCreate reads ahead of the intent extra.
        outState.putInt(positionKey, position);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the Activity's own cursor handling without calling super. Cursors are only
     * collected, each once, and are closed by closeManagedCursors in onDestroy.
     */
    @Override
    public void startManagingCursor(final Cursor c) {
        synchronized (managedCursors) {
            if (!managedCursors.contains(c)) {
                managedCursors.add(c);
            }
        }
    }

    /**
     * Removing from the list means closeManagedCursors will no longer close that cursor.
     */
    @Override
    public void stopManagingCursor(final Cursor c) {
        synchronized (managedCursors) {
            managedCursors.remove(c);
        }
    }

    /**
     * Preferences loaded for the intent's route key; set by openRouteSession.
     */
    private NavPreference routeSettings;
}
