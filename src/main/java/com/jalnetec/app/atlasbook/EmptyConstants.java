package com.jalnetec.app.atlasbook;

/**
 * Constants holder without members.
 */
public final class EmptyConstants {

}
