/*
 * Turns an NBException into the text shown to the user. getErrorMessage picks a string resource by
 * the thousands range of the error code, each range handled by its own lookup switch, and then
 * appends the code in parentheses. Codes 4299 and 4277 instead build a two-part message that
 * depends on the stored feature records and the GCAP capability. All strings are read from the
 * Context that AppContext holds. getDetailedCode separately digs out the code carried inside an
 * exception.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.RouteHandler;
import com.alvedor.SCHI535.R;

import java.util.Vector;

public class ErrorMessages {

    public static String getErrorMessage(NBException exception) {
        Context context = AppContext.getInstance().getContext();
        int resId = 0;
        String errorMsg;
        // A null exception gives the restart message with no code appended and skips the call
        // check below.
        if (exception == null) {
            errorMsg = context.getString(R.string.IDS_PLEASE_EXIT_AND_RESTART_PRODNAME);
        } else {
            /* GPS Errors */
            if (exception.getErrorCode() < 1000) {
                resId = getGpsErrorStringId(exception);
            }
            /* Location Errors */
            else if (exception.getErrorCode() < 2000) {
                resId = getLocationErrorStringId(exception);
            }
            /* Request Errors */
            else if (exception.getErrorCode() < 3000) {
                resId = getRequestErrorStringId(exception);
            }
            /* Route Errors */
            else if (exception.getErrorCode() < 4000) {
                resId = getRouteErrorStringId(exception);
            }
            /* NIM Errors */
            else if (exception.getErrorCode() < 5000) {
                // 4299 and 4277 return here, so the during-a-call override further down never
                // applies to them. A null or empty feature record list picks the not-available
                // suffix; any records pick the upgrade suffix.
                if (exception.getErrorCode() == 4299) {
                    Vector featureRecords = FeatureState.getRecords();
                    if (featureRecords == null || featureRecords.size() == 0) {
                        return context.getString(getErrorStringId(exception))
                                + context.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE)
                                + " ("
                                + exception.getErrorCode() + ")";
                    } else {
                        return context.getString(getErrorStringId(exception))
                                + context.getString(R.string.IDS_THIS_FEATURE_REQUIRES_AN_UPGRADE)
                                + " ("
                                + exception.getErrorCode() + ")";
                    }
                } else if (exception.getErrorCode() == 4277) {
                    // Without the GCAP capability, 4277 gets only the unsupported region text
                    // followed by " (4277)".
                    boolean isRegSupportd = AppContext.getInstance().getCapabilities().hasCapability("GCAP");
                    if (!isRegSupportd) {
                        return context.getString(getErrorStringId(exception)) + " ("
                                + exception.getErrorCode() + ")";
                    } else {
                        Vector featureRecords = FeatureState.getRecords();
                        if (featureRecords == null || featureRecords.size() == 0) {
                            return context.getString(getErrorStringId(exception))
                                    + context.getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE)
                                    + " (" + exception.getErrorCode() + ")";
                        } else {
                            return context.getString(getErrorStringId(exception))
                                    + context.getString(R.string.IDS_THIS_FEATURE_REQUIRES_AN_UPGRADE)
                                    + " (" + exception.getErrorCode() + ")";
                        }
                    }
                } else {
                    resId = getErrorStringId(exception);
                }
            }
            /* HTTP Errors */
            else if (exception.getErrorCode() < 7000) {
                resId = getHttpErrorStringId(exception);
            }
            /* Social Errors */
            else if (exception.getErrorCode() < 8000) {
                resId = getSocialErrorStringId(exception);
            }
            /* Default Errors */
            else {
                resId = getDefaultErrorStringId(exception);
            }
            // This check runs after the resource is chosen. While a call is active on one of the
            // listed device models, the chosen text is discarded and the service-unavailable text
            // is returned without a code.
            if (AddressFormatter.isCallActive()
                    && (AddressFormatter.isDeviceInList("VS410PP, VS840PP, ADR6330VW, SCHI500, ADR6300, ADR6325, ADR6350, C771"))) {

                Logger.info("ErrorController", "is calling triggered");
                return context
                        .getString(R.string.IDS_SERVICE_IS_NOT_AVAILABLE_DURING_A);// service not available during a call
            }
            // For example, code 5404 selects the HTTP could-not-process text and yields that text
            // followed by " (5404)".
            errorMsg = context.getString(resId) + " (" + exception.getErrorCode() + ")";
        }

        return errorMsg;
    }

    /** The text shown for the error (see getErrorMessage). */
    public static String getMessage(NBException exception) {
        return getErrorMessage(exception);
    }

    /**
     * The code under the error's code: the code of a wrapped NBException, else a number the
     * exception carries as custom data, else 0.
     */
    public static int getDetailedCode(NBException exception) {
        if (exception == null) {
            return 0;
        }
        // A wrapped NBException wins even when the custom data is also an Integer; a wrapped
        // exception of any other type is passed over.
        if (exception.getInnerException() instanceof NBException) {
            return ((NBException) exception.getInnerException()).getErrorCode();
        }
        if (exception.getCustomData() instanceof Integer) {
            return ((Integer) exception.getCustomData()).intValue();
        }
        return 0;
    }

    /**
     * Get StringID for an exception.
     */
    public static int getErrorStringId(NBException exception) {
        // Also used directly by the 4299 and 4277 branches above. Any code not listed, whatever
        // its range, keeps the server communication text.
        int resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
        switch (exception.getErrorCode()) {
            case 4004:
            case 4010:
            case 4016:
                resId = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            /* Route */
            case 4013:
            case 4014:
            case 4015:
                resId = R.string.IDS_ERROR_UPDATING_ROUTE;
                break;

            case 4031:
                resId = R.string.IDS_ERROR_LOCATION_SETTING;
                break;
            case 4033:
                resId = R.string.IDS_ERROR_NO_MAP_DATA;
                break;

            case 4106:
            case 4107:
                resId = R.string.IDS_PLEASE_ENSURE_THAT_THE_PHONE_YOU;
                break;

            case 4299:
                resId = R.string.IDS_ERROR_EXPIRED_SUBSCRIPTION;
                break;
            /* Unsupported Region */
            case 4277: {
                resId = R.string.IDS_ERROR_UNSUPPORTED_REGION;
                break;
            }

            default:
                resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;
        }
        return resId;
    }

    /**
     * Default Error Strings
     */
    private static int getDefaultErrorStringId(NBException exception) {
        // The switch has only a default, so every code from 8000 up maps to the server
        // communication text.
        int resId;
        switch (exception.getErrorCode()) {
            /* Default */
            default:
                resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;
        }
        return resId;
    }

    /**
     * HTTP Error Strings
     */
    private static int getHttpErrorStringId(NBException exception) {
        int resId;

        // Reached for codes 5000 to 6999. The listed 54xx and 55xx codes give the
        // could-not-process text and 6001 and 6002 the server text. Any other code in the range,
        // e.g. 5000 or 6500, gets the connection text.
        switch (exception.getErrorCode()) {
            case 5403:
            case 5404:
            case 5405:
            case 5406:
            case 5418:
            case 5500:
            case 5501:
            case 5502:
            case 5503:
            case 5504:
            case 5505:
                resId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST_HTTP_ERROR;
                break;

            case 6001:
            case 6002:
                resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            /* Default */
            default:
                resId = R.string.IDS_CONNECTION_NOT_AVAILABLE_PLEASE;
                break;

        }
        return resId;
    }

    /**
     * GPS Error Strings
     */
    private static int getGpsErrorStringId(NBException exception) {
        // This initial value is kept for every code not listed below, which includes 0 and the
        // negative codes getErrorMessage sends here.
        int resId = R.string.IDS_ERROR_SENDING_REQUEST;
        switch (exception.getErrorCode()) {
            case 4:
                resId = R.string.IDS_ERROR_NO_RESULTS;
                break;
                
            case 6:
                resId = R.string.IDS_ERROR_PERMISSION_SETTINGS;
                break;

            case 15:
            case 26:
                resId = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
                break;

            case 22:
                resId = R.string.IDS_ERROR_PRIVACY_SETTING;
                break;

            case 23:
                resId = R.string.IDS_CORRUPT_DATA_DETECTED_INVALID;
                break;

            case 27:
                resId = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;
                break;

            case 28:
                resId = R.string.IDS_ERROR_NAV_VOICE_CALL;
                break;

            case 29:
                resId = R.string.IDS_ERROR_WEAK_SIGNAL;
                break;

            default:
                break;
        }
        return resId;
    }

    /**
     * Location Error Strings
     */
    private static int getLocationErrorStringId(NBException exception) {
        int resId;
        switch (exception.getErrorCode()) {
            // 1002 shares the finding-location text with GPS codes 15 and 26. Unlisted codes from
            // 1000 to 1999, such as 1020, fall to the could-not-process-GPS default.
            case 1002:
                resId = R.string.IDS_FINDING_YOUR_LOCATION_FOR_BEST;
                break;

            case 1001:
            case 1003:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1014:
            case 1015:
            case 1016:
            case 1019:
            case 1021:
            case 1027:
            case 1099:
                resId = R.string.IDS_ERROR_FINDING_YOUR_LOCATION;
                break;

            case 1017:
                resId = R.string.IDS_ERROR_RECHARGE_BATTERY;
                break;

            case 1005:
                resId = R.string.IDS_ERROR_PRIVACY_SETTING;
                break;

            case 1012:
            case 1023:
                resId = R.string.IDS_ERROR_LOCATION_SETTING;
                break;

            case 1011:
                resId = R.string.IDS_ERROR_NAV_VOICE_CALL;
                break;

            case 1013:
            case 1022:
            case 1024:
            case 1026:
                resId = R.string.IDS_ERROR_WEAK_SIGNAL;
                break;

            case 1018:
                resId = R.string.IDS_ERROR_RESET_BATTERY;
                break;

            case 1025:
                resId = R.string.IDS_ERROR_MDN_INACTIVE;
                break;

            case 1030:
                resId = R.string.IDS_ERROR_AIRPLANE_MODE;
                break;

            default:
                resId = R.string.IDS_COULD_NOT_PROCESS_YOUR_GPS;
        }

        return resId;
    }

    /**
     * Request Error Strings
     */
    private static int getRequestErrorStringId(NBException exception) {
        int resId;
        // Only 2000 to 2006 and 2009 are listed; 2007, 2008 and 2010 to 2999 take the default.
        switch (exception.getErrorCode()) {
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;

            case 2005:
            case 2006:
                resId = R.string.IDS_ERROR_SENDING_REQUEST;
                break;

            case 2009:
                resId = R.string.IDS_NO_DATA_AVIALABLE_FOR_REQUESTED;
                break;

            default:
                resId = R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST;
        }
        return resId;
    }

    /**
     * Route Error Strings
     */
    private static int getRouteErrorStringId(NBException exception) {
        int resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
        // Case labels must be distinct constants, so the two RouteHandler codes differ from 3002
        // and 3008. Any unmatched code keeps the server communication text set above.
        switch (exception.getErrorCode()) {
            /* Route */
            case RouteHandler.ERROR_BAD_DESTINATION:
                resId = R.string.IDS_ERROR_INVALID_DESTINATION;
                break;

            case 3002:
                resId = R.string.IDS_ERROR_DESTINATION_NOT_NEAR_A_ROAD;
                break;

            case RouteHandler.ERROR_BAD_ORIGIN:
            case 3008:
                resId = R.string.IDS_ERROR_START_NOT_NEAR_A_ROAD;
                break;
        }
        return resId;
    }

    /**
     * Social Error Strings
     */
    private static int getSocialErrorStringId(NBException exception) {
        int resId;
        // Any code from 7000 to 7999 other than 7002, 7003 or 7004 takes the default social
        // connection text.
        switch (exception.getErrorCode()) {
        /* Social Errors */
            case 7002:
                resId = R.string.IDS_ERROR_INVALID_ACTIVATION_CODE;
                break;
            case 7004:
                resId = R.string.IDS_ACCESS_TOKEN_IS_NOT_VALID;
                break;
            case 7003:
                resId = R.string.IDS_ERROR_SERVER_COMMUNICATION;
                break;
            default:
                resId = R.string.IDS_ERROR_CONNECTING_TO_FACEBOOK;
                break;
        }
        return resId;
    }

}
