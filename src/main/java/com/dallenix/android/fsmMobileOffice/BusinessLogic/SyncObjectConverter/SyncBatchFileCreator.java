package com.dallenix.android.fsmMobileOffice.BusinessLogic.SyncObjectConverter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.util.Xml;

import com.dallenix.android.fsmMobileOffice.DataModels.SyncBatch;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObject;
import com.dallenix.android.fsmMobileOffice.DataModels.SyncObjectData;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.ormapper.ISupportsTransactions;
import com.dallenix.android.ormapper.IVisitorAcceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a SyncBatch as XML under the application directory; rollback deletes the file that visit
 * wrote.
 */
public class SyncBatchFileCreator implements ISyncBatchFileCreator, ISupportsTransactions{

	private FileOutputStream _fileOutputStream = null;
	private String _filePath;
	private Context _context = null;
	private boolean _inTransaction = false;
	
	public SyncBatchFileCreator(Context context)
	{
		_context = context;
	}
	
	@Override
	public void visit(IVisitorAcceptor visitable) throws Exception {

		try
		{
			SyncBatch syncBatch = (SyncBatch)visitable;
			
			// The file path is kept in a field so rollback can delete the same file later.
			_filePath = Global.getApplicationDirectory() + syncBatch.getFilename();
			
			_fileOutputStream = new FileOutputStream(_filePath);
			
			// Create a new XmlSerializer to generate the xml output in a nicely indented fashion
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			xmlSerializer.setOutput(_fileOutputStream, "ISO-8859-1");
		
			xmlSerializer.startTag("", "syncbatch");
			xmlSerializer.attribute("", "id", syncBatch.getGuid());
			xmlSerializer.attribute("", "version", "1");
		
			addClientData(xmlSerializer);
		
			xmlSerializer.startTag("", "data");
	
			// Positions count only the objects written out; an object skipped as an unchanged
			// update does not use up a number.
			int pos = 1;
			
			for (SyncObject syncObject : syncBatch)
			{
				// Load the data that belongs to the syncobject
				syncObject.loadObjectData(_context);
				
				Collection<SyncObjectData> syncObjectDataList = syncObject.getObjectData();
				
				// Set the position
				syncObject.setPosition(pos);
	
				String operation = syncObject.getOperation();
				
				// If the syncobject was an update, but no data seem to have changed, this object will be ignored.
				if ("upd".equals(operation) && syncObjectDataList != null && syncObjectDataList.size() == 0)
					continue;
				
				// Write out part of the <object> tag
				xmlSerializer.startTag("", syncObject.getType());
				xmlSerializer.attribute("", "ver", Integer.toString(syncObject.getVersion()));
				xmlSerializer.attribute("", "pos", Integer.toString(pos));
				xmlSerializer.attribute("", "type", operation);
	
				// Deleted objects must only be addressed with an id
				if ("del".equals(operation))
				{
					xmlSerializer.startTag("", "id");
					xmlSerializer.text(syncObject.getFidobject());
					xmlSerializer.endTag("", "id");
				}
				// Write out the other tags (unless the syncobject was marked as 'delete' before)
				else if (syncObjectDataList != null)
				{
					for (SyncObjectData syncObjectData : syncObjectDataList)
					{
						xmlSerializer.startTag("", syncObjectData.getAttribute());
						
						// Add operations, and the id field of an update, hold only the new value;
						// other update fields get <new> and <old> children.
						if ("add".equals(operation) || ("upd".equals(operation) && "id".equals(syncObjectData.getAttribute())))
						{
							xmlSerializer.text(syncObjectData.getValue_new() != null ? syncObjectData.getValue_new() : "");
						}
						else if ("upd".equals(operation))
						{
							xmlSerializer.startTag("", "new");
							// Null values are written as empty text.
							xmlSerializer.text(syncObjectData.getValue_new() != null ? syncObjectData.getValue_new() : "");
							xmlSerializer.endTag("", "new");
							xmlSerializer.startTag("", "old");
							xmlSerializer.text(syncObjectData.getValue_old() != null ? syncObjectData.getValue_old() : "");
							xmlSerializer.endTag("", "old");								
						}
						
						xmlSerializer.endTag("", syncObjectData.getAttribute());
					}
				}
	
				// Finish off the <object> tag
				xmlSerializer.endTag("", syncObject.getType());
	
				pos++;
			}
			
			xmlSerializer.endTag("", "data");
			xmlSerializer.endTag("", "syncbatch");
			
			xmlSerializer.endDocument();

		}
		finally
		{
			// The stream is closed even when writing fails, so a partly written file can remain
			// for rollback to delete.
			if (_fileOutputStream != null)
				_fileOutputStream.close();			
		}
	}

	@Override
	public void beginTransaction() {
		
		_inTransaction = true;
	}

	@Override
	public void commit() {

		_inTransaction = false;
	}

	@Override
	public void rollback() {
		
		_inTransaction = false;
		
		// Delete the created file
		try
		{
			// If visit never ran, _filePath is null and the File constructor throws; the catch
			// below logs that case.
			File file = new File(_filePath);
			
			if (file.exists())
				file.delete();
		}
		catch (Exception ex)
		{
			Log.e("SyncBatchFileCreator", Global.getExceptionString(ex));
		}
	}

	@Override
	public boolean inTransaction() {
		
		return _inTransaction;
	}

	/** Writes the needed clientData header (clientid, clienttype, clientversion etc. etc.) of a xml sync batch file
	 */
	private void addClientData(XmlSerializer xmlSerializer)
	{
		String versionNumber = "";

		try
		{
			// A missing package or write error is logged only, so the header may be left
			// incomplete.
			PackageInfo pi = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			versionNumber = pi.versionName;

			xmlSerializer.startTag("", "clientid");
			xmlSerializer.text("CLIENT_ID_PLACEHOLDER");
			xmlSerializer.endTag("", "clientid");

			xmlSerializer.startTag("", "clienttype");
			xmlSerializer.text("Mobile");
			xmlSerializer.endTag("", "clienttype");

			xmlSerializer.startTag("", "clientversion");
			xmlSerializer.text(versionNumber);
			xmlSerializer.endTag("", "clientversion");

			xmlSerializer.startTag("", "credentials");

			xmlSerializer.startTag("", "passwordmd5");
			// TODO: do we really need a md5 password?
			xmlSerializer.endTag("", "passwordmd5");

			xmlSerializer.startTag("", "username");
			// TODO: Do we really need username?
			xmlSerializer.endTag("", "username");

			xmlSerializer.endTag("", "credentials");          
		}
		catch(Exception e) 
		{
			Log.e("SyncBatchFileCreator", Global.getExceptionString(e));
		}
	}	
}
