/*
 * Base class for mapped domain objects. Each new object gets a random guid, and a dirty flag is
 * set by property-change notifications. Reflection on get/set method pairs drives cloning and
 * comparators. Identity and hashing follow the guid alone. Static helpers fetch lists or single
 * items through a repository.
 */
package com.dallenix.android.ormapper;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Base class for all domain objects
 */
public abstract class DataObject implements IDataObject, IVisitorAcceptor
{
	/**
	 * Mapped as a date-time to the last_change column through the ORColumn annotation.
	 */
	@ORColumn(columnName = "last_change", dataBaseType = DatabaseType.DB_DateTime)
	protected Date LastChange;

    /**
     * Called by notifyPropertyChanged in registration order; a listener added twice is kept and
     * called twice.
     */
    private List<PropertyChangedListener> _propertyChangedListeners = new ArrayList<PropertyChangedListener>();
    /**
     * Set by notifyPropertyChanged and setDirty; CachedRepository rereads objects that report
     * dirty instead of using the cached copy.
     */
    private boolean _isDirty = false;
    
    public DataObject(){
        // Calls the subclass's setGuid during construction, which runs before the subclass's own
        // field initializers.
        this.setGuid(UUID.randomUUID().toString());
    }

    public Date getLastChange(){
        return LastChange;
    }

    public void setLastChange(Date value){
        LastChange = value;
    }

    public void registerPropertyChangedListener(PropertyChangedListener listener)
    {
        _propertyChangedListeners.add(listener);
    }

    public void unregisterPropertyChangedListener(PropertyChangedListener listener)
    {
        // Removes only the first matching entry, so a listener registered twice stays registered
        // once.
        if (_propertyChangedListeners.contains(listener))
        {
            _propertyChangedListeners.remove(listener);
        }
    }
    
    /**
     * Null, and strings that are empty or only whitespace, count as blank; any other non-null
     * object is not blank.
     */
    private static boolean isNullOrBlank(Object obj)
    {
    	if (obj instanceof String)
    	{
    		String paramString = (String)obj;
    		return paramString == null || paramString.trim().length() == 0;
    	}
    	else
    	{
    		return obj == null;
    	}    	
    }

    protected void notifyPropertyChanged(String propertyName, Object newValue, Object oldValue)
    {
    	// Fires only when the values are not both blank and differ by equals. For example, null to
    	// "" does nothing, while "a" to "b" notifies every non-null listener and sets the dirty
    	// flag.
    	if (!(isNullOrBlank(newValue) && isNullOrBlank(oldValue)) && ((newValue != null &&
                !newValue.equals(oldValue)) || (oldValue != null &&
                !oldValue.equals(newValue))))
        {
            for (PropertyChangedListener propertyChangedListener : _propertyChangedListeners)
            {
                if (propertyChangedListener != null)
                {
                    propertyChangedListener.propertyChanged(propertyName, newValue, oldValue);
                }
            }
            _isDirty = true;
        }
    }

    public Method getGetMethod(String fieldName){
		try {
            // Looks up a public no-argument method named "get" plus the field name, so field Name
            // gives getName; a missing one yields null.
            return getClass().getMethod("get" + fieldName);
		} catch (SecurityException e) {			
			Log.e("DataAccessor", e.toString());
        } catch (NoSuchMethodException e) {
            //happens very often, which is normal
    	}
		return null;
	}
	
	public Method getSetMethod(String fieldName){
		Method dataSetAccessMethod;
		
		try {
			// Returns the first public method named "set" plus the field name, whatever its
			// parameters, so among overloads the choice follows getMethods order.
			Method[] methods = getClass().getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName.equals("set" + fieldName)){
					dataSetAccessMethod = method;
					return dataSetAccessMethod;
				}					
			}			
		} catch (SecurityException e) {			
			Log.e("DataAccessor", e.toString());
		}
		dataSetAccessMethod = null;		
		return dataSetAccessMethod;	
	}
    
	/**
	 * Collects the class's declared fields, private ones included, then its superclass's and so on
	 * up the chain, so subclass fields come first.
	 */
	public static List<Field> getDeclaredFields (Class<? extends Object> klass){
		List<Field> result = new ArrayList<Field>();
		List<Field> asList = Arrays.asList(klass.getDeclaredFields());
		result.addAll(asList);
		if (klass.getSuperclass() != null) {
			result.addAll(getDeclaredFields(klass.getSuperclass()));
		}
		return result;
	}
	
	public void setDirty(boolean value)
    {
        _isDirty = value;
    }
	
    public boolean isDirty()
    {
        return _isDirty;
    }
    
    private static String _fieldName;
    
    public static Comparator<IDataObject> getComparator(String fieldName){
		// The comparator reads this static field only when compare runs, so a later getComparator
		// call changes the field compared by every comparator handed out earlier.
		_fieldName = fieldName;
        return new Comparator<IDataObject>() {

            public int compare(IDataObject dataObject1, IDataObject dataObject2) {
                try {
                    @SuppressWarnings("unchecked")
                    Comparable<Object> fieldValue1 = (Comparable<Object>) dataObject1.getGetMethod(_fieldName).invoke(dataObject1);
                    @SuppressWarnings("unchecked")
                    Comparable<Object> fieldValue2 = (Comparable<Object>) dataObject2.getGetMethod(_fieldName).invoke(dataObject2);
                    // Null values sort before any value. A missing getter or a failing invoke
                    // surfaces as IllegalStateException.
                    if (fieldValue1 == null && fieldValue2 == null)
                        return 0;
                    if (fieldValue1 == null)
                        return -1;
                    if (fieldValue2 == null)
                        return 1;
                    return fieldValue1.compareTo(fieldValue2);
                } catch (Exception e) {
                    throw new IllegalStateException("", e);
                }
            }
        };
    }
    
    /**
     * Identity is the guid alone; hashCode follows the guid to match.
     */
    public int hashCode (){
		String guid = getGuid();
		return guid != null ? guid.hashCode() : 0;
	}

    public boolean equals (Object obj){
		// Null yields false; any other argument is cast to IDataObject and matched by guid alone,
		// so objects with equal guids are equal even if other fields differ.
		IDataObject dataObject = (IDataObject)obj;
		if (dataObject != null) {
			return getGuid().equals(dataObject.getGuid());
		}
			
		return false;
	}
    
    public IDataObject clone ()	throws CloneNotSupportedException {		
		return clone(null, false);		
	}

    public IDataObject clone (boolean cloneEverything) throws CloneNotSupportedException {    	
    	return clone(null, cloneEverything);    	
    }

    public IDataObject clone (DataObject dataObjectClone) throws CloneNotSupportedException {    	
    	return clone(dataObjectClone, false);    	
    }
    
    /**
     * Copies each field that has both a getter on this object and a setter on the target, walking
     * the target's class hierarchy. A new target comes from the no-argument constructor, so it
     * already carries its own fresh guid.
     */
    public IDataObject clone (DataObject dataObjectClone, boolean cloneEverything) throws CloneNotSupportedException {    	
		try {
			if (dataObjectClone == null){
				Class<? extends DataObject> theClass = getClass();
				dataObjectClone = theClass.newInstance();
			}				
			List<Field> declaredFields = getDeclaredFields(dataObjectClone.getClass());
			for (Field field : declaredFields) {
				// Unless cloneEverything is set, the listed fields, Guid and Id among them, are
				// skipped, so a default clone keeps the new guid and its default id.
				if (!cloneEverything) {
					if ("Leistung".equals(field.getName()) ||
							"Fahrlehrerleistung".equals(field.getName()) ||
							"Fidleistung".equals(field.getName()) ||
							"Fidfahrlehrerleistung".equals(field.getName()) ||
							"Guid".equals(field.getName()) ||
							"Id".equals(field.getName()) ||
							"Fsmid".equals(field.getName()))
					{
						continue;
					}							
				}
				Method dataSetAccessMethod = dataObjectClone.getSetMethod(field.getName()); 
				Method dataAccessMethod = getGetMethod(field.getName());
				if (dataSetAccessMethod != null && dataAccessMethod != null) {
					Object value = dataAccessMethod.invoke(this);
					// Null values are not copied, so the target keeps its own value for those
					// fields.
					if (value != null) {
						dataSetAccessMethod.invoke(dataObjectClone, value);
					}						
				}					
			}
			// A child object is cloned recursively with the same cloneEverything flag and attached
			// to the clone.
			IDataObject dataObjectChild = getChild();
			if (dataObjectChild != null){
				IDataObject dataObjectChildClone = (IDataObject) dataObjectChild.clone(cloneEverything);
				dataObjectClone.setChild(dataObjectChildClone);
			}				
			if (dataObjectClone != null) {
				try {
					// The clone takes over this object's dirty flag.
					dataObjectClone.setDirty(isDirty());
					return dataObjectClone;
				} catch (Exception ex) {
					dataObjectClone.setDirty(false);
				}
			}
			return dataObjectClone;			
		} catch (Exception ex) {			
			throw new CloneNotSupportedException(ex.toString());
		}
    }
    
    /**
     * Each static helper creates a repository through RepositoryFactory on every call and
     * delegates a single query to it.
     */
    public static <T extends IDataObject> List<T> getList(Context context, Class<T> dataObjectClass) throws Exception{
    	return getList(context, dataObjectClass, null, null, null);
    }

    public static <T extends IDataObject> List<T> getList(Context context,
			Class<T> dataObjectClass, String where, String[] args,
			String orderBy) throws Exception {
		List<T> result = new ArrayList<T>();
		IRepository<T> repository = RepositoryFactory.createRepository(
				context, dataObjectClass);
		result = repository.getItems(where, args, orderBy);
		return result;
	}

	public static <T extends IDataObject> T getItem(Context context,
			Class<T> dataObjectClass, String where, String[] args, String orderBy) throws Exception{
    	IRepository<T> repository = RepositoryFactory.createRepository(context, dataObjectClass);    	
    	return repository.getItem(where, args, orderBy);
    }
	
	public static <T extends IDataObject> T getItem(Context context, Class<T> dataObjectClass, String where, String[] args) throws Exception{
		IRepository<T> repository = RepositoryFactory.createRepository(context, dataObjectClass);
		return repository.getItem(where, args, null);
	}

    public static <T extends IDataObject> T getItem(Context context, Class<T> dataObjectClass, long id) throws Exception{
    	IRepository<T> repository = RepositoryFactory.createRepository(context, dataObjectClass);
    	// The long id is narrowed to int for the repository call.
    	return repository.getItem((int) id);
    }
    
    public static <T extends IDataObject> T getItemByGuid(Context context, Class<T> dataObjectClass, String guid) throws Exception{
    	IRepository<T> repository = RepositoryFactory.createRepository(context, dataObjectClass);    	
    	return repository.getItem(guid);
    }
        
	public void accept(IVisitor visitor) throws Exception {
		visitor.visit(this);
	}
	
	/**
	 * Defaults to toString; subclasses can override it to change the text shown in lists.
	 */
	public String getListItemName (){
		return toString();
	}
	
	/**
	 * By default there is no child and setChild ignores its argument; clone goes through these two
	 * methods.
	 */
	public IDataObject getChild(){return null;}
	public void setChild (IDataObject dataObject){}
	
	public abstract void setGuid(String value);
	public abstract int getId();
	public abstract void setId(int id);
	public abstract String getGuid();
}
