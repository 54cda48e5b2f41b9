/*
 * Holds descriptive data for one model. Identifiers, name, description, two date strings, a type
 * and a timestamp are fixed at construction, while the model URL and base URL are set afterwards.
 * getRelativeModelFile combines the two URLs to give the model file's path relative to the base.
 * print dumps every field to standard output. The no-argument constructor leaves the strings null,
 * the type "None" and the timestamp -1.
 */
package com.selnolia.api.apps.configService;

public class ModelMetaData 
{
	public ModelMetaData ()
	{
	}

	/**
	 * Values are stored as given and dates stay unparsed strings; the URLs are not set here, so
	 * setModelURL and setBaseURL must be called before getRelativeModelFile.
	 */
	public ModelMetaData (String modelId, String modelName, String modelDescription, String modelPartId, String beginDate, String endDate, String type, long ts)
	{
		this.modelId = modelId;
		this.modelName = modelName;
		this.modelDescription = modelDescription;
		this.modelPartId = modelPartId;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.type = type;
		this.ts = ts;
	}

	public long getTimestamp ()
	{
		return ts;
	}
	
	public String getModelId ()
	{
		return modelId;
	}
	
	public String getModelName ()
	{
		return modelName;
	}
	
	public String getModelDescription ()
	{
		return modelDescription;
	}
	
	public String getModelPartId ()
	{
		return modelPartId;
	}
	
	public String getBeginDate ()
	{
		return beginDate;
	}
	
	public String getEndDate ()
	{
		return endDate;
	}

	public void setModelURL (String url)
	{
		modelURL = url;
	}
	
	public String getModelURL ()
	{
		return modelURL;
	}
	
	public void setBaseURL (String url)
	{
		baseURL = url;
	}
	
	public String getBaseURL ()
	{
		return baseURL;
	}
	
	public String getType ()
	{
		return type;
	}

	/**
	 * Returns the modelURL with the baseURL trimmed off, leaving
	 * only the relative URL of the model file.
	 **/
	public String getRelativeModelFile ()
	{
		// Both URLs must already be set; a null model URL or base URL makes the indexOf call below
		// throw.
		String modelPath = getModelURL ();

		/*****************************************************************************
		 ** If the modelPath contains the baseURL, strip it out
		 *****************************************************************************/
		if (modelPath.indexOf (baseURL) >= 0)
		{
			// Cuts after the first occurrence of the base, so any text before it is dropped too;
			// e.g. base C:\models and URL C:\models\cars\x.xml leave \cars\x.xml, which the next
			// two steps turn into cars/x.xml.
			modelPath = modelPath.substring (modelPath.indexOf (baseURL) + baseURL.length());
			// Separators are only normalised when the base was found; a URL that does not contain
			// the base is returned untouched, backslashes included.
			modelPath = modelPath.replace ('\\', '/');
			if (modelPath.startsWith ("/"))
			{
				// Removes just one leading slash, so a doubled slash after the base leaves one
				// behind.
				modelPath = modelPath.substring (1);
			}
		}

		return modelPath;	
	}

	public void print ()
	{
		System.out.println (" Model = " + getModelName());
		System.out.println (" Model URL = " + getModelURL());
		System.out.println (" Base URL = " + getBaseURL());
		System.out.println (" Type = " + getType());
		System.out.println (" Details = { Id = "  + getModelId() + " Description = " + getModelDescription() + " partId = " + getModelPartId() + " begindate = " + getBeginDate() + " enddate = " + getEndDate() + " } ");
	}

	private String modelId = null;
	private String modelName = null;
	private String modelDescription = null;
	private String modelPartId = null;
	private String beginDate = null;
	private String endDate = null;
	private String modelURL = null;
	private String baseURL = null;
	/**
	 * The no-argument constructor cannot set these, so such instances report type "None" and
	 * timestamp -1.
	 */
	private String type = "None";
	private long ts = -1;
	
}
