/*
 * Yes-or-no check that each startup task receives in its constructor.
 */
package com.jalnetec.app.atlasbook.startup;

interface Condition {
	boolean isSatisfied();
}
