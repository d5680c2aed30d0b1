/*
 * Stand-in for the outside SDK: what hears of a QA log upload. The stand-in uploads nothing.
 */
package com.jalnetec.debug;

public interface QALogUploadListener {
}
