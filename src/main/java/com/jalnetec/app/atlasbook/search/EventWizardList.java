/*
 * Shows a three-row event search form (start date, event type and rating) and turns the picks into
 * EventSearchParameters. Each row's value sits in a WizardListAdapter at its TYPE_* index. The
 * create*Dialog methods build the pickers with listener objects that receive this list. The
 * update*Label methods write a new value into the adapter and set it again to redraw. Event types
 * are the children of the category manager's event root, indexed the same way in eventTypes and
 * typeLabels. buildSearchParameters reads the two indices and the calendar to fill in the search.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.EventSearchParameters;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import java.util.Calendar;
import java.util.Hashtable;

public class EventWizardList extends CustomListView
{
    /**
     * Row positions in the adapter, also used as indices into labels and the init results array.
     */
    public static final int TYPE_START = 0;

    public static final int TYPE_EVENT_TYPE = 1;

    public static final int TYPE_RATING = 2;

    private Context context;

    private Dialog startDialog;

    /**
     * Default row values from event_wizard_init_results, in TYPE_* order.
     */
    String[] initResults;

    private Dialog typeDialog;

    private Dialog ratingDialog;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    private String[] labels;

    private CharSequence[] dateLabels;

    private CharSequence[] typeLabels;

    private String[] ratingLabels;

    private WizardListAdapter resultsAdapter;

    /**
     * Maps a type index to its event category node; index i matches typeLabels[i].
     */
    private Hashtable eventTypes = new Hashtable();

    /**
     * Index into ratingLabels. In buildSearchParameters, 0 becomes "All" and any other value
     * becomes "KidFriendly".
     */
    int ratingIndex = 0;

    /**
     * Start date shown in the first row and used as the date picker's initial value. It is set at
     * the end of the constructor and again by resetSelections.
     */
    Calendar calendar;

    int unusedIndex = 0;

    /**
     * Index into typeLabels and eventTypes; 0 is sent as the "All" type.
     */
    int typeIndex = 0;

    int unusedCounter = 0;

    /**
     * Order matters here. labels and initResults must exist before initAdapter builds the adapter,
     * and typeLabels must be filled before updateTypeLabel replaces the type row's initial value
     * with typeLabels[0].
     */
    public EventWizardList(Context context)
    {
        super(context);
        dateSetListener = new DatePickedListener(this);
        this.context = context;
        this.setHeaderViewEnabled(true);
        labels = initView(context);
        initResults = context.getResources().getStringArray(
                R.array.event_wizard_init_results);
        dateLabels = context.getResources().getStringArray(
                R.array.event_wizard_dates);
        ratingLabels = context.getResources().getStringArray(
                R.array.event_wizard_ratings);
        // One type entry per child of the event category root, in child order.
        CategoryNode head = AppContext.from(context).getCategoryManager()
                .getEventCategoryRoot();

        int childCount = head.getChildCount();
        typeLabels = new String[childCount];

        for (int i = 0; i < childCount; i++)
        {
            CategoryNode node = head.getChild(i);
            eventTypes.put(i, node);
            typeLabels[i] = node.getName();
        }

        initAdapter();
        updateTypeLabel();

        this.setOnItemClickListener(new WizardItemClickListener(this));
        calendar = Calendar.getInstance();
    }

    /**
     * Each label method sets the adapter again after setValue to make the list redraw.
     */
    void setStartLabel(String text)
    {
        resultsAdapter.setValue(TYPE_START, text);
        this.setAdapter(resultsAdapter);
    }

    /*
     * ==================UIs================================
     */
    public static String[] initView(Context context)
    {
        String[] labels = new String[3]; // start content,event type,ratting
        labels[0] = context.getString(R.string.IDS_STARTING)
                + context.getString(R.string.IDS_COLON);
        labels[1] = context.getString(R.string.IDS_EVENT_TYPE)
                + context.getString(R.string.IDS_COLON);
        ;
        labels[2] = context.getString(R.string.IDS_EVENT_RATING)
                + context.getString(R.string.IDS_COLON);
        ;

        return labels;
    }

    private void initAdapter()
    {
        // The adapter gets a copy, so initResults itself is not handed to it.
        String[] temp = new String[initResults.length];
        System.arraycopy(initResults, 0, temp, 0, initResults.length);

        resultsAdapter = new WizardListAdapter(context, labels, temp);
        this.setAdapter(resultsAdapter);
    }

    /**
     * Built once and reused, since its date choices do not depend on state, unlike the type and
     * rating dialogs.
     */
    final Dialog createStartDialog()
    {
        if (startDialog == null)
        {
            startDialog = DialogFactory
                    .createBuilder(context, false)
                    .setTitle(context.getString(R.string.IDS_STARTING))
                    .setItems(dateLabels, new WizardDateChoiceListener(this)).create();
        }
        return startDialog;
    }

    /**
     * Rebuilt on every call so the checked item matches the current typeIndex. OK, Cancel and
     * back-cancel each get their own listener.
     */
    final Dialog createTypeDialog()
    {
        this.typeDialog = DialogFactory
                .createBuilder(context, true)
                .setTitle(context.getString(R.string.IDS_EVENT_TYPE))
                .setSingleChoiceItems(typeLabels, typeIndex, new WizardSelectListener(this))
                .setPositiveButton(context.getString(R.string.IDS_OK),
                        new WizardConfirmListener(this))
                .setNegativeButton(context.getString(R.string.IDS_CANCEL),
                        new WizardDismissListener(this)).create();
        this.typeDialog
                .setOnCancelListener(new WizardRevertListener(this));

        return typeDialog;
    }

    /**
     * Rebuilt on every call so the checked item matches the current ratingIndex. Cancel by button
     * and by back use separate listeners.
     */
    final Dialog createRatingDialog()
    {
        this.ratingDialog = DialogFactory
                .createBuilder(context, false)
                .setTitle(context.getString(R.string.IDS_EVENT_RATING))
                .setSingleChoiceItems(ratingLabels, ratingIndex, new WizardChoiceListener(this))
                .setPositiveButton(context.getString(R.string.IDS_OK),
                        new WizardOkListener(this))
                .setNegativeButton(context.getString(R.string.IDS_CANCEL),
                        new WizardCancelConfirmListener(this)).create();
        this.ratingDialog
                .setOnCancelListener(new WizardCancelListener(this));
        return this.ratingDialog;
    }

    /**
     * Opens the picker on the calendar's year, month and day. Calendar.MONTH is zero-based, as
     * DatePickerDialog expects.
     */
    final Dialog createDateDialog()
    {
        return ThemeManager.getInstance().createDatePickerDialog(context,
                this.dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * True when calendar falls on the current local year, month and day; the time of day is
     * ignored.
     */
    private boolean isStartToday()
    {
        Calendar current = Calendar.getInstance();
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH);
        int day = current.get(Calendar.DAY_OF_MONTH);

        if ((calendar.get(Calendar.YEAR) == year)
                && (calendar.get(Calendar.MONTH) == month)
                && (calendar.get(Calendar.DAY_OF_MONTH) == day))
        {
            return true;
        }
        return false;
    }

    public Calendar getStartCalendar()
    {
        return this.calendar;
    }

    public String getSelectedTypeId()
    {
        return ((CategoryNode) eventTypes.get(typeIndex)).getCode();
    }

    public String getSelectedTypeName()
    {
        return (String) typeLabels[typeIndex];
    }

    public EventSearchParameters buildSearchParameters()
    {
        GPSPoint point = new GPSPoint(0, 0);
        EventSearchParameters params = new EventSearchParameters(point);

        // The chosen start in epoch millis is shifted by the local zone offset at that instant
        // before the GPS time conversion. For example, in UTC+2 the value grows by 7,200,000 ms.
        // The local calendar below shadows the field.
        long currentTime = calendar.getTimeInMillis();

        Calendar calendar = Calendar.getInstance();
        currentTime += calendar.getTimeZone().getOffset(currentTime);

        long gpsTime = DateTimeUtil.getGpsServerTimeFromJavaTime(currentTime);

        params.setStartTime(gpsTime);

        if (this.ratingIndex == 0)
            params.setEventRating("All");
        else
            params.setEventRating("KidFriendly");

        if (this.typeIndex == 0)
        {
            params.addEventType("All");
        }
        else
        {
            String typeId = ((CategoryNode) eventTypes.get(typeIndex))
                    .getCode();
            // When the chosen node has a null or empty code, its first child's code is sent in its
            // place.
            if (typeId == null || typeId.equals(""))
                params.addEventType(((CategoryNode) eventTypes.get(typeIndex))
                        .getChild(0).getCode());
            else
                params.addEventType(typeId);

        }
        return params;
    }

    /**
     * Compares the three shown values with a freshly read event_wizard_init_results; any row that
     * differs counts as a change.
     */
    public boolean hasChanges()
    {
        String[] init = context.getResources().getStringArray(
                R.array.event_wizard_init_results);
        String start = resultsAdapter.getValue(TYPE_START);
        String type = resultsAdapter.getValue(TYPE_EVENT_TYPE);
        String rating = resultsAdapter.getValue(TYPE_RATING);
        if (start.equals(init[0]) && type.equals(init[1])
                && rating.equals(init[2]))
        {
            return false;
        }
        return true;
    }

    /**
     * Shows the Today string when calendar is the current date, and the formatted date otherwise.
     */
    protected void updateDateLabel()
    {
        setStartLabel(isStartToday() ? context.getString(R.string.IDS_TODAY)
                : AddressFormatter.formatCalendar(calendar));
    }

    public String getStartText()
    {
        return resultsAdapter.getValue(TYPE_START);
    }

    protected void updateTypeLabel()
    {
        resultsAdapter
                .setValue(EventWizardList.TYPE_EVENT_TYPE, this.typeLabels[typeIndex]);
        this.setAdapter(resultsAdapter);
    }

    protected void updateRatingLabel()
    {
        resultsAdapter.setValue(EventWizardList.TYPE_RATING,
                this.ratingLabels[ratingIndex]);
        this.setAdapter(resultsAdapter);
    }

    /**
     * Restores the init values, then puts typeLabels[0] in the type row as the constructor does.
     * It also resets both indices and sets the calendar to now. Before the adapter exists it does
     * nothing.
     */
    public void resetSelections()
    {
        if (resultsAdapter != null)
        {
            String[] init = context.getResources().getStringArray(
                    R.array.event_wizard_init_results);

            for (int i = 0; i < init.length; i++)
            {
                resultsAdapter.setValue(i, init[i]);
            }

            resultsAdapter.setValue(TYPE_EVENT_TYPE,
                    typeLabels[0]);
            this.typeIndex = 0;
            this.calendar = Calendar.getInstance();
            this.ratingIndex = 0;
            setAdapter(resultsAdapter);
        }

    }
}
