/*
 * Shows two filter rows for a movie search, the start day and the genre, and turns the choices
 * into MovieSearchParameters. The choices live in calendar and genreIndex. chooseDate and
 * chooseGenre set them from dialogs and write the text to show back into the adapter's rows. reset
 * rebuilds the adapter with today and the first genre. getSearchFilter reads both fields when the
 * search is built.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.event.MovieSearchParameters;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import java.util.Calendar;

/**
 * The movie search filters: the day to start from and the genre. Each row opens a choice; the
 * chosen values build the search parameters.
 */
public class MovieWizardList extends CustomListView {
    /**
     * Row positions, also used as indexes into labels and the adapter's values; the click handler
     * treats any position other than 0 as the genre row.
     */
    static final int TYPE_START = 0;
    static final int TYPE_GENRE = 1;

    final FindMoviesView view;
    private final String[] labels;
    private final String[] genreLabels;
    private WizardListAdapter adapter;
    Calendar calendar;
    int genreIndex;

    public MovieWizardList(FindMoviesView view) {
        super(view);
        this.view = view;
        setHeaderViewEnabled(true);
        String[] header = UiUtils.getHeaderLabels(view);
        // Only the first two header labels are used; labels[TYPE_GENRE] also titles the genre
        // dialog.
        labels = new String[] { header[0], header[1] };
        // The film genres, "All Genres" first; a genre is searched by its name.
        genreLabels = view.getResources().getStringArray(R.array.movie_wizard_genres);
        // Called before the click listener is set, so the adapter exists before chooseDate or
        // chooseGenre write into it.
        reset();
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (position == TYPE_START) {
                    chooseDate();
                } else {
                    chooseGenre();
                }
            }
        });
    }

    /**
     * Back to today and every genre.
     */
    public void reset() {
        // A fresh instance holds the current time, and choosing a day keeps that time of day.
        calendar = Calendar.getInstance();
        genreIndex = 0;
        adapter = new WizardListAdapter(view, labels,
                new String[] { view.getString(R.string.IDS_TODAY), genreLabels[0] });
        setAdapter(adapter);
    }

    /**
     * Past days are refused with a message.
     */
    void chooseDate() {
        // The picker opens on the day chosen so far.
        ThemeManager.getInstance().createDatePickerDialog(view, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                if (!AddressFormatter.isTodayOrFuture(year, month, day)) {
                    DialogHelper.showMessage(R.string.IDS_SPECIFY_TODAY_OR_FUTURE_DATE, null);
                    return;
                }
                calendar.set(year, month, day);
                Calendar today = Calendar.getInstance();
                // Year and day of year together identify the day, so the month need not be
                // compared.
                boolean isToday = today.get(Calendar.YEAR) == year
                        && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
                adapter.setValue(TYPE_START, isToday ? view.getString(R.string.IDS_TODAY)
                        : AddressFormatter.formatCalendar(calendar));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void chooseGenre() {
        DialogFactory.createBuilder(view, true).setTitle(labels[TYPE_GENRE])
                .setSingleChoiceItems(genreLabels, genreIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        genreIndex = which;
                        adapter.setValue(TYPE_GENRE, genreLabels[which]);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * The search parameters of the chosen day and genre. The start is the local wall-clock time
     * of the chosen day, in GPS time, as the event search sends it.
     */
    public MovieSearchParameters getSearchFilter() {
        MovieSearchParameters params = new MovieSearchParameters(new GPSPoint(0, 0));
        long time = calendar.getTimeInMillis();
        // Adds the zone offset at that instant, e.g. 10:00 at UTC+2 is 08:00 UTC in millis, and
        // adding two hours gives the millis of 10:00 UTC.
        time += calendar.getTimeZone().getOffset(time);
        params.setStartTime(DateTimeUtil.getGpsServerTimeFromJavaTime(time));
        // The first row sends "All" instead of its label text.
        if (genreIndex == 0) {
            params.addEventType("All");
        } else {
            params.addEventType(genreLabels[genreIndex]);
        }
        return params;
    }
}
