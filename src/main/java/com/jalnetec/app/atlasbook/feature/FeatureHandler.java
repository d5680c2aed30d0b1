/*
 * Base for outcome handlers: Feature2 passes itself to setFeature, then calls the subclass's
 * apply.
 */
package com.jalnetec.app.atlasbook.feature;

public abstract class FeatureHandler
{
	
	public abstract void apply();

	public void setFeature(Feature2 feature2)
	{
		this.feature = feature2;
	}

	public Feature2 getFeature()
	{
		return this.feature;
	}
	
	private Feature2 feature;
}
