/*
 * A callback result that the navigation side sends back. Every reply carries the same type code
 * 1008, so its kind is told by getReplyType. Each constructor fills one payload and, in most
 * cases, sets the matching reply type: a status code, GPS navigation data, an update position, a
 * recalculation reason and detail, or a media-playing flag. The chainable setters can change the
 * type or the payload afterwards. The alias methods at the end delegate to the main accessors
 * under the names the navigation screens use.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.data.IUpdatePosition;

public class NavigationReply implements CallbackResult {

    /**
     * Defaults to NAVI_REPLY_TYPE_NORMAL. Field initializers run before each constructor body, so
     * a constructor that assigns a type overrides this. The no-argument and IUpdatePosition forms
     * keep it.
     */
    private NavigationReplyType replyType = NavigationReplyType.NAVI_REPLY_TYPE_NORMAL;

    private int statusCode;

    private GpsLocation navigationData;

    private IUpdatePosition updatePosition;

    private String recalcReason;

    private String recalcDetail;

    private boolean mediaPlaying;

    public NavigationReply() {
        super();
    }

    /**
     * Marks the reply as NAVI_REPLY_TYPE_STATUS. The other constructors leave statusCode at 0.
     */
    public NavigationReply(int statusCode) {
        super();
        this.statusCode = statusCode;
        this.replyType = NavigationReplyType.NAVI_REPLY_TYPE_STATUS;
    }

    public NavigationReply(NavigationReplyType navigationReplyType) {
        super();
        this.replyType = navigationReplyType;

    }

    public NavigationReply(GpsLocation navigationData,
            NavigationReplyType replyType) {
        super();
        this.navigationData = navigationData;
        this.replyType = replyType;
    }

    /**
     * Unlike the other payload constructors, this one leaves the reply type at
     * NAVI_REPLY_TYPE_NORMAL.
     */
    public NavigationReply(IUpdatePosition updatePosition) {
        super();
        this.updatePosition = updatePosition;

    }

    public NavigationReply(String recalcReason, String recalcDetail) {
        this.recalcReason = recalcReason;
        this.recalcDetail = recalcDetail;
        this.replyType = NavigationReplyType.NAVI_REPLY_TYPE_PRERECALC_STATE;
    }

    /**
     * Java picks this overload only for a boolean argument. An int argument such as 3 goes to the
     * status-code constructor instead.
     */
    public NavigationReply(boolean mediaPlaying) {
        this.mediaPlaying = mediaPlaying;
        this.replyType = NavigationReplyType.NAVI_REPLY_TYPE_MEDIA_STATE;
    }

    @Override
    public int getType() {
        return 1008;
    }

    /**
     * Returns this for chaining, for example new
     * NavigationReply().setReplyType(t).setNavigationData(loc).
     */
    public NavigationReply setReplyType(NavigationReplyType replyType) {
        this.replyType = replyType;
        return this;
    }

    public NavigationReply setNavigationData(GpsLocation navigationData) {
        this.navigationData = navigationData;
        return this;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRecalcReason(String reason) {
        this.recalcReason = reason;
    }

    public GpsLocation getNavigationData() {
        return this.navigationData;
    }

    public void setRecalcDetail(String detail) {
        this.recalcDetail = detail;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public NavigationReplyType getReplyType() {
        return this.replyType;
    }

    public IUpdatePosition getUpdatePosition() {
        return this.updatePosition;
    }

    public String getRecalcReason() {
        return this.recalcReason;
    }

    public String getRecalcDetail() {
        return this.recalcDetail;
    }

    public boolean isMediaPlaying() {
        return this.mediaPlaying;
    }


    /* The names the navigation screens and states use. */

    public NavigationReply setType(NavigationReplyType type) {
        return setReplyType(type);
    }

    public NavigationReply setLocation(GpsLocation location) {
        return setNavigationData(location);
    }

    public int getStatus() {
        return getStatusCode();
    }

    /** Whether media is playing (a media-state reply). */
    public boolean getMediaState() {
        return isMediaPlaying();
    }
}
