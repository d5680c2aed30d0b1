/*
 * Stand-in for the outside SDK: the event and movie search. Its local stand-in server answers
 * from events.tsv, whose rows give each film or event a venue of places.tsv, weekdays and local
 * start times: it lists the showings from the start time (now, unless set) to the end of that day
 * for films, or through the next six days for events, at venues in the search area, narrowed by
 * the parameters (the day pair of a summary: that day's); then groups them by venue, by film or
 * event, and by category and day (no summaries for a search narrowed to the day of one, which
 * asks for its venues).
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.EventSummary;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.LocalData;
import com.jalnetec.nb.search.LocalData.PlaceRow;
import com.jalnetec.nb.search.PlaceQuery;
import com.jalnetec.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class EventSearchHandler extends NBHandler {

    private EventSearchHandler(EventSearchListener listener, NBContext context) {
        super(listener, context);
    }

    public static EventSearchHandler getHandler(EventSearchListener listener, NBContext context) {
        return new EventSearchHandler(listener, context);
    }

    /**
     * Takes EventSearchParameters, or MovieSearchParameters for films.
     */
    public void startRequest(EventSearchParameters parameters) {
        start(parameters);
    }

    /**
     * One showing: a row of events.tsv at a time (Java milliseconds) on a local day.
     */
    private static final class Showing {
        final String[] row;
        final long time;
        final String day;

        Showing(String[] row, long time, String day) {
            this.row = row;
            this.time = time;
            this.day = day;
        }
    }

    @Override
    protected void compute(Object request) {
        EventSearchParameters parameters = (EventSearchParameters) request;
        boolean movies = parameters instanceof MovieSearchParameters;
        LocalData data = LocalData.get(getContext());
        List<String> codes = PlaceQuery.categories(parameters);
        codes.addAll(parameters.eventTypes);
        String[] name = LocalData.words(PlaceQuery.name(parameters));
        String day = parameters.getSearchFilter().getValue("day");

        List<Showing> showings = new ArrayList<Showing>();
        for (String[] row : data.table("events.tsv")) {
            PlaceRow venue = data.place(row[0]);
            if (movies != row[1].equals("movie") || venue == null || !PlaceQuery.inArea(parameters, venue.lat, venue.lon)
                    || !LocalData.codeMatches(new String[] {row[3], row[4]}, codes)
                    || (parameters.kidFriendly && !row[10].equals("y"))
                    || (name.length > 0 && !LocalData.matchesAll(name, row[2] + " " + venue.name))) {
                continue;
            }
            Calendar from = startOf(parameters.startTime, data.timeZone(venue.lat, venue.lon));
            if (day != null && String.format(Locale.US, "%tF", from).compareTo(day) < 0) {
                // a later day of a summary: from its midnight
                from.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1,
                        Integer.parseInt(day.substring(8)), 0, 0, 0);
            }
            for (int d = 0; d < (movies ? 1 : 7); d++) {
                Calendar date = (Calendar) from.clone();
                date.add(Calendar.DAY_OF_MONTH, d);
                int weekday = (date.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                String dayText = String.format(Locale.US, "%tF", date);
                if (row[5].indexOf((char) ('0' + weekday)) < 0 || (day != null && !day.equals(dayText))) {
                    continue;
                }
                for (String time : row[6].split(",")) {
                    Calendar at = (Calendar) date.clone();
                    at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
                    at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
                    at.set(Calendar.SECOND, 0);
                    at.set(Calendar.MILLISECOND, 0);
                    if (!at.before(from)) {
                        showings.add(new Showing(row, at.getTimeInMillis(), dayText));
                    }
                }
            }
        }
        Collections.sort(showings, new Comparator<Showing>() {
            public int compare(Showing a, Showing b) {
                return Long.compare(a.time, b.time);
            }
        });

        Map<String, EventContent> contents = new LinkedHashMap<String, EventContent>();
        Map<String, EventPlace> places = new LinkedHashMap<String, EventPlace>();
        Map<String, EventSummary> summaries = new LinkedHashMap<String, EventSummary>();
        for (Showing showing : showings) {
            String[] row = showing.row;
            EventContent content = contents.get(row[2]);
            if (content == null) {
                content = new EventContent(row[2], Integer.parseInt(row[8]), row[9]);
                contents.put(row[2], content);
            }
            EventPlace place = places.get(row[0]);
            if (place == null) {
                place = new EventPlace();
                place.copy(data.toPlace(data.place(row[0])));
                places.put(row[0], place);
            }
            long gpsTime = DateTimeUtil.getGpsServerTimeFromJavaTime(showing.time);
            place.addEvent(new Event(content, gpsTime));
            String key = row[3] + " " + showing.day;
            if (!movies && day == null && !summaries.containsKey(key)) {
                PlaceRow venue = data.place(row[0]);
                int utcOffset = data.timeZone(venue.lat, venue.lon).getOffset(showing.time) / 1000;
                summaries.put(key, new EventSummary(new Category(row[3], row[4]), gpsTime, utcOffset,
                        new Pair("day", showing.day)));
            }
        }

        List<EventPOI> pois = new ArrayList<EventPOI>();
        for (Map.Entry<String, EventPlace> entry : places.entrySet()) {
            PlaceRow venue = data.place(entry.getKey());
            pois.add(new EventPOI(entry.getValue(), PlaceQuery.distance(parameters, venue.lat, venue.lon)));
        }
        Collections.sort(pois, new Comparator<EventPOI>() {
            public int compare(EventPOI a, EventPOI b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        List<EventContent> films = new ArrayList<EventContent>(contents.values());
        Collections.sort(films, new Comparator<EventContent>() {
            public int compare(EventContent a, EventContent b) {
                return a.getRatingStar() != b.getRatingStar() ? b.getRatingStar() - a.getRatingStar()
                        : a.getName().compareTo(b.getName());
            }
        });

        int size = PlaceQuery.pageSize(parameters, LocalData.PAGE_SIZE);
        int first = PlaceQuery.first(parameters, size);
        final EventSearchInformation information;
        if (movies) {
            List<EventContent> page = PlaceQuery.page(films, first, size);
            information = new EventSearchInformation(pois, page, new ArrayList<EventSummary>(),
                    first, page.size(), films.size());
        } else {
            List<EventPOI> page = PlaceQuery.page(pois, first, size);
            information = new EventSearchInformation(page, films, new ArrayList<EventSummary>(summaries.values()),
                    first, page.size(), pois.size());
        }
        result(() -> ((EventSearchListener) getListener()).onEventSearch(information, this));
    }

    /**
     * The time to start from, in the venue's zone: the wall-clock time the app gives (GPS seconds
     * of local time), else now.
     */
    private static Calendar startOf(long startTime, TimeZone zone) {
        Calendar from = Calendar.getInstance(zone);
        if (startTime > 0) {
            Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            wall.setTimeInMillis(DateTimeUtil.getJavaTimeFromGPSTime(startTime));
            from.clear();
            from.set(wall.get(Calendar.YEAR), wall.get(Calendar.MONTH), wall.get(Calendar.DAY_OF_MONTH),
                    wall.get(Calendar.HOUR_OF_DAY), wall.get(Calendar.MINUTE));
        }
        return from;
    }
}
