package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvedor.SCHI535.R;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.CustomListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Movies (job 4.6), opened from the find menu: the movies showing around the phone are listed
 * with their rating (stars out of five), and the theaters showing the one picked; the genre row
 * offers the film genres, and a genre picked lists its films.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMoviesViewTest {

    @After
    public void stopApp() {
        AppTestSupport.stopApp();
    }

    @Test
    public void theMoviesAroundThePhoneAreListed() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        FindMainView find = Robolectric.buildActivity(FindMainView.class).setup().get();
        find.openMovies();
        FindMoviesView movies = AppTestSupport.launch(AppTestSupport.nextStarted(2000));

        // the day chosen in the date row
        movies.movieList.calendar.setTimeInMillis(FindEventsViewTest.nextMonday());
        movies.findViewById(R.id.fb_text_more).performClick();
        Intent started = AppTestSupport.nextStartedWithFix();
        MovieResultList list = AppTestSupport.launch(started);
        AppTestSupport.idle(500);
        ListView rows = ((CustomListView) list.findViewById(R.id.res_wh_list)).getListView();
        // the films shown that Monday in the phone's area, best rated first
        assertEquals(7, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("A Winter in Astoria", ((TextView) first.findViewById(R.id.search_res_item_text))
                .getText().toString());
        assertEquals("PG-13", ((TextView) first.findViewById(R.id.search_res_item_length))
                .getText().toString());
        // its rating, five stars of five
        assertEquals("*****", ((TextView) first.findViewById(R.id.search_res_item_add_text))
                .getText().toString());

        // the theaters showing the film picked, from its details' menu
        rows.performItemClick(first, 0, 0);
        DetailViewActivity details = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        details.onOptionsItemSelected(new RoboMenuItem(6));
        TheaterResultList theaters = AppTestSupport.launch(AppTestSupport.nextStarted(5000));
        AppTestSupport.idle(300);
        ListView theaterRows = ((CustomListView) theaters.findViewById(R.id.res_wh_list)).getListView();
        // the one theater showing it that Monday, under the film's title
        assertEquals(1, theaterRows.getAdapter().getCount());
        View theater = theaterRows.getAdapter().getView(0, null, theaterRows);
        assertEquals("Fox Tower Screens", ((TextView) theater.findViewById(R.id.search_res_item_text))
                .getText().toString());
        assertEquals("A Winter in Astoria",
                ((TextView) theaters.findViewById(R.id.list_title)).getText().toString());
    }

    @Test
    public void aFilmsTheatersComeNearestFirst() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        Robolectric.buildActivity(FindMainView.class).setup().get().openMovies();
        FindMoviesView movies = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        movies.movieList.calendar.setTimeInMillis(FindEventsViewTest.nextMonday());
        // Mystery & Thriller, whose one film is Midnight at Union Station
        ListView rows = filmRows(movies, "Mystery & Thriller");
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        DetailViewActivity details = AppTestSupport.launch(AppTestSupport.nextStarted(2000));
        details.onOptionsItemSelected(new RoboMenuItem(6));
        TheaterResultList theaters = AppTestSupport.launch(AppTestSupport.nextStarted(5000));
        AppTestSupport.idle(300);
        // the two theaters showing it, with their distance from the fix, nearest first
        ListView theaterRows = ((CustomListView) theaters.findViewById(R.id.res_wh_list)).getListView();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < theaterRows.getAdapter().getCount(); i++) {
            View row = theaterRows.getAdapter().getView(i, null, theaterRows);
            String times = ((TextView) row.findViewById(R.id.search_res_item_length)).getText().toString();
            shown.add(((TextView) row.findViewById(R.id.search_res_item_text)).getText() + " "
                    + times.substring(times.lastIndexOf("  ") + 2));
        }
        assertEquals("[Fox Tower Screens 0.2 mi, Bagdad Palace Cinema 2.6 mi]", shown.toString());
    }

    /** The titles of the films that filmRows lists. */
    private static List<String> filmsOf(FindMoviesView movies, String genre) throws Exception {
        ListView rows = filmRows(movies, genre);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows)
                    .findViewById(R.id.search_res_item_text)).getText().toString());
        }
        return titles;
    }

    /**
     * Picks the genre among those the genre row offers (the film genres, "All Genres" first),
     * searches around the phone, and gives the rows of the films listed.
     */
    private static ListView filmRows(FindMoviesView movies, String genre) throws Exception {
        movies.movieList.getListView().performItemClick(null, MovieWizardList.TYPE_GENRE, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < choices.getCount(); i++) {
            titles.add(choices.getAdapter().getItem(i).toString());
        }
        assertEquals("[All Genres, Action & Adventure, Comedy, Drama, Family, Mystery & Thriller]",
                titles.toString());
        choices.performItemClick(null, titles.indexOf(genre), 0);
        movies.findViewById(R.id.fb_text_more).performClick();
        Intent started = AppTestSupport.nextStartedWithFix();
        MovieResultList list = AppTestSupport.launch(started);
        AppTestSupport.idle(500);
        return ((CustomListView) list.findViewById(R.id.res_wh_list)).getListView();
    }

    @Test
    public void aPickedGenreListsItsFilms() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.openHome();
        FindMainView find = Robolectric.buildActivity(FindMainView.class).setup().get();
        find.openMovies();
        ActivityController<FindMoviesView> screen = Robolectric
                .buildActivity(FindMoviesView.class, AppTestSupport.nextStarted(2000)).setup();
        FindMoviesView movies = screen.get();
        movies.movieList.calendar.setTimeInMillis(FindEventsViewTest.nextMonday());

        // that Monday's family films, best rated first
        assertEquals("[The Lighthouse Keeper's Map, Rusty and the Moon Garden]", filmsOf(movies, "Family").toString());
        // back from the list, another genre
        screen.pause().stop().restart().resume();
        assertEquals("[A Winter in Astoria]", filmsOf(movies, "Drama").toString());
    }
}
