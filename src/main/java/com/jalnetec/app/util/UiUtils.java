/*
 * Static helpers that the app's screens and services share. They build unposted notifications,
 * choosing either Notification.Builder through reflection or the legacy fields, and falling back
 * to the legacy fields when reflection fails. They transform and size bitmaps, read a contact's
 * postal entry and phone numbers through whichever contacts API the platform still supports, and
 * wrap text by measuring pixel widths with the TextView's paint. They also build dialogs through
 * DialogFactory and query network, task and process state. Ticker-tape calls share
 * AppGlobalState.cachedBitmap and tickerStreet: the first send starts a view and caches its
 * inputs, later sends update it, and clearTickerTapeState makes the next send start again.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ITickerTapeService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.ServiceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.SyncManager;
import com.jalnetec.app.atlasbook.search.AddressEntry;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.store.sqlite.ProcessCleanup;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.FeedbackEvent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class UiUtils
{

    public static volatile float screenScale = -1F;
    /**
     * Volatile so a value written on one thread is seen by showToastAsync on another. While true,
     * toasts are dropped; resetToastFlag is the only shown writer and sets it back to false, and
     * package access lets classes in this package set it.
     */
    static volatile boolean toastSuppressed = false;

    public UiUtils()
    {
    }

    /**
     * The result is not posted; callers still hand it to a NotificationManager. On API 11 and
     * above the builder path may still return a legacy-built notification if any reflective call
     * fails there.
     */
    public static Notification createNotification(Context context, int flags, int iconId, int hiddenViewId, long when, boolean autoCancel, Uri sound, CharSequence title, CharSequence text,
            PendingIntent contentIntent, RemoteViews contentView)
    {
        // Notification.Builder only exists from API level 11 on
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return createLegacyNotification(context, flags, iconId, hiddenViewId, when, autoCancel, sound, title, text, contentIntent, contentView);
        else
            return createNotificationWithBuilder(context, flags, iconId, hiddenViewId, when, autoCancel, sound, title, text, contentIntent, contentView);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
    {
        // A fresh matrix per call, so no transform carries over from an earlier call.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Pivots on the integer-divided centre, so a 101x51 bitmap turns about (50, 25) and its
        // corners stay inside the output bounds that createBitmap computes.
        matrix.postRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same object when the transform changes nothing. Only a
        // new bitmap causes the source to be recycled, so callers must keep using the returned
        // value and drop the argument.
        if(rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height)
    {
        // Reads the source size before scaling, because the ratios below need it and the source
        // may be recycled afterwards.
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // width and height are target pixel sizes turned into ratios: 200x100 to 100x100 gives 0.5 and
        // 1.0.
        matrix.postScale(width / (float)srcWidth, height / (float)srcHeight);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        // Same ownership rule as rotateBitmap: when a new bitmap comes back, the argument is
        // recycled and must no longer be drawn.
        if(scaled != bitmap)
            bitmap.recycle();
        return scaled;
    }

    /**
     * The result is meant to be passed, unchanged, to a second decode of the same data:
     * inSampleSize is set and inJustDecodeBounds has been switched back off.
     */
    public static BitmapFactory.Options calculateSampleOptions(byte data[], int screenWidth, int screenHeight)
    {
        Logger.info("Info", "screenWidth: " + screenWidth + ", screenHeight: " + screenHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        // In bounds-only mode no pixels are allocated, and outWidth and outHeight are filled in.
        // For bytes that cannot be decoded both are -1, so neither branch below fires and the
        // sample size stays 1.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Logger.info("Info", "options.outWidth: " + options.outWidth + ", options.outHeight: " + options.outHeight);
        // scale down along the longer side of the image
        if(options.outWidth > options.outHeight)
        {
            // Worked example: a 2000x1000 image on a 480-wide screen gives 2000 / 480 = 4; a
            // square image takes the height branch. screenWidth and screenHeight must be non-zero once the image is
            // larger than them, or the division throws. The decoder may round the value down to a
            // power of two.
            if(options.outWidth > screenWidth)
                options.inSampleSize = options.outWidth / screenWidth;
        } else
        if(options.outHeight > screenHeight)
        {
            // Integer division truncates: a 1000x3000 image on a 1280-tall screen gives 3000 /
            // 1280 = 2, so the decoded image can still be taller than the screen.
            options.inSampleSize = options.outHeight / screenHeight;
        }
        Logger.info("Info", "get inSampleSize: " + options.inSampleSize);
        // Must be reset, or the caller's real decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return options;
    }

    public static Drawable loadDrawableFromXml(Resources resources, int xmlResId)
        throws IOException, XmlPullParserException
    {
        // Inflates a drawable straight from an XML resource; parse and read errors propagate to
        // the caller through the declared exceptions.
        return Drawable.createFromXml(resources, resources.getXml(xmlResId));
    }

    public static View.OnCreateContextMenuListener getThemedContextMenuListener(Context context, View.OnCreateContextMenuListener oncreatecontextmenulistener)
    {
        // Leaves the wrapping entirely to the ThemeManager singleton, so menus built through the
        // returned listener follow the current theme.
        return ThemeManager.getInstance().wrapContextMenuListener(context, oncreatecontextmenulistener);
    }

    public static AddressEntry getContactByPerson(Activity activity, int contactId, int addressType)
    {
        // contactId is passed unchanged to whichever lookup runs, so its meaning follows that
        // path: a legacy person id, or the _id of a ContactsContract Data row.
        Logger.debug("", "[UiUtilties][getContactByPersion]start");
        boolean useLegacyContacts;
        // the legacy contacts API is used only while android.provider.Contacts is not deprecated
        try
        {
            useLegacyContacts = true;
            Class contactsClass = Class.forName("android.provider.Contacts");
            Annotation annotations[] = contactsClass.getAnnotations();
            int annotationCount = annotations.length;
            // Scans every runtime annotation without stopping at a match; one Deprecated
            // annotation is enough to switch to the newer API.
            for(int index = 0; index < annotationCount; index++)
                if(annotations[index].annotationType().getCanonicalName().equals("java.lang.Deprecated"))
                    useLegacyContacts = false;

        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A platform with no android.provider.Contacts class also takes the ContactsContract
            // path.
            useLegacyContacts = false;
        }
        Logger.debug("", (new StringBuilder("[UiUtilties][getContactByPersion]useLegacyContacts:")).append(useLegacyContacts).toString());
        if(useLegacyContacts)
            return getLegacyContact(activity, contactId, addressType);
        else
            return getContactFromProvider(activity, contactId, addressType);
    }

    public static ManagedDialog buildExitDialog(Activity activity)
    {
        // The sync request goes out as soon as the dialog is built, before the user answers, so it
        // is sent whether the answer is Yes or No.
        syncFavoritesAndRecents(activity);
        DialogBuilder dialogbuilder = DialogFactory.createBuilder(activity, false);
        dialogbuilder.setMessage(activity.getString(R.string.IDS_EXIT_PRODNAME)).setPositiveButton(R.string.IDS_YES, new ExitConfirmListener(activity)).setNegativeButton(R.string.IDS_NO, new ExitCancelListener());
        return dialogbuilder.create();
    }

    private static Object getStaticField(String className, String fieldName)
    {
        Object value = null;
        try
        {
            // Reads a public static field reflectively, passing null as the receiver. Any failure,
            // such as a missing class or field, leaves the result null.
            value = Class.forName(className).getField(fieldName).get(null);
        }
        catch(Exception exception)
        {
            exception.toString();
        }
        return value;
    }

    // Splits an address into at most maxLines lines of width lineWidth, ending the last line with "..."
    public static String wrapAddressText(TextView textview, String address, int lineWidth, int maxLines)
    {
        // Accumulates finished lines. When maxLines is 0 or less the loop never runs and the empty
        // string is returned.
        String result = "";
        TextPaint textpaint = textview.getPaint();
        Rect rect = new Rect();
        // The ellipsis width is measured once and reused for the last allowed line.
        textpaint.getTextBounds("...", 0, "...".length(), rect);
        int ellipsisWidth = rect.width();
        // Adds a space after every comma so that commas become break points; for example "1 Main
        // St,Springfield" becomes "1 Main St, Springfield".
        String remaining = address.replace(",", ", ");
        for(int line = 0; line < maxLines; line++)
        {
            textview.setText(remaining);
            textview.measure(0, 0);
            textpaint.getTextBounds(remaining, 0, remaining.length(), rect);
            int textWidth = rect.width();
            int breakIndex = 0;
            // A remainder that fits on one line is appended whole and ends the loop with no
            // ellipsis, even on the last allowed line.
            if(textWidth <= lineWidth)
            {
                result = result + remaining;
                break;
            }
            // Grows a prefix one character at a time until its width reaches maxWidth, then sets
            // end to the length to leave the loop. If no prefix gets that wide, the break falls on
            // the last character.
            for(int end = 1; end < remaining.length(); end++)
            {
                textpaint.getTextBounds(remaining, 0, end, rect);
                // Only the last allowed line reserves room for the "..." appended below, so it
                // breaks at lineWidth minus the ellipsis width.
                int maxWidth = line == maxLines - 1 ? lineWidth - ellipsisWidth : lineWidth;
                if(rect.width() >= maxWidth)
                {
                    int length = remaining.length();
                    breakIndex = end;
                    end = length;
                } else
                if(end == remaining.length() - 1)
                {
                    breakIndex = remaining.length() - 1;
                }
            }
            String prefix = remaining.substring(0, breakIndex);
            // Backs up to the last space, unless the character before the break is a comma. The
            // test lastIndexOf > 0 prevents a break at index 0. For example, "12 Oak Road Apt" cut
            // at 13 gives "12 Oak Road A", which backs up to 11: the line is "12 Oak Road" and
            // "Apt" carries over.
            if(prefix.charAt(breakIndex - 1) != ',' && prefix.lastIndexOf(" ") > 0)
                breakIndex = prefix.lastIndexOf(" ");
            String wrapped = result + remaining.substring(0, breakIndex).trim();
            remaining = remaining.substring(breakIndex, remaining.length()).trim();
            // wrapped already holds the earlier lines, so result is replaced rather than appended
            // to. The last allowed line ends in "..." and every other line ends in a newline.
            result = line == maxLines - 1 ? wrapped + "..." : wrapped + "\n";
        }
        return result;
    }

    public static void exitApp()
    {
        try
        {
            // The database is torn down first. A failure here is only logged, so the remaining
            // shutdown steps still run.
            AppContext.getInstance().getDataManager().getDatabase().destroy();
        }
        catch(Exception exception)
        {
            Logger.logException(exception);
        }
        ProcessCleanup.run();
        AppContext.getInstance().getNetworkState().setActive(false);
        AppGlobalState.shutdown();
        // Ends the process, so this method never returns normally and nothing the caller places
        // after it runs.
        System.exit(0);
    }

    public static void showConfirmDialog(Activity activity, int messageId, int positiveLabelId, int negativeLabelId)
    {
        // Passing 0 for a label id leaves that button out; the listeners are attached only to
        // buttons that exist.
        DialogBuilder dialogbuilder = DialogFactory.createBuilder(activity, false);
        dialogbuilder.setMessage(messageId);
        if(positiveLabelId != 0)
            dialogbuilder.setPositiveButton(positiveLabelId, new ConfirmPositiveListener(activity));
        if(negativeLabelId != 0)
            dialogbuilder.setNegativeButton(negativeLabelId, new ConfirmNegativeListener());
        Dialog dialog = dialogbuilder.create();
        dialog.show();
        // Focus starts on the negative button. The cast relies on create() returning a
        // ManagedDialog.
        Button button = ((ManagedDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if(button != null)
            button.requestFocus();
    }

    /**
     * A null listener for a button that is shown is replaced with the default listener, and a
     * label id of 0 leaves that button out.
     */
    public static void showDialogWithListeners(Activity activity, int messageId, int positiveLabelId, int negativeLabelId, android.content.DialogInterface.OnClickListener positiveListener, android.content.DialogInterface.OnClickListener negativeListener)
    {
        DialogBuilder dialogbuilder = DialogFactory.createBuilder(activity, false);
        dialogbuilder.setMessage(messageId);
        if(positiveLabelId != 0)
        {
            if(positiveListener == null)
                positiveListener = new DefaultPositiveListener(activity);
            dialogbuilder.setPositiveButton(positiveLabelId, positiveListener);
        }
        if(negativeLabelId != 0)
        {
            if(negativeListener == null)
                negativeListener = new DefaultNegativeListener();
            dialogbuilder.setNegativeButton(negativeLabelId, negativeListener);
        }
        Dialog dialog = dialogbuilder.create();
        dialog.show();
        // The negative and the positive button are both made non-focusable after show, so
        // neither takes focus.
        Button button = ((ManagedDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if(button != null)
            button.setFocusable(false);
        Button button1 = ((ManagedDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if(button1 != null)
            button1.setFocusable(false);
    }

    public static void runIfConnected(Activity activity, Runnable runnable)
    {
        // The runnable runs only when AppContext's network state reports a connection and the
        // runnable is non-null. Otherwise AddressFormatter is reset and control passes to
        // AppNavigator.exitApp instead.
        if(!AppContext.getInstance().getNetworkState().isConnected() || runnable == null)
        {
            AddressFormatter.reset();
            AppNavigator.exitApp(activity);
        } else
        {
            runnable.run();
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        // Asks the system ConnectivityManager directly rather than AppContext's network state.
        // With no active network, for example in airplane mode, the result is false.
        android.net.NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnected();
    }

    // True while a service of this app runs, such as a background download
    public static boolean isServiceRunning(Context context)
    {
        // Integer.MAX_VALUE puts no cap on the list, so every running service is compared by the
        // package name of its component.
        List<ActivityManager.RunningServiceInfo> list = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo runningserviceinfo : list)
            if(runningserviceinfo.service.getPackageName().equals(context.getPackageName()))
                return true;

        return false;
    }

    // Menu items a screen does not know need nothing more than being logged
    public static void handleOptionsItem(Activity activity)
    {
        Logger.debug(activity, "unhandled options item");
    }

    public static void setWindowNoTitle(Activity activity, boolean flag)
    {
        activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
    }

    public static Dialog showUnsupportedToast(Context context)
    {
        // Uses fixed English text rather than a string resource. The return value is always null.
        Toast.makeText(context, "This action is not currently supported.", Toast.LENGTH_SHORT).show();
        return null;
    }

    public static void shakeView(Context context, View view)
    {
        // Runs the shake animation resource on the view, then moves focus to it so the user's next
        // input lands there.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        view.requestFocus();
    }

    public static void updateTextPlaceholder(Context context, TextView textview, int textId)
    {
    }

    public static void showStatusMessage(Context context, TextView textview, int textId, int flags)
    {
        // Resolves the string id with context.getString and puts the text in the action bar
        // through ActionBarHelper with the given flags.
        ActionBarHelper.getInstance().setupActionBar(context, flags, context.getString(textId));
    }

    public static void updateTextPlaceholder(Context context, TextView textview, String title)
    {
    }

    public static void showStatusMessage(Context context, TextView textview, String title, int flags)
    {
        // Same as the id-based overload, but the title is passed in already resolved.
        ActionBarHelper.getInstance().setupActionBar(context, flags, title);
    }

    public static void goToUrl(Context context, String url)
    {
        Logger.info("Info", "goToUrl method start.");
        POI poi = NotificationUtil.getDestinationPoi();
        // The event is logged only while there is a destination POI; the URL is opened either way.
        if(poi != null)
            NotificationUtil.logEvent((byte)18, poi);
        // The boolean from openUrl is not passed on, so the caller cannot tell whether any app
        // handled the URL.
        openUrl(context, url);
    }

    public static void sendTickerTape(Bitmap bitmap, String street, String subText)
    {
        if("SCHI535".equalsIgnoreCase("schi400"))
        {
            if(AppGlobalState.tickerTapeService == null)
            {
                // The service handle is looked up once and kept in AppGlobalState. If the lookup
                // fails, the call in the try block throws, and that is caught and logged below.
                AppGlobalState.tickerTapeService = ITickerTapeService.Stub.asInterface(ServiceManager.getService("tickertape"));
                if(AppGlobalState.tickerTapeService == null)
                    Logger.info("VZTicker", "**** ITickerTapeService interface not found or connected****");
                else
                    Logger.info("VZTicker", "**** ITickerTapeService interface found and connected successfully****");
            }
            try
            {
                Logger.debug("VZTicker", "**** ITickerTapeService startVZNavView*****");
                Logger.debug("VZTicker", (new StringBuilder("routeIMg = ")).append(bitmap).append("street = ").append(street).append("subText = ").append(subText).toString());
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // Each call sends this call's bitmap, encoded as PNG; PNG is lossless, so the
                // quality argument has no effect.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                Logger.error("VZTicker", (new StringBuilder("sbs = ")).append(AppGlobalState.tickerTapeService).toString());
                // With nothing cached, the view is started and the bitmap and street are cached.
                // Later calls update it with the new street and subText, while the cached values
                // keep those of the first start.
                if(AppGlobalState.cachedBitmap != null && AppGlobalState.tickerStreet != null)
                {
                    Logger.debug("VZTicker", (new StringBuilder("**** ITickerTapeService updateVZNavView***** subText = ")).append(subText).toString());
                    AppGlobalState.tickerTapeService.updateVZNavView(street, subText, bytearrayoutputstream.toByteArray(), 0xff000000, 1, 1);
                } else
                {
                    AppGlobalState.tickerTapeService.startVZNavView(street, subText, bytearrayoutputstream.toByteArray(), 0xff000000, 1, 1);
                    AppGlobalState.cachedBitmap = bitmap;
                    AppGlobalState.tickerStreet = street;
                }
            }
            catch(Exception exception)
            {
                Logger.debug("VZTicker", (new StringBuilder("Exception in DrawTicker ")).append(exception.toString()).toString());
            }
        }
    }

    public static void fitListViewHeight(ListView listview)
    {
        android.widget.ListAdapter listadapter = listview.getAdapter();
        if(listadapter != null)
        {
            int totalHeight = 0;
            for(int position = 0; position < listadapter.getCount(); position++)
            {
                // Passing null as the convert view makes the adapter build a new row view for
                // every position, so the cost grows with the number of rows.
                View view = listadapter.getView(position, null, listview);
                // measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural
                // height.
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }

            android.view.ViewGroup.LayoutParams layoutparams = listview.getLayoutParams();
            // Dividers sit only between rows, so count - 1 of them are added: 3 rows of 60 px with
            // 2 px dividers give 180 + 4 = 184. The list must already have layout params.
            layoutparams.height = totalHeight + listview.getDividerHeight() * (-1 + listadapter.getCount());
            listview.setLayoutParams(layoutparams);
        }
    }

    public static void refreshTickerTape(String subText)
    {
        // Resends the cached bitmap and street with a new subText. After clearTickerTapeState both
        // are null.
        sendTickerTape(AppGlobalState.cachedBitmap, AppGlobalState.tickerStreet, subText);
    }

    public static Notification createNotificationWithBuilder(Context context, int flags, int iconId, int hiddenViewId, long when, boolean autoCancel, Uri sound, CharSequence title, CharSequence text,
            PendingIntent contentIntent, RemoteViews contentView)
    {
        Notification notification;
        // Notification.Builder is looked up by reflection so that the code also loads on older platforms
        try
        {
            // getDeclaredMethod finds only methods declared on Notification.Builder itself; a
            // missing one throws and sends control to the legacy fallback below.
            Class<?> builderClass = Class.forName("android.app.Notification$Builder");
            Object builder = builderClass.getConstructor(Context.class).newInstance(context);
            // Only Notification.FLAG_ONGOING_EVENT of flags reaches the notification in this path,
            // while createLegacyNotification copies flags whole.
            builderClass.getDeclaredMethod("setOngoing", boolean.class).invoke(builder, (flags & Notification.FLAG_ONGOING_EVENT) != 0);
            builderClass.getDeclaredMethod("setSmallIcon", int.class).invoke(builder, iconId);
            builderClass.getDeclaredMethod("setAutoCancel", boolean.class).invoke(builder, autoCancel);
            builderClass.getDeclaredMethod("setContentIntent", PendingIntent.class).invoke(builder, contentIntent);
            // title is used both as the ticker text and as the content title, so the ticker never
            // shows text.
            builderClass.getDeclaredMethod("setTicker", CharSequence.class).invoke(builder, title);
            builderClass.getDeclaredMethod("setContentTitle", CharSequence.class).invoke(builder, title);
            if(text != null)
                builderClass.getDeclaredMethod("setContentText", CharSequence.class).invoke(builder, text);
            if(contentView != null)
                builderClass.getDeclaredMethod("setContent", RemoteViews.class).invoke(builder, contentView);
            // A when of 0 keeps the builder's default time.
            if(when != 0L)
                builderClass.getDeclaredMethod("setWhen", long.class).invoke(builder, when);
            if(sound != null)
                builderClass.getDeclaredMethod("setSound", Uri.class).invoke(builder, sound);
            // A positive hiddenViewId is a view id inside contentView that is set to GONE; the legacy
            // path leaves it visible and also ignores autoCancel.
            if(contentView != null && hiddenViewId > 0)
                contentView.setViewVisibility(hiddenViewId, View.GONE);
            // getNotification is used rather than build. Its result is returned without being
            // posted.
            notification = (Notification)builderClass.getDeclaredMethod("getNotification", (Class[])null).invoke(builder, (Object[])null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // The same arguments are handed to the legacy path, so callers always get a
            // notification unless that path throws too.
            notification = createLegacyNotification(context, flags, iconId, hiddenViewId, when, autoCancel, sound, title, text, contentIntent, contentView);
        }
        return notification;
    }

    private static AddressEntry getContactFromProvider(Activity activity, int dataId, int addressType)
    {
        Logger.debug("", "[UiUtilities][getContact]start");
        // The entry carries the id and address type even when no row matches, in which case it is
        // returned with only these set.
        AddressEntry addressentry = new AddressEntry(activity);
        addressentry.setContactId(dataId);
        addressentry.setAddressType(addressType);
        // Matches one Data row by its own _id dataId, not by contact id; that row's contact_id then
        // keys the phone query.
        Cursor cursor = activity.managedQuery(ContactsContract.Data.CONTENT_URI, null, "mimetype= ? and (_id= ?)", new String[] {
            "vnd.android.cursor.item/postal-address_v2", "" + dataId
        }, null);
        if(cursor != null && cursor.moveToFirst())
        {
            Logger.debug("", "[UiUtilities][getContact]found contact");
            // The Data row's contact_id links the address to the same contact's phone rows in the
            // second query.
            int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            // A contact without a display name gets the IDS_NA string rather than null.
            addressentry.setContactName(name == null ? activity.getString(R.string.IDS_NA) : name);
            addressentry.setAddressTypeName(activity.getString(AddressFormatter.getAddressTypeLabelRes(addressType)));
            ContentResolver contentresolver = activity.getContentResolver();
            // The column names come from ContactsContract constants read through getStaticField,
            // giving a selection of the form "<contact id column> = ? AND <mimetype column> = ?".
            String selection = getStaticField("android.provider.ContactsContract$Data", "CONTACT_ID") + " = ? AND "
                    + getStaticField("android.provider.ContactsContract$Data", "MIMETYPE") + " = ?";
            String phoneItemType = (String)getStaticField("android.provider.ContactsContract$CommonDataKinds$Phone", "CONTENT_ITEM_TYPE");
            String selectionArgs[] = {
                "" + contactId, phoneItemType
            };
            Cursor phones = contentresolver.query((Uri)getStaticField("android.provider.ContactsContract$Data", "CONTENT_URI"), null, selection, selectionArgs, null);
            while(phones.moveToNext())
            {
                String number = phones.getString(phones.getColumnIndex((String)getStaticField("android.provider.ContactsContract$CommonDataKinds$Phone", "NUMBER")));
                // The phone type is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException out of this method.
                addressentry.addPhoneNumber(Integer.parseInt(phones.getString(phones.getColumnIndex((String)getStaticField("android.provider.ContactsContract$CommonDataKinds$Phone", "TYPE")))), number);
            }
            phones.close();
        }
        if(cursor != null)
        {
            // Stops the activity from managing the cursor before closing it, so the activity will
            // not later try to requery a closed cursor.
            activity.stopManagingCursor(cursor);
            cursor.close();
        }
        return addressentry;
    }

    // Splits text into at most maxLines lines of width lineWidth
    public static String wrapText(TextView textview, String text, int lineWidth, int maxLines)
    {
        // Unlike wrapAddressText, commas are not padded, every line uses the full lineWidth, and
        // nothing marks text that was cut off.
        String result = "";
        TextPaint textpaint = textview.getPaint();
        Rect rect = new Rect();
        for(int line = 0; line < maxLines; line++)
        {
            textview.setText(text);
            textview.measure(0, 0);
            textpaint.getTextBounds(text, 0, text.length(), rect);
            // The whole remainder fits on one line, so it is appended as it is and wrapping stops.
            if(rect.width() <= lineWidth)
            {
                result = result + text;
                break;
            }
            int breakIndex = 0;
            // Finds the first prefix as wide as lineWidth, using the same scan as wrapAddressText;
            // end = length leaves the loop.
            for(int end = 1; end < text.length(); end++)
            {
                textpaint.getTextBounds(text, 0, end, rect);
                if(rect.width() >= lineWidth)
                {
                    int length = text.length();
                    breakIndex = end;
                    end = length;
                } else
                if(end == text.length() - 1)
                {
                    breakIndex = text.length() - 1;
                }
            }
            String prefix = text.substring(0, breakIndex);
            // The break moves back to the last space unless it comes just after a comma. A line
            // cut right after a comma therefore keeps the comma, as in "Main St," followed by
            // "Springfield".
            if(prefix.charAt(breakIndex - 1) != ',' && prefix.lastIndexOf(" ") > 0)
                breakIndex = prefix.lastIndexOf(" ");
            result = result + text.substring(0, breakIndex).trim();
            text = text.substring(breakIndex, text.length()).trim();
            // No newline after the last allowed line and no ellipsis; text past maxLines lines is
            // dropped.
            if(line != maxLines - 1)
                result = result + "\n";
        }
        return result;
    }

    public static void clearTickerTapeState()
    {
        // With both cleared, the next sendTickerTape takes the start branch again rather than the
        // update branch.
        AppGlobalState.cachedBitmap = null;
        AppGlobalState.tickerStreet = null;
    }

    public static void syncFavoritesAndRecents(Activity activity)
    {
        Logger.debug("UiUtilties", "[UiUtilties][autoSyncFavAndRec], method start, ENABLE_AUTOMATIC_SYNC:true");
        SyncManager syncmanager = new SyncManager(activity);
        // A new SyncManager is made per call; the request is skipped while no sync can run, as
        // while one is already running.
        if(syncmanager.isSyncEnabled())
        {
            Logger.debug("UiUtilties", "[UiUtilties][autoSyncFavAndRec], prepare send auto sync request to jcc");
            syncmanager.startSync();
        }
    }

    public static void playNotificationSound(Context context)
    {
        Notification notification = new Notification();
        // Plays the user's current default notification sound; this can be null when no default is
        // set, and the notification then makes no sound.
        notification.sound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        notification.when = System.currentTimeMillis();
        // The fixed id Integer.MAX_VALUE makes each call replace the previous sound notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(Integer.MAX_VALUE, notification);
    }

    public static void dialPhone(Context context, String number)
    {
        Intent intent;
        intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // An empty number opens the dialer with nothing filled in. ACTION_DIAL only shows the
        // number and never places the call.
        if(!"".equals(number))
            intent.setData(Uri.parse((new StringBuilder("tel:")).append(number).toString()));
        context.startActivity(intent);
    }

    public static void sendFeedback(String text)
    {
        FeedbackEvent feedbackevent = new FeedbackEvent();
        // Each call sends a feedback event with issue type OTHER, a fixed screen id and a
        // destination at latitude 0, longitude 0, so only the text differs between events.
        feedbackevent.setIssueType("OTHER");
        feedbackevent.setText(text);
        Location location = new Location();
        location.setLatitude(0.0D);
        location.setLongitude(0.0D);
        feedbackevent.setDestLocation(location);
        feedbackevent.setScreenId("auto_nav_arrival");
        AnalyticsManager.logFeedback(feedbackevent);
    }

    public static Notification createLegacyNotification(Context context, int flags, int iconId, int hiddenViewId, long when, boolean autoCancel, Uri sound, CharSequence title, CharSequence text,
            PendingIntent contentIntent, RemoteViews contentView)
    {
        Notification notification = new Notification();
        // Flags are copied unchanged.
        notification.flags = flags;
        notification.icon = iconId;
        notification.contentIntent = contentIntent;
        // A custom content view replaces the standard layout, so title and text are applied only
        // when contentView is null.
        if(contentView != null)
            notification.contentView = contentView;
        else
            notification.setLatestEventInfo(context, title, text, contentIntent);
        // A when of 0 keeps the notification's default time.
        if(when != 0L)
            notification.when = when;
        if(sound != null)
            notification.sound = sound;
        return notification;
    }

    private static AddressEntry getLegacyContact(Activity activity, int contactId, int addressType)
    {
        Logger.debug("", "[UiUtilities][getLegacyContact]start");
        AddressEntry addressentry = new AddressEntry(activity);
        addressentry.setContactId(contactId);
        addressentry.setAddressType(addressType);
        // The legacy ContactMethods table holds postal addresses; the person id selects the
        // contact.
        android.net.Uri uri = android.provider.Contacts.ContactMethods.CONTENT_URI;
        // Person, postal kind and address type addressType must all match; only the first row by name supplies
        // the name.
        String selection = (new StringBuilder("person=?")).append(" AND ").append("kind").append("=?").append(" AND ").append("type").append("=?").toString();
        String selectionArgs[] = new String[3];
        selectionArgs[0] = String.valueOf(contactId);
        selectionArgs[1] = String.valueOf(Contacts.KIND_POSTAL);
        selectionArgs[2] = String.valueOf(addressType);
        // managedQuery ties the cursor to the activity's lifecycle; the rows are sorted by name,
        // so the first one gives the contact name.
        Cursor cursor = activity.managedQuery(uri, null, selection, selectionArgs, "name ASC");
        if(cursor != null)
        {
            Logger.debug("", (new StringBuilder("[UiUtilities][getLegacyContact]c1 count:")).append(cursor.getCount()).toString());
            if(cursor.moveToFirst())
            {
                Logger.debug("", (new StringBuilder("[UiUtilities][getLegacyContact]c1 address type:")).append(activity.getString(AddressFormatter.getAddressTypeLabelRes(addressType))).toString());
                addressentry.setAddressTypeName(activity.getString(AddressFormatter.getAddressTypeLabelRes(addressType)));
                Logger.debug("", (new StringBuilder("[UiUtilities][getLegacyContact]c1 name:")).append(cursor.getString(cursor.getColumnIndex("name"))).toString());
                addressentry.setContactName(cursor.getString(cursor.getColumnIndex("name")));
            }
            cursor.close();
        }
        // Phones are looked up by person id alone, so every phone number of the contact is added,
        // whatever the address type.
        Cursor phones = activity.managedQuery(Contacts.Phones.CONTENT_URI, AddressFormatter.PHONE_PROJECTION, "person=?", new String[] {
            String.valueOf(contactId)
        }, "name ASC");
        try
        {
            if(phones.moveToFirst())
            {
                do
                {
                    Logger.debug("", (new StringBuilder("[UiUtilities][getLegacyContact]c2 phone number:")).append(phones.getString(phones.getColumnIndex("number"))).toString());
                    addressentry.addPhoneNumber(phones.getInt(phones.getColumnIndex("type")), phones.getString(phones.getColumnIndex("number")));
                } while(phones.moveToNext());
            }
        }
        catch(NullPointerException nullpointerexception)
        {
            // A null cursor or a missing column ends the phone loop. The entry is still returned
            // with the numbers read so far.
            Logger.errorWithCause("UiUtilities", "get contact number null pointer", nullpointerexception);
        }
        finally
        {
            if(phones != null)
                phones.close();
        }
        return addressentry;
    }

    // Returns the package of the top task when this app is in the background and another app is on top, else null
    public static String getForegroundPackageName(Context context)
    {
        ActivityManager activitymanager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = null;
        List<ActivityManager.RunningTaskInfo> runningTasks;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        try
        {
            // Both lists are read up front. Any failure, such as a SecurityException from the
            // system service, returns null.
            runningTasks = activitymanager.getRunningTasks(Integer.MAX_VALUE);
            runningAppProcesses = activitymanager.getRunningAppProcesses();
        }
        catch(Exception exception)
        {
            return packageName;
        }
        boolean inBackground = false;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while(iterator.hasNext())
        {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if(!info.processName.equalsIgnoreCase(context.getPackageName()))
                continue;
            // Only the first process named like the package is checked, and if none matches the
            // method returns null.
            if(info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                inBackground = true;
                Logger.verbose("NIM-SMS", "ab not in foreground");
            }
            break;
        }
        if(inBackground)
        {
            packageName = "";
            // The top task is the first entry, and its base activity's package is what gets
            // compared.
            if(runningTasks.size() > 0)
                packageName = runningTasks.get(0).baseActivity.getPackageName();
            // Null when the top task belongs to this package; with no tasks, packageName stays "" and "" is
            // returned.
            if(!packageName.equalsIgnoreCase(context.getPackageName()))
                return packageName;
        }
        return null;
    }

    public static String getFileNameFromUrl(String url)
    {
        String fileName = null;
        try
        {
            // Takes everything after the last slash: "dir/maps/file.zip" gives "file.zip". A
            // string with no slash comes back whole, and one ending in a slash gives "". A null
            // URL throws, is caught and returns null.
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        catch(RuntimeException runtimeexception)
        {
            Logger.info("Info", "Exception parsing filename from URL: " + url);
        }
        return fileName;
    }

    public static void applyThemeToActivity(Activity activity)
    {
        ThemeManager.getInstance().applyTheme(activity);
    }

    public static void showToastAsync(Context context, String message)
    {
        if(toastSuppressed)
        {
            return;
        } else
        {
            // The toast is made on the caller's thread and a new ToastThread is started for it on
            // every call.
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            (new ToastThread(toast)).start();
            return;
        }
    }

    public static boolean isNotRoaming()
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)AppContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network's roaming state is checked.
        boolean roaming = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isRoaming();
        boolean notRoaming = false;
        if(!roaming)
            notRoaming = true;
        return notRoaming;
    }

    public static String extractVersion(String fileName)
    {
        String version = null;
        try
        {
            Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+).(\\d+)\\.(\\d+)");
            java.util.regex.Matcher matcher = pattern.matcher(fileName);
            if(matcher.find())
                version = matcher.group();
        }
        catch(RuntimeException runtimeexception)
        {
            Logger.info("Info", (new StringBuilder("Exception parsing version from filename: ")).append(fileName).toString());
        }
        return version;
    }

    public static void setMainViewThemeToMap()
    {
label0:
        {
            // With the "CAROSL" feature on, an exception is built and logged and the method
            // returns without changing the preferences; only with the feature off is the theme
            // written.
            if(AppContext.getInstance().getFeatureManager().isEnabled("CAROSL"))
                try
                {
                    throw new AppException("Exception: Set main view theme to MAP when have carousel feature.");
                }
                catch(Exception exception)
                {
                    Logger.logException(exception);
                }
            else
                break label0;
            return;
        }
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setMainViewTheme("map");
        // Marks the theme as chosen automatically, not by the user.
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setThemeSelectedByUser(false);
        Logger.info("Info", "Set main view theme to MAP automatically.");
        (new Throwable()).printStackTrace();
    }

    public static void hideWindowTitle(Activity activity)
    {
        setWindowNoTitle(activity, false);
    }

    public static boolean isMainActivityRunning(Context context)
    {
        // True when AppGlobalState.sharedHelper reports a count above zero for MainViewActivity.
        return AppGlobalState.sharedHelper.countOf(MainViewActivity.class) > 0;
    }

    public static boolean openUrl(Context context, String url)
    {
        boolean opened = false;
        // Empty input, as judged by StringUtil.stringEmpty, returns false without parsing.
        if(!StringUtil.stringEmpty(url))
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the activity only if at least one activity can handle the intent, so
            // startActivity cannot fail for lack of a handler; with none the result is false.
            if(AppContext.getInstance().getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
            {
                context.startActivity(intent);
                opened = true;
            }
        }
        return opened;
    }

    public static Dialog buildShortcutDialog(Activity activity)
    {
        String language = AppPreferences2.getInstance(activity).getLanguage();
        // The message uses resources for the language the user picked, while the button labels
        // come from the activity's own resources.
        Resources resources = LocaleUtil.getResourcesForLocale(AppContext.getInstance().getContext(), language);
        DialogBuilder dialogbuilder = DialogFactory.createBuilder(activity, true);
        dialogbuilder.setMessage(resources.getString(R.string.IDS_SHORTCUT_TITLE)).setCancelable(true).setOnCancelListener(new ShortcutCancelListener());
        dialogbuilder.setNeutralButton(activity.getResources().getString(R.string.IDS_NO_THANKS), true, new NoThanksListener());
        dialogbuilder.setPositiveButton(R.string.IDS_HOME_SCREEN, new HomeScreenShortcutListener());
        return dialogbuilder.create();
    }

    public static void resetToastFlag()
    {
        toastSuppressed = false;
    }

    public static boolean isAppRunning(Context context)
    {
        List<ActivityManager.RunningTaskInfo> tasks;
        try
        {
            // Only the first 20 tasks are examined. Any failure getting them returns false.
            tasks = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(20);
        }
        catch(Exception exception)
        {
            Logger.info("isActivityRunning", "Return false from Exception");
            Logger.logException(exception);
            return false;
        }
        for(Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator(); iterator.hasNext();)
        {
            ActivityManager.RunningTaskInfo runningtaskinfo = iterator.next();
            // The first task whose base activity is in the fixed package decides the result: true
            // only if that task has at least one activity.
            if(runningtaskinfo.baseActivity.getPackageName().equalsIgnoreCase("com.alvedor.SCHI535"))
                return runningtaskinfo.numActivities > 0;
        }

        return false;
    }

    public static void addHomeScreenShortcut()
    {
        Context context = AppContext.getInstance().getContext().getApplicationContext();
        String packageName = context.getPackageName();
        // Targets the package's launcher activity. A package without one makes
        // getLaunchIntentForPackage return null, and this line then throws.
        String launcherClassName = context.getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
        Intent intent = (new Intent()).setClassName(context, launcherClassName);
        intent.setAction(Intent.ACTION_MAIN);
        Intent installIntent = new Intent();
        String language = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getLanguage();
        String label = LocaleUtil.getResourcesForLocale(AppContext.getInstance().getContext(), language).getString(R.string.IDS_PRODNAME);
        installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        installIntent.putExtra("android.intent.extra.shortcut.NAME", label);
        installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", android.content.Intent.ShortcutIconResource.fromContext(context, R.drawable.atlasbook));
        // The extra duplicate=false asks the launcher not to add a second copy of an existing
        // shortcut.
        installIntent.putExtra("duplicate", false);
        installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // The shortcut is installed by the launcher's receiver for this broadcast, so nothing
        // confirms back here whether it was added.
        context.sendBroadcast(installIntent);
    }

    public static String[] getHeaderLabels(Context context)
    {
        String labels[] = new String[3];
        // Each label is its string followed by the colon string, at fixed positions 0 to 2, which
        // callers index by position.
        labels[0] = context.getString(R.string.IDS_STARTING) + context.getString(R.string.IDS_COLON);
        labels[1] = context.getString(R.string.IDS_GENRE) + context.getString(R.string.IDS_COLON);
        labels[2] = context.getString(R.string.IDS_SORT) + context.getString(R.string.IDS_COLON);
        return labels;
    }

    public static Drawable createNoGpsBackground(Context context)
    {
        // A rectangle with a 2 px border stroke. getHintBackground differs from this one only in
        // its fill color.
        BorderedShapeDrawable drawable = new BorderedShapeDrawable(new RectShape());
        drawable.getStrokePaint().setStrokeWidth(2.0F);
        drawable.getPaint().setColor(context.getResources().getColor(R.color.no_gps_bg));
        drawable.getStrokePaint().setColor(context.getResources().getColor(R.color.eden_light));
        return drawable;
    }

    public static Drawable getHintBackground(Context context)
    {
        BorderedShapeDrawable drawable = new BorderedShapeDrawable(new RectShape());
        drawable.getStrokePaint().setStrokeWidth(2.0F);
        drawable.getPaint().setColor(context.getResources().getColor(R.color.gray_no_transparency));
        drawable.getStrokePaint().setColor(context.getResources().getColor(R.color.eden_light));
        return drawable;
    }

    public static boolean isFilesetReady(Context context)
    {
        String s = AppContext.fromContext(context.getApplicationContext()).getDataManager().getPath(9);
        FilesetProperty filesetproperty = new FilesetProperty(s);
        // All three must hold: the fileset at the data manager's path 9 is available, the license
        // is paid or trial, and the first-run state is 0.
        return AppContext.getInstance().getFilesetManager().isAvailable(filesetproperty) && (AppContext.getInstance().getLicense().isPaid() || AppContext.getInstance().getLicense().isTrial()) && AppPreferences2.getInstance(context).getFirstRunState() == 0;
    }
}
