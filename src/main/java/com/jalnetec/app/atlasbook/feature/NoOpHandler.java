/*
 * Handler whose apply does nothing; FeatureManager.NO_OP_HANDLER holds a shared instance.
 */
package com.jalnetec.app.atlasbook.feature;

final class NoOpHandler extends FeatureHandler
{
	@Override
	public void apply()
	{
		// Intentionally blank, no-op
		return;
	}
}
