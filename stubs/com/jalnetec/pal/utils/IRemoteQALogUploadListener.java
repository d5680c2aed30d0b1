/*
 * Stand-in for the outside SDK: what hears of QA log uploads.
 */
package com.jalnetec.pal.utils;

public interface IRemoteQALogUploadListener {
}
