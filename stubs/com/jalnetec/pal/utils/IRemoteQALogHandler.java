/*
 * Stand-in for the outside SDK: the uploader of QA logs that the PAL may supply.
 */
package com.jalnetec.pal.utils;

public interface IRemoteQALogHandler {
}
