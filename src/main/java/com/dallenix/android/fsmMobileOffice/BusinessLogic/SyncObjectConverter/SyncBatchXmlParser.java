/*
 * Reads a sync batch XML string into a SyncBatch: the syncbatch element supplies the batch guid,
 * and each element directly inside data becomes a SyncObject through processSyncObjectXml. The
 * outer pull loop tracks whether it is inside data and at which depth objects sit. The inner
 * method consumes one object element up to its own end tag, so the outer loop resumes just after
 * it. Only add objects get attribute data; other operations keep just type, operation and
 * position.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.util.Xml;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncBatch;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.Global;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SyncBatchXmlParser {

	public SyncBatchXmlParser()
	{
		
	}
	
	public SyncBatch processSyncBatchXml(String syncBatchXml) throws Exception
	{
		SyncBatch resultSyncBatch = new SyncBatch();
		List<SyncObject> resultSyncObjects = new ArrayList<SyncObject>();
		boolean done = false;
		boolean readObjects = false;
		int objectLevel = -1;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(syncBatchXml));
		
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT && !done)
	    {
			String name;
			
	    	switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;
	            case XmlPullParser.START_TAG:
	                name = parser.getName();
	                if ("syncbatch".equalsIgnoreCase(name))
	                {
	                	String syncBatchId = parser.getAttributeValue("", "id");
	                	resultSyncBatch.setGuid(syncBatchId);
	                }
	                // The <data> tag contains the actual syncobject data
	                else if ("data".equalsIgnoreCase(name))
	                {
	                	// For <syncbatch><data><obj>, getDepth gives 1, 2 and 3, so objectLevel
	                	// becomes 3 and deeper tags inside an object are not taken as objects.
	                	readObjects = true;
	                	// The syncobjects are one level below the <data> tag - remember it to be able to find all syncobjects.
	                	objectLevel = parser.getDepth()+1;
	                }
	                else if (readObjects && objectLevel == parser.getDepth())
	                {
	                	SyncObject syncObject = processSyncObjectXml(parser);
	                	
	                	if (syncObject != null)
	                		resultSyncObjects.add(syncObject);
	                }
	                
	                break;
	            case XmlPullParser.END_TAG:
	                name = parser.getName();
	                
	                // Reaching the batch end tag stops the loop, so anything after it is ignored.
	                if ("syncbatch".equalsIgnoreCase(name))
	                {
	                	done = true;	                	
	                }
	                else if ("data".equalsIgnoreCase(name))
	                {
	                	readObjects = false;
	                }
	                break;
	        }
	        eventType = parser.next();
	    }
		
		resultSyncBatch.setSyncObjects(resultSyncObjects);
		
		return resultSyncBatch;
	}
	
	private SyncObject processSyncObjectXml(XmlPullParser parser) throws Exception
	{
		String objectType = parser.getName();
		String operation = parser.getAttributeValue("", "type");
		int pos = Global.getInt(parser.getAttributeValue("", "pos"));
		
		SyncObject syncObject = new SyncObject();
		
		syncObject.setType(objectType);
		syncObject.setOperation(operation);
	
		// An Integer.MIN_VALUE from Global.getInt is replaced by 0, so the position is never that
		// value.
		if (pos == Integer.MIN_VALUE)
			pos = 0;
		
		syncObject.setPosition(pos);
		
		int eventType = parser.next();
		String name;
		boolean done = false;
		
		while (!done)
		{
			switch (eventType)
			{
				case XmlPullParser.START_TAG:
                    name = parser.getName();
                    
                    // In case of an "add" operation, create a SyncObjectData item for each tag in the <objecttype>
                    if ("add".equals(operation))
                    {
                    	// nextText reads the child's text and leaves the parser on the child's end
                    	// tag; per XmlPullParser it throws if the child holds nested elements.
                    	String valueNew = parser.nextText();
                    	syncObject.addData(name, null, valueNew);
                    }
                    break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					
					if (objectType.equals(name))
						done = true;
					break;
			}
			
			// When the object's end tag is reached the parser is not advanced, which leaves the
			// outer loop's next call to step past it; advancing here would skip one event.
			if (!done)
				eventType = parser.next();
		}
		
		return syncObject;
	}
}
