/*
 * Builds the XML body of an authentication request from an AuthParameters object and parses the
 * server's reply into an AuthInformation. The network layer calls buildRequest to fill the root
 * element and then reports events through the listener methods. Each listener method first runs
 * the base-class handler and then forwards the same event to the callback given at construction.
 * onResponse fills authInformation before forwarding, so the callback can read it through
 * getAuthInformation. When BuildConfig.QA_LOGGING is set, both building and parsing also write a
 * summary to ABQALogger.
 */
package sdk;

import com.jalnetec.ab.auth.AuthInformation;
import com.jalnetec.ab.auth.AuthParameters;
import com.jalnetec.ab.auth.Feature;
import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.auth.PurchaseOption.Bundle;
import com.jalnetec.ab.auth.PurchaseOption.Price;
import com.jalnetec.ab.debug.ABQALogger;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetworkConnection;
import com.jalnetec.nb.internal.network.NetworkRequest;
import com.jalnetec.nb.internal.network.NetworkRequestListener;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This is the common class used to request authentication with the server.
 */

public class AuthRequest extends NetworkRequest {

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_DEFAULT = 1;
    /**
     * Read by buildRequest and its helpers; it supplies every attribute, flag and timestamp of the
     * outgoing request.
     */
    private AuthParameters authParameters;
    /**
     * Null until onResponse runs; each response replaces it with a new object.
     */
    private AuthInformation authInformation;
    /**
     * Receives every network event after this class has handled it.
     */
    private NetworkRequestListener callback;

    public AuthRequest(AuthParameters authParameters, NetworkRequestListener callback) {
        this.authParameters = authParameters;
        this.callback = callback;

    }

    /*
     * (non-Javadoc)
     * @see NetworkRequest#getServiceName()
     */
    @Override
    protected String getServiceName() {
        return "auth";
    }

    /*
     * (non-Javadoc)
     * @see NetworkRequestListener#onStart(NetworkConnection)
     */
    @Override
    public void onStart(NetworkConnection connection) {
        // The base handler sees the event before the callback does; progress, error, response and
        // completion keep the same order.
        super.onStart(connection);
        callback.onStart(connection);
    }

    /*
     * (non-Javadoc)
     * @see NetworkRequestListener#onProgress(NetworkConnection, int)
     */
    @Override
    public void onProgress(NetworkConnection connection, int percentage) {
        super.onProgress(connection, percentage);
        callback.onProgress(connection, percentage);
    }

    /*
     * (non-Javadoc)
     * @see NetworkRequestListener#onError(NetworkConnection, NBException)
     */
    @Override
    public void onError(NetworkConnection connection, NBException exception) {
        super.onError(connection, exception);
        callback.onError(connection, exception);
    }

    /*
     * (non-Javadoc)
     * @see NetworkRequestListener#onResponse(NetworkConnection, XmlElement)
     */
    @Override
    public void onResponse(NetworkConnection connection, XmlElement response) {
        int statusCode = 0;
        //Response Parsing
        statusCode = (int) XmlIntReader.read(response, "status-code");
        // A fresh AuthInformation is seeded with the "status-code" value, so messages and features
        // from an earlier response are not carried over.
        authInformation = new AuthInformation(statusCode);

        // Every "message" child is parsed and appended in document order, so the stored list keeps
        // the server's order.
        Enumeration messages = response.getChildren("message");
        while (messages.hasMoreElements()) {
            XmlElement messageElement = (XmlElement) messages.nextElement();
            AuthMessage authMessage = ServerMessageParser.parseMessage(messageElement);
            authInformation.addMessage(authMessage);
        }

        //parse the supported Features
        Enumeration enumeration = response.getChildren("feature");
        while (enumeration.hasMoreElements()) {
            XmlElement feature = (XmlElement) enumeration.nextElement();
            // Each "feature" child becomes a Feature built from its name, its enddate narrowed to
            // int, its type and its external-app value.
            Feature f = new Feature(XmlStringReader.read(feature, "name"), 
                                     (int) XmlIntReader.read(feature, "enddate"), 
                                     XmlStringReader.read(feature, "type"), 
                                     XmlUtil.getValue(feature, "external-app")) ;    
            String regionStr = XmlStringReader.read(feature, "region");
            // add the region info to each feature object
            if (!regionStr.equals("")) {
                f.setRegions(StringUtil.split(regionStr, ':', true));
            }

            authInformation.addFeature(f);
        }
        //parse the client-store-message                                                   
        enumeration = response.getChildren("client-stored-message");
        // Only the first "client-stored-message" child is read; any further ones are ignored.
        if (enumeration.hasMoreElements()) {
            XmlElement csmXmlElement = (XmlElement) enumeration.nextElement();
            if (csmXmlElement != null) {
                ServerMessage cms = ServerMessageParser.parseServerMessage(csmXmlElement);
                authInformation.setClientStoreMessage(cms);
            }
        }

        //parse the SubscribedMessage                                                   
        XmlElement subscribedMsgElem = XmlUtil.getChild(response, "subscribed-message");
        // subscribed-message and optin-message-info are optional; when one is absent, the matching
        // AuthInformation property is left unset.
        if (subscribedMsgElem != null) {
            ServerMessage sm = ServerMessageParser.parseServerMessage(subscribedMsgElem);
            authInformation.setSubscribedMessage(sm);
        }

        // parse the optin info
        XmlElement oi = XmlUtil.getChild(response, "optin-message-info");
        if (oi != null) {
            OptinInfo optinInfo = OptinInfo.getOptinInfo(oi);
            authInformation.setOptinInfo(optinInfo);
        }

        // The subscribed message is logged with first argument 0, using only its first bundle and
        // that bundle's first price type. Each bundle of the client-stored message is logged with
        // first argument 1 and all its price types joined by getPriceTypes.
        if (BuildConfig.QA_LOGGING) {
            ServerMessage msg = authInformation.getSubscribedMessage();
            if (msg != null) {
                PurchaseOption po = msg.getPurchaseOption();
                if (po != null) {
                    Bundle b = (Bundle) po.getBundles().elementAt(0);
                    if (b != null) {
                        ABQALogger.
                            logAuthReply(0, 
                                          (int) msg.getTs(), 
                                          po.getTokenIndex(), 
                                          b.getName(), 
                                          b.getRegionString(), 
                                          b.getFeatureCodesString(), 
                                          ((Price) (b.getPriceOptions().elementAt(0))).getType(), 
                                          authInformation.getStatusCode());
                    }
                }

            }

            msg = authInformation.getClientStoreMessage();
            if (msg != null) {
                PurchaseOption po = msg.getPurchaseOption();

                if (po != null) {
                    Vector bundles = po.getBundles();
                    int size = bundles.size();
                    for (int i = 0; i < size; i++) {
                        Bundle b = (Bundle) bundles.elementAt(i);
                        ABQALogger.
                            logAuthReply(1, 
                                          (int)(msg.getTs()), 
                                          po.getTokenIndex(), 
                                          b.getName(), 
                                          b.getRegionString(), 
                                          b.getFeatureCodesString(), 
                                          getPriceTypes(b.getPriceOptions()), 
                                          authInformation.getStatusCode());
                    }
                }
            }
        }

        // Called last so the listener sees a fully populated authInformation.
        callback.onResponse(connection, response);

    }

    /*
     * (non-Javadoc)
     * @see NetworkRequest#buildRequest(RequestElement)
     */
    @Override
    public void buildRequest(RequestElement requestElement) {

        RequestElement rootLevelElement = null;
        byte requestType = authParameters.getType();
        //Create the request included in the root node
        rootLevelElement = requestElement;
        // The language attribute is always written; transactionid is written only when the ID is
        // non-empty.
        rootLevelElement.setAttribute("language", authParameters.getLanguage());

        if (!StringUtil.stringEmpty(authParameters.getTransactionID())) {
            rootLevelElement.setAttribute("transactionid", authParameters.getTransactionID());
        }

        // 1: add license, 3: add feature, 4: remove feature, 5: save optin
        if ((requestType == 1)
             || (requestType == 3)
             || (requestType == 4)) {
            // The request type also serves as the selector for addLicenseOrFeature.
            addLicenseOrFeature(requestType, rootLevelElement);
        } else if (requestType == 5) {
            RequestElement optinElement = new RequestElement("save-optin-response", rootLevelElement);
            optinElement.setAttribute("optin-type", authParameters.getAuthType());
            RequestElement mc = new RequestElement("message-confirm", optinElement);
            mc.setAttribute("id", authParameters.getConfirmId());
            mc.setAttribute("confirm-action", authParameters.getConfirmAction());

            // For a save-optin request the subtype, not the request type, picks the license or
            // feature element. For example, subtype 3 adds an add-feature element next to
            // save-optin-response.
            addLicenseOrFeature(authParameters.getOptinSubType(), rootLevelElement);
        }

        // Every type except 7 asks for the feature list. When region info is wanted,
        // want-region-info is placed inside list-features here, and another one is added at root
        // level further down.
        if (requestType != 7) {
            RequestElement featureElement = new RequestElement("list-features");
            if (authParameters.isWantRegionInfo()) {
                RequestElement wantRegionInfo = new RequestElement("want-region-info");
                featureElement.addChild(wantRegionInfo);
            }
            rootLevelElement.addChild(featureElement);
        }

        if (authParameters.isWantLicenseMessage()) {
            int licenseTimeStamp = authParameters.getWantLicenseMessageTs();

            // A negative timestamp stops the build with an IllegalArgumentException, and elements
            // added before this point stay on requestElement; zero is accepted.
            if (licenseTimeStamp >= 0) {
                RequestElement licenseMsgElement;
                licenseMsgElement = new RequestElement("want-license-message", rootLevelElement);
                RequestParamWriter.writeInt(licenseMsgElement, "ts", licenseTimeStamp);
            } else {
                throw new IllegalArgumentException("Invalid timestamp");
            }

        }

        if (authParameters.isWantPurchaseMessage()) {
            int purchaseTimeStamp = authParameters.getWantPurchaseMessageTs();
            // The purchase timestamp follows the same rule. The marketing, extended-marketing and
            // product-description flags each create an empty element with want-purchase-message as
            // its parent, but only when a purchase message is wanted.
            if (purchaseTimeStamp >= 0) {
                RequestElement wantPurchase = new RequestElement(
                    "want-purchase-message", rootLevelElement);
                RequestParamWriter.writeInt(wantPurchase, "ts", purchaseTimeStamp);
                if (authParameters.getWantMarketingMessage()) {
                    RequestElement extendedMarketingMsgElement = new RequestElement(
                        "want-marketing-message", wantPurchase);
                }
                if (authParameters.isWantExtendedMarketingMessage()) {
                    RequestElement extendedMarketingMsgElement = new RequestElement(
                        "want-extended-marketing-message", wantPurchase);
                }

                if (authParameters.isWantProductDescription()) {
                    RequestElement productDescElement = new RequestElement(
                        "want-product-description", wantPurchase);
                }
            } else {
                throw new IllegalArgumentException("Invalid timestamp");

            }
        }

        if (authParameters.isWantRegionInfo()) {
            RequestElement wantRegionInfo = new RequestElement("want-region-info");
            requestElement.addChild(wantRegionInfo);
        }

        if (authParameters.hasLaunchRegionInfo()) {
            // The launch region must be exactly three characters: "USA" passes and "US" throws.
            if (authParameters.getLaunchRegionInfo().length() == 3) {
                RequestElement launchRegionInfoElement = new RequestElement("launch-region-info", 
                                                                             requestElement);
                launchRegionInfoElement.setAttribute("country-info", authParameters.getLaunchRegionInfo());
            } else {
                throw new IllegalArgumentException("Invalid Launch Region Code.");
            }
        }

        // optin request types: 1 get, 2 accept, 3 decline
        if (authParameters.getOptinRequestType() >= 1
             && authParameters.getOptinRequestType() <= 3) {
            // Values outside 1 to 3, such as 0, add no optin-message element.
            RequestElement optinMessage = new RequestElement("optin-message", rootLevelElement);
            if (authParameters.getOptinRequestType() == 1) {
                RequestElement mg = new RequestElement("get-message", optinMessage);
            } else if (authParameters.getOptinRequestType() == 2) {
                RequestElement ma = new RequestElement("accept-message", optinMessage);
            } else if (authParameters.getOptinRequestType() == 3) {
                RequestElement md = new RequestElement("decline-message", optinMessage);
            }
        }
        // The logged timestamp is the purchase one when a purchase message is wanted, and the
        // license one otherwise. The logged data is the license key for type 1, "WantPurchase" or
        // "WantLicense" for type 2, and empty for every other type.
        if (BuildConfig.QA_LOGGING) {
            int ts = 0;
            if (authParameters.isWantPurchaseMessage()) {
                ts = authParameters.getWantPurchaseMessageTs();
            } else {
                ts = authParameters.getWantLicenseMessageTs();
            }

            String data = "";
            if (authParameters.getType() == 1) {
                data = authParameters.getLicenseKey();
            } else if (authParameters.getType() == 2) {
                data = authParameters.isWantPurchaseMessage() ? "WantPurchase" : "WantLicense";
            }
            ABQALogger.
                logAuthRequest(mapAuthType(authParameters.getType()), 
                                data, 
                                ts, 
                                authParameters.getLanguage());
        }

    }

    /**
     * Translates request type codes into the codes that logAuthRequest receives: 1 becomes 0, 3
     * becomes 1, 2 stays 2, 4 becomes 3, 5 becomes 4, and any other value, such as 7, becomes -1.
     */
    private int mapAuthType(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return -1;
        }

    }

    /**
     * Add a type of license or a feature to auth
     * 
     * @param type type of auth request
     * @param parent the parent element that the request element is being added to
     */
    private void addLicenseOrFeature(byte type, RequestElement parent) {
        // Types other than 1, 3 and 4 add nothing; this also applies to an opt-in subtype outside
        // those values.
        if (type == 1) {
            RequestElement license = new RequestElement("bind-license", parent);
            license.setAttribute("key", authParameters.getLicenseKey());

        } else if (type == 3) {
            RequestElement addFeature = new RequestElement("add-feature", parent);
            addFeature.setAttribute("name", authParameters.getFeatureName());

        } else if (type == 4) {
            // Add and remove both take their name from getFeatureName, so one parameters object
            // names a single feature.
            RequestElement removeFeature = new RequestElement("remove-feature", parent);
            removeFeature.setAttribute("name", authParameters.getFeatureName());
        }
    }

    /**
     * Returns the auth information such as status code and messages
     * 
     * @return the auth information
     */
    protected AuthInformation getAuthInformation() {
        // Returns null until a response has been parsed.
        return authInformation;
    }

    /*
     * (non-Javadoc)
     * @see NetworkRequestListener#onComplete(NetworkConnection)
     */
    @Override
    public void onComplete(NetworkConnection connection) {
        super.onComplete(connection);
        callback.onComplete(connection);
    }

    //To parse the Price object and get all the pricetypes as a String
    private String getPriceTypes(Vector priceOptions) {
        // Appends each price type followed by a space, so types A and B give "A B ". A null or
        // empty vector gives an empty string.
        StringBuffer sb = new StringBuffer("");
        Price p = null;
        if ((priceOptions != null) && priceOptions.size() > 0) {
            int size = priceOptions.size();
            for (int i = 0; i < size; i++) {
                p = (Price) priceOptions.elementAt(i);
                sb.append(p.getType()).append(" ");
            }
        }
        return sb.toString();
    }

}
