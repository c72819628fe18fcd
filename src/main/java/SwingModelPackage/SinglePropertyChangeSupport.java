/*
 * Extends the bean PropertyChangeSupport so that adding an already registered listener is ignored,
 * instead of that listener getting every event twice.
 */
package SwingModelPackage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class SinglePropertyChangeSupport extends PropertyChangeSupport
{
	//---- Members ---------------------------------------------------------------------------------
	private final Object m_SyncListeners = new Object();
	
	
	//---- Methods ---------------------------------------------------------------------------------
	public SinglePropertyChangeSupport(Object p_SourceBean)
	{
		super(p_SourceBean);
	}
	//----------------------------------------------------------------------------------------------
	@Override
	public void addPropertyChangeListener(PropertyChangeListener p_PropertyChangeListener)
	{
		synchronized(m_SyncListeners)
		{
			// register a listener only once
			for(PropertyChangeListener o_PropertyChangeListener : getPropertyChangeListeners())
			{
				// Compared by identity, not equals. The check and the add share one lock, so two
				// threads adding the same listener cannot both pass the check.
				if(o_PropertyChangeListener == p_PropertyChangeListener)
					return;
			}
			super.addPropertyChangeListener(p_PropertyChangeListener);
		}
	}
}
